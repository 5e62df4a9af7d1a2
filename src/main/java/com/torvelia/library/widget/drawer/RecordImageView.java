/*
 * Draws a round record button. In idle states it shows a faint outer disc with a gradient-filled
 * inner disc. After animateProgress it shows a white disc, a solid dot and a clockwise progress
 * arc starting at the top. The public methods only set state and phase and invalidate; onDraw
 * reads state to pick a branch. The progress animator writes each frame's value into the progress
 * field and redraws. Geometry comes from onSizeChanged and uses half the width for both axes.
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

public class RecordImageView extends View {

    /**
     * dp constants are converted once at class initialisation. ringInset is both the gap between
     * the outer and inner discs and the inset of the arc's bounding box.
     */
    private static final int strokeWidth = ConvertUtils.dp2px(2);
    private static final int ringInset = ConvertUtils.dp2px(10.5f);
    private static final int barHalfHeight = ConvertUtils.dp2px(7);
    private static final int barHalfWidth = ConvertUtils.dp2px(3.5f);
    private static final int barOffsetX = ConvertUtils.dp2px(9);
    private static final int barSpacing = ConvertUtils.dp2px(4.5f);
    private static final int dotRadius = ConvertUtils.dp2px(16);
    private ValueAnimator progressAnimator;
    private Paint strokePaint;
    private Paint mCirclePaint;
    private float[] points;

    private int state = 1;
    /**
     * The first two hex digits are alpha, so this low-alpha colour gives the outer disc only a
     * faint tint.
     */
    private int trackColor = Color.parseColor("#203987f4");
    private int startColor = Color.parseColor("#399ff4");
    private int endColor = Color.parseColor("#3987f4");
    private RectF rectF = null;
    float progress = 0f;
    private int width = 0;
    private int height = 0;
    private float centerX = 0;
    private int phase = 1;

    public RecordImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RecordImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RecordImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RecordImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        trackColor = Color.parseColor("#203987f4");
        startColor = Color.parseColor("#399ff4");
        endColor = Color.parseColor("#3987f4");
        mCirclePaint = new Paint();
        mCirclePaint.setStrokeWidth(strokeWidth);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        rectF = new RectF();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        // Integer halving before the float store, so a 101 px width gives 50.0. centerX also
        // serves as the vertical centre here and in onDraw, which assumes a square view.
        centerX = width / 2;
        //初始位置空间点
        points = new float[]{
                //第一个柱
                centerX - barOffsetX, centerX - barHalfWidth, centerX - barOffsetX, centerX + barHalfWidth,
                //第二个柱
                centerX - barSpacing, centerX - barHalfHeight, centerX - barSpacing, centerX + barHalfHeight,
                //第三个柱
                centerX, centerX - ringInset, centerX, centerX + ringInset,
                //第四个柱
                centerX + barSpacing, centerX - barHalfHeight, centerX + barSpacing, centerX + barHalfHeight,
                //第五个柱
                centerX + barOffsetX, centerX - barHalfWidth, centerX + barOffsetX, centerX + barHalfWidth
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer arithmetic: width 100 and strokeWidth 4 give radius 48, and the inner disc is
        // ringInset smaller.
        float radius = (width - strokeWidth) / 2;
        float ringRadius = radius - ringInset;
        // The arc box is inset by ringInset and grown by strokeWidth on each side, giving a radius
        // of width / 2 - ringInset + strokeWidth. At width 100, ringInset 21 and stroke 4, that is
        // 35.
        rectF.left = ringInset - strokeWidth;
        rectF.top = ringInset - strokeWidth;
        rectF.right = width - ringInset + strokeWidth;
        rectF.bottom = height - ringInset + strokeWidth;
        // States 1, 3, 4 and 5 share the idle look: a translucent outer disc and a gradient inner
        // disc.
        if (state == 1 || state == 4 || state == 5 || state == 3) {
            mCirclePaint.setStyle(Paint.Style.FILL);
            // the gradient from the previous frame would otherwise hide the track colour
            mCirclePaint.setShader(null);
            mCirclePaint.setColor(trackColor);
            canvas.drawCircle(centerX, centerX, radius, mCirclePaint);
            mCirclePaint.setColor(endColor);
            LinearGradient gradient = new LinearGradient(ringInset, centerX,
                    (width - ringInset), centerX, startColor, endColor, Shader.TileMode.CLAMP);
            mCirclePaint.setShader(gradient);
            canvas.drawCircle(centerX, centerX, ringRadius, mCirclePaint);
        } else if (state == 2) {
            mCirclePaint.setStyle(Paint.Style.FILL);
            mCirclePaint.setShader(null);
            mCirclePaint.setColor(trackColor);
            canvas.drawCircle(centerX, centerX, radius, mCirclePaint);
            mCirclePaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerX, (rectF.right - rectF.left) / 2f, mCirclePaint);
            mCirclePaint.setColor(endColor);
            canvas.drawCircle(centerX, centerX, dotRadius, mCirclePaint);
            mCirclePaint.setStyle(Paint.Style.STROKE);
            // Starts at -90 degrees (12 o'clock) and sweeps clockwise. Progress 0.25 gives 90
            // degrees, ending at 3 o'clock, and 1 or more draws the full ring. The stroke uses
            // strokeWidth and keeps endColor from the dot.
            canvas.drawArc(rectF, -90, 360 * progress, false, mCirclePaint);
        }
    }

    /**
     * clear, play and stop only set state, reset phase and redraw; all three end in the idle
     * branch of onDraw.
     */
    public void clear() {
        state = 1;
        phase = 1;
        invalidate();
    }

    /**
     * Animates the arc to progress over 300 ms. The first call starts from 0; later calls start
     * from the current field value, so the arc moves on from where it is.
     */
    public void animateProgress(float progress) {
        state = 2;
        phase = 1;
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0, progress);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame copies the animated value into the field onDraw reads, then
                    // requests a redraw.
                    RecordImageView.this.progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            progressAnimator.setTarget(this);
            progressAnimator.setDuration(300);
        } else {
            progressAnimator.setFloatValues(this.progress, progress);
        }
        progressAnimator.start();
    }

    public void play(int progress) {
        state = 3;
        phase = 1;
        invalidate();
    }

    public void stop() {
        state = 4;
        phase = 1;
        invalidate();
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        phase = 1;
        // Once this field is cleared, the next animateProgress builds a new animator that starts
        // from 0.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }
}
