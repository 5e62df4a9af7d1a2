/*
 * Paints a rounded progress bar behind its text. onDraw fills a light rounded track in an
 * offscreen layer and draws a solid blue rectangle over it with SRC_ATOP, so the fill keeps the
 * track's rounded corners. It then restores the layer and lets the TextView draw the text on top.
 * setProgress and setProgressText store the percentage and redraw; setErrorText changes only text
 * and color.
 */
package com.torvelia.library.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ConvertUtils;

@SuppressWarnings("unused")
public class DownloadUpdateView extends AppCompatTextView {

    /**
     * Static, so one assignment changes the track color of every instance on its next draw.
     */
    public static int progressColor = 0xFFEEEEEE;

    @FloatRange(from = 0, to = 100)
    private float progress = 100;

    private Paint mPaint;

    private RectF rect = new RectF();

    private int radius;

    private final PorterDuffXfermode xfermode =
            new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    public DownloadUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * setBackground exists from API 16, hence the check; clearing the background leaves only the
     * drawn track visible.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(null);
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        radius = ConvertUtils.dp2px(22f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int saveFlags = Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG;

        int saveLayer = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), mPaint, saveFlags);

        // Shifts the fill left by the unfilled share: width 300 and progress 40 give startX -180,
        // so the fill spans -180..120 and only 0..120 shows.
        int startX = -getWidth() + (int) (1.0f * progress / 100 * getWidth());

        mPaint.setColor(progressColor);

        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, mPaint);
        // From here on, paint lands only where the track already has alpha inside the layer.
        mPaint.setXfermode(xfermode);

        // Both stops share one color, so the fill is solid.
        LinearGradient shader = new LinearGradient(
                0, 0,
                getWidth() + startX, 0,
                new int[]{0xFF3987F4,
                        0xFF3987F4
                }, null,
                Shader.TileMode.CLAMP);

        mPaint.setShader(shader);
        rect.set(startX, 0, getWidth() + startX, getHeight());
        canvas.drawRect(rect, mPaint);
        mPaint.setXfermode(null);
        mPaint.setShader(null);

        canvas.restoreToCount(saveLayer);

        super.onDraw(canvas);
    }

    public void setProgress(float p) {
        // The cast truncates, so 42.7 shows as "42%".
        setProgressText(p, ((int) p) + "%");
    }

    public void setProgressText(float p, String text) {
        progress = p;
        setTextColor(0xFFFFFFFF);
        setText(text);
        invalidate();
    }

    /**
     * progress is left unchanged, so the bar keeps its last fill under red text.
     */
    public void setErrorText(String text) {
        //红色
        setTextColor(Color.parseColor("#F35045"));
        setText(text);
        invalidate();
    }

}
