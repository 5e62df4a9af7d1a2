/*
 * Draws a pill-shaped button: a rounded rectangle that fills the view, with a corner radius of
 * half the height, painted with a left-to-right blue gradient. onSizeChanged does all the
 * size-dependent work. It records the view's size, builds the gradient shader into fillPaint and
 * fits the rectangle to the view's bounds, so onDraw makes a single drawRoundRect call. The same
 * pass fills eight arrays of line endpoints for rows of vertical bars centred on the middle line,
 * four floats per bar. onDetachedFromWindow resets phase and cancels any animator held in the
 * animator field.
 */
package com.torvelia.library.widget.drawer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * A custom View whose constructors all delegate to init for the paints; everything that depends on
 * the view's size waits for onSizeChanged.
 */
public class PlayImageView extends View {
    /**
     * Sizes are in pixels, converted from dp once when the class initialises and shared by every
     * instance. dp2px returns int, so fractional dp values such as 1.3 become whole pixels.
     */
    private static final int strokeWidth = ConvertUtils.dp2px(1.3f);
    /**
     * Half-heights of the bars: each bar runs from centerY minus one of these values to centerY
     * plus it, so a bar is twice as long as its constant.
     */
    private static final int mediumBarHeight = ConvertUtils.dp2px(7.5f);
    /**
     * Largest half-height, giving a 20dp bar; the view must be at least about 20dp tall, or tall
     * bars get y values outside 0..height.
     */
    private static final int tallBarHeight = ConvertUtils.dp2px(10);
    /**
     * The small and tiny half-heights form the short bars between the medium and tall peaks.
     */
    private static final int smallBarHeight = ConvertUtils.dp2px(3.5f);
    private static final int tinyBarHeight = ConvertUtils.dp2px(2.5f);
    /**
     * Horizontal step between bars: bar k sits at barStartX + barSpacing * k. At density 2 that is
     * 24 + 9 * k pixels, so bar index 17 lands at x 177.
     */
    private static final int barSpacing = ConvertUtils.dp2px(4.5f);
    /**
     * x of the first bar; every bar array starts here.
     */
    private static final int barStartX = ConvertUtils.dp2px(12);
    /**
     * Paints the pill. Its plain colour is replaced by the gradient shader once onSizeChanged has
     * run.
     */
    private Paint fillPaint;
    /**
     * White, round-capped stroke paint of strokeWidth, configured in init.
     */
    private Paint strokePaint;
    /**
     * Endpoints of the starting bar layout, rebuilt on every size change. Each bar is four floats
     * (x, top y, x, bottom y), the pairs format Canvas.drawLines takes. Half-heights follow the
     * eight-bar cycle medium, tall, medium, small, tiny, small, tiny, small, repeated across
     * eighteen bars.
     */
    private float[] points;
    /**
     * Key frames for the bar heights. For N = 1, 2 and 4 to 7, frameNPoints keeps each bar's x but
     * takes the height the starting layout has N bars further right, so the cycle looks shifted
     * left by N; frame1Points opens tall, medium, small. frame3Points repeats the starting heights
     * and adds a nineteenth bar at barStartX + barSpacing * 18, so it holds 76 floats where the
     * others hold 72.
     */
    private float[] frame1Points;
    private float[] frame2Points;
    private float[] frame3Points;
    private float[] frame4Points;
    private float[] frame5Points;
    private float[] frame6Points;
    private float[] frame7Points;

    private int state = 1;
    /**
     * Gradient endpoints: startColor at the left edge and endColor at the right. init assigns the
     * same values again.
     */
    private int startColor = Color.parseColor("#399ff4");
    private int endColor = Color.parseColor("#3987f4");
    /**
     * Cancelled and set to null when the view is detached.
     */
    private ValueAnimator animator;
    /**
     * Cached in onSizeChanged; both are zero until the first size pass.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Vertical middle, computed as height / 2 in integer division, so a 41 px height gives 20. It
     * is also the corner radius in onDraw.
     */
    private int centerY = 0;
    /**
     * Reset to 1 on detach.
     */
    private int phase = 1;
    /**
     * Starts as an all-zero rectangle, so a draw before onSizeChanged paints nothing;
     * onSizeChanged stretches it to the view bounds.
     */
    private RectF rectF = new RectF();

    /**
     * Code-only constructor; attrs reaches init as null.
     */
    public PlayImageView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Inflation constructor for XML layouts; init receives attrs but does not read it.
     */
    public PlayImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Creates both paints. The shader, rectangle and bar arrays need the view's size, which is
     * unknown here, so they are left to onSizeChanged.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        startColor = Color.parseColor("#399ff4");
        endColor = Color.parseColor("#3987f4");
        fillPaint = new Paint();
        // Acts as the fill colour only until onSizeChanged sets the shader. Once a shader is set
        // it supplies the colour, and only this colour's alpha still applies.
        fillPaint.setColor(startColor);
        // Stroke width and cap only affect STROKE or FILL_AND_STROKE drawing, so under FILL they
        // leave the pill unchanged.
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // Round caps extend each stroked line half of strokeWidth past its endpoints, so a bar
        // drawn with this paint looks slightly longer than twice its half-height.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.WHITE);
    }

    /**
     * Runs on the first layout and whenever the size changes. Everything that depends on size is
     * recomputed here, so the bar arrays, gradient and rectangle always match the current bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // At this point getWidth and getHeight equal w and h.
        width = getWidth();
        height = getHeight();
        // Every bar array below builds on this value: bar k has x = barStartX + barSpacing * k and
        // y = centerY ± a half-height. At density 2, the second bar of points is the line from
        // (33, centerY - 20) to (33, centerY + 20), since tallBarHeight is 20 px there.
        centerY = height / 2;
        //初始位置空间点
        points = new float[]{
                //第一个柱
                barStartX, centerY - mediumBarHeight, barStartX, centerY + mediumBarHeight,
                //第二个柱
                barStartX + barSpacing, centerY - tallBarHeight, barStartX + barSpacing, centerY + tallBarHeight,
                //第三个柱
                barStartX + barSpacing * 2, centerY - mediumBarHeight, barStartX + barSpacing * 2, centerY + mediumBarHeight,
                //第四个柱
                barStartX + barSpacing * 3, centerY - smallBarHeight, barStartX + barSpacing * 3, centerY + smallBarHeight,
                //第五个柱
                barStartX + barSpacing * 4, centerY - tinyBarHeight, barStartX + barSpacing * 4, centerY + tinyBarHeight,
                //第六个柱
                barStartX + barSpacing * 5, centerY - smallBarHeight, barStartX + barSpacing * 5, centerY + smallBarHeight,
                //第七个柱
                barStartX + barSpacing * 6, centerY - tinyBarHeight, barStartX + barSpacing * 6, centerY + tinyBarHeight,
                //第八个柱
                barStartX + barSpacing * 7, centerY - smallBarHeight, barStartX + barSpacing * 7, centerY + smallBarHeight,
                //第九个柱
                barStartX + barSpacing * 8, centerY - mediumBarHeight, barStartX + barSpacing * 8, centerY + mediumBarHeight,
                //第十个柱
                barStartX + barSpacing * 9, centerY - tallBarHeight, barStartX + barSpacing * 9, centerY + tallBarHeight,
                //第十一个柱
                barStartX + barSpacing * 10, centerY - mediumBarHeight, barStartX + barSpacing * 10, centerY + mediumBarHeight,
                //第十二个柱
                barStartX + barSpacing * 11, centerY - smallBarHeight, barStartX + barSpacing * 11, centerY + smallBarHeight,
                //第十三个柱
                barStartX + barSpacing * 12, centerY - tinyBarHeight, barStartX + barSpacing * 12, centerY + tinyBarHeight,
                //第十四个柱
                barStartX + barSpacing * 13, centerY - smallBarHeight, barStartX + barSpacing * 13, centerY + smallBarHeight,
                //第十五个柱
                barStartX + barSpacing * 14, centerY - tinyBarHeight, barStartX + barSpacing * 14, centerY + tinyBarHeight,
                //第十六个柱
                barStartX + barSpacing * 15, centerY - smallBarHeight, barStartX + barSpacing * 15, centerY + smallBarHeight,
                //第十七个柱
                barStartX + barSpacing * 16, centerY - mediumBarHeight, barStartX + barSpacing * 16, centerY + mediumBarHeight,
                //第十八个柱
                barStartX + barSpacing * 17, centerY - tallBarHeight, barStartX + barSpacing * 17, centerY + tallBarHeight
        };
        //幅度变换时的关键点1
        frame1Points = new float[]{
                //第一个柱
                barStartX, centerY - tallBarHeight, barStartX, centerY + tallBarHeight,
                //第二个柱
                barStartX + barSpacing, centerY - mediumBarHeight, barStartX + barSpacing * 1, centerY + mediumBarHeight,
                //第三个柱
                barStartX + barSpacing * 2, centerY - smallBarHeight, barStartX + barSpacing * 2, centerY + smallBarHeight,
                //第四个柱
                barStartX + barSpacing * 3, centerY - tinyBarHeight, barStartX + barSpacing * 3, centerY + tinyBarHeight,
                //第五个柱
                barStartX + barSpacing * 4, centerY - smallBarHeight, barStartX + barSpacing * 4, centerY + smallBarHeight,
                //第六个柱
                barStartX + barSpacing * 5, centerY - tinyBarHeight, barStartX + barSpacing * 5, centerY + tinyBarHeight,
                //第七个柱
                barStartX + barSpacing * 6, centerY - smallBarHeight, barStartX + barSpacing * 6, centerY + smallBarHeight,
                //第八个柱
                barStartX + barSpacing * 7, centerY - mediumBarHeight, barStartX + barSpacing * 7, centerY + mediumBarHeight,
                //第九个柱
                barStartX + barSpacing * 8, centerY - tallBarHeight, barStartX + barSpacing * 8, centerY + tallBarHeight,
                //第十个柱
                barStartX + barSpacing * 9, centerY - mediumBarHeight, barStartX + barSpacing * 9, centerY + mediumBarHeight,
                //第十一个柱
                barStartX + barSpacing * 10, centerY - smallBarHeight, barStartX + barSpacing * 10, centerY + smallBarHeight,
                //第十二个柱
                barStartX + barSpacing * 11, centerY - tinyBarHeight, barStartX + barSpacing * 11, centerY + tinyBarHeight,
                //第十三个柱
                barStartX + barSpacing * 12, centerY - smallBarHeight, barStartX + barSpacing * 12, centerY + smallBarHeight,
                //第十四个柱
                barStartX + barSpacing * 13, centerY - tinyBarHeight, barStartX + barSpacing * 13, centerY + tinyBarHeight,
                //第十五个柱
                barStartX + barSpacing * 14, centerY - smallBarHeight, barStartX + barSpacing * 14, centerY + smallBarHeight,
                //第十六个柱
                barStartX + barSpacing * 15, centerY - mediumBarHeight, barStartX + barSpacing * 15, centerY + mediumBarHeight,
                //第十七个柱
                barStartX + barSpacing * 16, centerY - tallBarHeight, barStartX + barSpacing * 16, centerY + tallBarHeight,
                //第十八个柱
                barStartX + barSpacing * 17, centerY - mediumBarHeight, barStartX + barSpacing * 17, centerY + mediumBarHeight
        };
        //幅度变换时的关键点2
        frame2Points = new float[]{
                //第一个柱
                barStartX, centerY - mediumBarHeight, barStartX, centerY + mediumBarHeight,
                //第二个柱
                barStartX + barSpacing, centerY - smallBarHeight, barStartX + barSpacing, centerY + smallBarHeight,
                //第三个柱
                barStartX + barSpacing * 2, centerY - tinyBarHeight, barStartX + barSpacing * 2, centerY + tinyBarHeight,
                //第四个柱
                barStartX + barSpacing * 3, centerY - smallBarHeight, barStartX + barSpacing * 3, centerY + smallBarHeight,
                //第五个柱
                barStartX + barSpacing * 4, centerY - tinyBarHeight, barStartX + barSpacing * 4, centerY + tinyBarHeight,
                //第六个柱
                barStartX + barSpacing * 5, centerY - smallBarHeight, barStartX + barSpacing * 5, centerY + smallBarHeight,
                //第七个柱
                barStartX + barSpacing * 6, centerY - mediumBarHeight, barStartX + barSpacing * 6, centerY + mediumBarHeight,
                //第八个柱
                barStartX + barSpacing * 7, centerY - tallBarHeight, barStartX + barSpacing * 7, centerY + tallBarHeight,
                //第九个柱
                barStartX + barSpacing * 8, centerY - mediumBarHeight, barStartX + barSpacing * 8, centerY + mediumBarHeight,
                //第十个柱
                barStartX + barSpacing * 9, centerY - smallBarHeight, barStartX + barSpacing * 9, centerY + smallBarHeight,
                //第十一个柱
                barStartX + barSpacing * 10, centerY - tinyBarHeight, barStartX + barSpacing * 10, centerY + tinyBarHeight,
                //第十二个柱
                barStartX + barSpacing * 11, centerY - smallBarHeight, barStartX + barSpacing * 11, centerY + smallBarHeight,
                //第十三个柱
                barStartX + barSpacing * 12, centerY - tinyBarHeight, barStartX + barSpacing * 12, centerY + tinyBarHeight,
                //第十四个柱
                barStartX + barSpacing * 13, centerY - smallBarHeight, barStartX + barSpacing * 13, centerY + smallBarHeight,
                //第十五个柱
                barStartX + barSpacing * 14, centerY - mediumBarHeight, barStartX + barSpacing * 14, centerY + mediumBarHeight,
                //第十六个柱
                barStartX + barSpacing * 15, centerY - tallBarHeight, barStartX + barSpacing * 15, centerY + tallBarHeight,
                //第十七个柱
                barStartX + barSpacing * 16, centerY - mediumBarHeight, barStartX + barSpacing * 16, centerY + mediumBarHeight,
                //第十八个柱
                barStartX + barSpacing * 17, centerY - smallBarHeight, barStartX + barSpacing * 17, centerY + smallBarHeight
        };
        //幅度变换时的关键点3
        frame3Points = new float[]{
                //第一个柱
                barStartX, centerY - mediumBarHeight, barStartX, centerY + mediumBarHeight,
                //第二个柱
                barStartX + barSpacing, centerY - tallBarHeight, barStartX + barSpacing, centerY + tallBarHeight,
                //第三个柱
                barStartX + barSpacing * 2, centerY - mediumBarHeight, barStartX + barSpacing * 2, centerY + mediumBarHeight,
                //第四个柱
                barStartX + barSpacing * 3, centerY - smallBarHeight, barStartX + barSpacing * 3, centerY + smallBarHeight,
                //第五个柱
                barStartX + barSpacing * 4, centerY - tinyBarHeight, barStartX + barSpacing * 4, centerY + tinyBarHeight,
                //第六个柱
                barStartX + barSpacing * 5, centerY - smallBarHeight, barStartX + barSpacing * 5, centerY + smallBarHeight,
                //第七个柱
                barStartX + barSpacing * 6, centerY - tinyBarHeight, barStartX + barSpacing * 6, centerY + tinyBarHeight,
                //第八个柱
                barStartX + barSpacing * 7, centerY - smallBarHeight, barStartX + barSpacing * 7, centerY + smallBarHeight,
                //第九个柱
                barStartX + barSpacing * 8, centerY - mediumBarHeight, barStartX + barSpacing * 8, centerY + mediumBarHeight,
                //第十个柱
                barStartX + barSpacing * 9, centerY - tallBarHeight, barStartX + barSpacing * 9, centerY + tallBarHeight,
                //第十一个柱
                barStartX + barSpacing * 10, centerY - mediumBarHeight, barStartX + barSpacing * 10, centerY + mediumBarHeight,
                //第十二个柱
                barStartX + barSpacing * 11, centerY - smallBarHeight, barStartX + barSpacing * 11, centerY + smallBarHeight,
                //第十三个柱
                barStartX + barSpacing * 12, centerY - tinyBarHeight, barStartX + barSpacing * 12, centerY + tinyBarHeight,
                //第十四个柱
                barStartX + barSpacing * 13, centerY - smallBarHeight, barStartX + barSpacing * 13, centerY + smallBarHeight,
                //第十五个柱
                barStartX + barSpacing * 14, centerY - tinyBarHeight, barStartX + barSpacing * 14, centerY + tinyBarHeight,
                //第十六个柱
                barStartX + barSpacing * 15, centerY - smallBarHeight, barStartX + barSpacing * 15, centerY + smallBarHeight,
                //第十七个柱
                barStartX + barSpacing * 16, centerY - mediumBarHeight, barStartX + barSpacing * 16, centerY + mediumBarHeight,
                //第十八个柱
                barStartX + barSpacing * 17, centerY - tallBarHeight, barStartX + barSpacing * 17, centerY + tallBarHeight,
                //第十九个柱
                barStartX + barSpacing * 18, centerY - mediumBarHeight, barStartX + barSpacing * 18, centerY + mediumBarHeight
        };
        //幅度变换时的关键点4
        frame4Points = new float[]{
                //第一个柱
                barStartX, centerY - tinyBarHeight, barStartX, centerY + tinyBarHeight,
                //第二个柱
                barStartX + barSpacing, centerY - smallBarHeight, barStartX + barSpacing, centerY + smallBarHeight,
                //第三个柱
                barStartX + barSpacing * 2, centerY - tinyBarHeight, barStartX + barSpacing * 2, centerY + tinyBarHeight,
                //第四个柱
                barStartX + barSpacing * 3, centerY - smallBarHeight, barStartX + barSpacing * 3, centerY + smallBarHeight,
                //第五个柱
                barStartX + barSpacing * 4, centerY - mediumBarHeight, barStartX + barSpacing * 4, centerY + mediumBarHeight,
                //第六个柱
                barStartX + barSpacing * 5, centerY - tallBarHeight, barStartX + barSpacing * 5, centerY + tallBarHeight,
                //第七个柱
                barStartX + barSpacing * 6, centerY - mediumBarHeight, barStartX + barSpacing * 6, centerY + mediumBarHeight,
                //第八个柱
                barStartX + barSpacing * 7, centerY - smallBarHeight, barStartX + barSpacing * 7, centerY + smallBarHeight,
                //第九个柱
                barStartX + barSpacing * 8, centerY - tinyBarHeight, barStartX + barSpacing * 8, centerY + tinyBarHeight,
                //第十个柱
                barStartX + barSpacing * 9, centerY - smallBarHeight, barStartX + barSpacing * 9, centerY + smallBarHeight,
                //第十一个柱
                barStartX + barSpacing * 10, centerY - tinyBarHeight, barStartX + barSpacing * 10, centerY + tinyBarHeight,
                //第十二个柱
                barStartX + barSpacing * 11, centerY - smallBarHeight, barStartX + barSpacing * 11, centerY + smallBarHeight,
                //第十三个柱
                barStartX + barSpacing * 12, centerY - mediumBarHeight, barStartX + barSpacing * 12, centerY + mediumBarHeight,
                //第十四个柱
                barStartX + barSpacing * 13, centerY - tallBarHeight, barStartX + barSpacing * 13, centerY + tallBarHeight,
                //第十五个柱
                barStartX + barSpacing * 14, centerY - mediumBarHeight, barStartX + barSpacing * 14, centerY + mediumBarHeight,
                //第十六个柱
                barStartX + barSpacing * 15, centerY - smallBarHeight, barStartX + barSpacing * 15, centerY + smallBarHeight,
                //第十七个柱
                barStartX + barSpacing * 16, centerY - tinyBarHeight, barStartX + barSpacing * 16, centerY + tinyBarHeight,
                //第十八个柱
                barStartX + barSpacing * 17, centerY - smallBarHeight, barStartX + barSpacing * 17, centerY + smallBarHeight
        };
        //幅度变换时的关键点5
        frame5Points = new float[]{
                //第一个柱
                barStartX, centerY - smallBarHeight, barStartX, centerY + smallBarHeight,
                //第二个柱
                barStartX + barSpacing, centerY - tinyBarHeight, barStartX + barSpacing, centerY + tinyBarHeight,
                //第三个柱
                barStartX + barSpacing * 2, centerY - smallBarHeight, barStartX + barSpacing * 2, centerY + smallBarHeight,
                //第四个柱
                barStartX + barSpacing * 3, centerY - mediumBarHeight, barStartX + barSpacing * 3, centerY + mediumBarHeight,
                //第五个柱
                barStartX + barSpacing * 4, centerY - tallBarHeight, barStartX + barSpacing * 4, centerY + tallBarHeight,
                //第六个柱
                barStartX + barSpacing * 5, centerY - mediumBarHeight, barStartX + barSpacing * 5, centerY + mediumBarHeight,
                //第七个柱
                barStartX + barSpacing * 6, centerY - smallBarHeight, barStartX + barSpacing * 6, centerY + smallBarHeight,
                //第八个柱
                barStartX + barSpacing * 7, centerY - tinyBarHeight, barStartX + barSpacing * 7, centerY + tinyBarHeight,
                //第九个柱
                barStartX + barSpacing * 8, centerY - smallBarHeight, barStartX + barSpacing * 8, centerY + smallBarHeight,
                //第十个柱
                barStartX + barSpacing * 9, centerY - tinyBarHeight, barStartX + barSpacing * 9, centerY + tinyBarHeight,
                //第十一个柱
                barStartX + barSpacing * 10, centerY - smallBarHeight, barStartX + barSpacing * 10, centerY + smallBarHeight,
                //第十二个柱
                barStartX + barSpacing * 11, centerY - mediumBarHeight, barStartX + barSpacing * 11, centerY + mediumBarHeight,
                //第十三个柱
                barStartX + barSpacing * 12, centerY - tallBarHeight, barStartX + barSpacing * 12, centerY + tallBarHeight,
                //第十四个柱
                barStartX + barSpacing * 13, centerY - mediumBarHeight, barStartX + barSpacing * 13, centerY + mediumBarHeight,
                //第十五个柱
                barStartX + barSpacing * 14, centerY - smallBarHeight, barStartX + barSpacing * 14, centerY + smallBarHeight,
                //第十六个柱
                barStartX + barSpacing * 15, centerY - tinyBarHeight, barStartX + barSpacing * 15, centerY + tinyBarHeight,
                //第十七个柱
                barStartX + barSpacing * 16, centerY - smallBarHeight, barStartX + barSpacing * 16, centerY + smallBarHeight,
                //第十八个柱
                barStartX + barSpacing * 17, centerY - tinyBarHeight, barStartX + barSpacing * 17, centerY + tinyBarHeight
        };
        //幅度变换时的关键点6
        frame6Points = new float[]{
                //第一个柱
                barStartX, centerY - tinyBarHeight, barStartX, centerY + tinyBarHeight,
                //第二个柱
                barStartX + barSpacing, centerY - smallBarHeight, barStartX + barSpacing, centerY + smallBarHeight,
                //第三个柱
                barStartX + barSpacing * 2, centerY - mediumBarHeight, barStartX + barSpacing * 2, centerY + mediumBarHeight,
                //第四个柱
                barStartX + barSpacing * 3, centerY - tallBarHeight, barStartX + barSpacing * 3, centerY + tallBarHeight,
                //第五个柱
                barStartX + barSpacing * 4, centerY - mediumBarHeight, barStartX + barSpacing * 4, centerY + mediumBarHeight,
                //第六个柱
                barStartX + barSpacing * 5, centerY - smallBarHeight, barStartX + barSpacing * 5, centerY + smallBarHeight,
                //第七个柱
                barStartX + barSpacing * 6, centerY - tinyBarHeight, barStartX + barSpacing * 6, centerY + tinyBarHeight,
                //第八个柱
                barStartX + barSpacing * 7, centerY - smallBarHeight, barStartX + barSpacing * 7, centerY + smallBarHeight,
                //第九个柱
                barStartX + barSpacing * 8, centerY - tinyBarHeight, barStartX + barSpacing * 8, centerY + tinyBarHeight,
                //第十个柱
                barStartX + barSpacing * 9, centerY - smallBarHeight, barStartX + barSpacing * 9, centerY + smallBarHeight,
                //第十一个柱
                barStartX + barSpacing * 10, centerY - mediumBarHeight, barStartX + barSpacing * 10, centerY + mediumBarHeight,
                //第十二个柱
                barStartX + barSpacing * 11, centerY - tallBarHeight, barStartX + barSpacing * 11, centerY + tallBarHeight,
                //第十三个柱
                barStartX + barSpacing * 12, centerY - mediumBarHeight, barStartX + barSpacing * 12, centerY + mediumBarHeight,
                //第十四个柱
                barStartX + barSpacing * 13, centerY - smallBarHeight, barStartX + barSpacing * 13, centerY + smallBarHeight,
                //第十五个柱
                barStartX + barSpacing * 14, centerY - tinyBarHeight, barStartX + barSpacing * 14, centerY + tinyBarHeight,
                //第十六个柱
                barStartX + barSpacing * 15, centerY - smallBarHeight, barStartX + barSpacing * 15, centerY + smallBarHeight,
                //第十七个柱
                barStartX + barSpacing * 16, centerY - tinyBarHeight, barStartX + barSpacing * 16, centerY + tinyBarHeight,
                //第十八个柱
                barStartX + barSpacing * 17, centerY - smallBarHeight, barStartX + barSpacing * 17, centerY + smallBarHeight
        };
        //幅度变换时的关键点7
        frame7Points = new float[]{
                //第一个柱
                barStartX, centerY - smallBarHeight, barStartX, centerY + smallBarHeight,
                //第二个柱
                barStartX + barSpacing, centerY - mediumBarHeight, barStartX + barSpacing, centerY + mediumBarHeight,
                //第三个柱
                barStartX + barSpacing * 2, centerY - tallBarHeight, barStartX + barSpacing * 2, centerY + tallBarHeight,
                //第四个柱
                barStartX + barSpacing * 3, centerY - mediumBarHeight, barStartX + barSpacing * 3, centerY + mediumBarHeight,
                //第五个柱
                barStartX + barSpacing * 4, centerY - smallBarHeight, barStartX + barSpacing * 4, centerY + smallBarHeight,
                //第六个柱
                barStartX + barSpacing * 5, centerY - tinyBarHeight, barStartX + barSpacing * 5, centerY + tinyBarHeight,
                //第七个柱
                barStartX + barSpacing * 6, centerY - smallBarHeight, barStartX + barSpacing * 6, centerY + smallBarHeight,
                //第八个柱
                barStartX + barSpacing * 7, centerY - tinyBarHeight, barStartX + barSpacing * 7, centerY + tinyBarHeight,
                //第九个柱
                barStartX + barSpacing * 8, centerY - smallBarHeight, barStartX + barSpacing * 8, centerY + smallBarHeight,
                //第十个柱
                barStartX + barSpacing * 9, centerY - mediumBarHeight, barStartX + barSpacing * 9, centerY + mediumBarHeight,
                //第十一个柱
                barStartX + barSpacing * 10, centerY - tallBarHeight, barStartX + barSpacing * 10, centerY + tallBarHeight,
                //第十二个柱
                barStartX + barSpacing * 11, centerY - mediumBarHeight, barStartX + barSpacing * 11, centerY + mediumBarHeight,
                //第十三个柱
                barStartX + barSpacing * 12, centerY - smallBarHeight, barStartX + barSpacing * 12, centerY + smallBarHeight,
                //第十四个柱
                barStartX + barSpacing * 13, centerY - tinyBarHeight, barStartX + barSpacing * 13, centerY + tinyBarHeight,
                //第十五个柱
                barStartX + barSpacing * 14, centerY - smallBarHeight, barStartX + barSpacing * 14, centerY + smallBarHeight,
                //第十六个柱
                barStartX + barSpacing * 15, centerY - tinyBarHeight, barStartX + barSpacing * 15, centerY + tinyBarHeight,
                //第十七个柱
                barStartX + barSpacing * 16, centerY - smallBarHeight, barStartX + barSpacing * 16, centerY + smallBarHeight,
                //第十八个柱
                barStartX + barSpacing * 17, centerY - mediumBarHeight, barStartX + barSpacing * 17, centerY + mediumBarHeight
        };
        // Horizontal gradient from x 0 (startColor) to x width (endColor); CLAMP holds the end
        // colours beyond that span. It is rebuilt on every size change because its end point
        // depends on width.
        LinearGradient gradient = new LinearGradient(0,
                centerY, width, centerY, startColor, endColor, Shader.TileMode.CLAMP);
        // Replaces any shader from an earlier size, so the gradient always spans the current
        // width.
        fillPaint.setShader(gradient);
        // The pill covers the whole view, edge to edge.
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = width;
        rectF.bottom = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Corner radii of centerY make both ends semicircles when the view is wider than it is
        // tall. A 200x40 px view gets 20 px radii and fully round ends.
        canvas.drawRoundRect(rectF, centerY * 1.0f, centerY * 1.0f, fillPaint);
    }

    /**
     * Runs when the view leaves its window. It resets phase to its starting value and stops any
     * animator, so no further frame updates reach the detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        phase = 1;
        if (animator != null) {
            // cancel stops the animation where it is; nulling the field then drops the view's
            // reference to it.
            animator.cancel();
            animator = null;
        }
    }
}
