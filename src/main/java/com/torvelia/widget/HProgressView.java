/*
 * Draws a horizontal pill-shaped progress bar: a full-size track in the track color, then a bar of
 * the same height in the progress color whose width is the view width scaled by progress. Both
 * colors come from styled attributes at construction, with class defaults when unset. Each
 * constructor routes through init, which also prepares the paint and an animator; the animator is
 * only cancelled when the view leaves its window.
 */
package com.torvelia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.torvelia.base.R;

public class HProgressView extends View {
  private  float progress;
    //default trackColor progressColor
    private static final int defaultTrackColor = Color.parseColor("#e5e5e5");
    private int trackColor;
    private static final int defaultProgressColor = Color.parseColor("#3987f4");
    private int progressColor;
    //animator
    private ValueAnimator animator;
    //paint
    private Paint paint;

    public HProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public HProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * private function init
     */
    private void init(Context context, AttributeSet attrs) {
        // Color attributes not set here fall back to the static defaults declared above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XB);
        trackColor = typedArray.getColor(R.styleable.XB_trackColor, defaultTrackColor);
        progressColor = typedArray.getColor(R.styleable.XB_progressColor, defaultProgressColor);
        // The styled array must be recycled once both colors are read.
        typedArray.recycle();
        animator = new ValueAnimator();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
                paint.setStrokeWidth(getHeight());
                paint.setColor(trackColor);
                RectF rectBG = new RectF(0, 0, getWidth(), getHeight());
                // Half the height as corner radius rounds the ends fully; a 20px-tall view gets
                // radius 10.
                float radius=getHeight()*1f/2;
                canvas.drawRoundRect(rectBG,radius,radius,paint);
                // Progress acts as a fraction of the width: width 200 and progress 0.25 give a
                // 50px bar.
                float progressWidth=getWidth()*1f*progress;
                paint.setColor(progressColor);
                // Drawn after the track so the filled part overlays it.
                RectF rectProgress = new RectF(0, 0, progressWidth, getHeight());
                canvas.drawRoundRect(rectProgress,radius,radius,paint);

    }

    /**
     * animator has running
     *
     * @return TRUE, animator is running
     */
    private boolean isAnimating() {
        return animator == null ? false : animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running animation so it does not outlive the detached view.
        if (null != animator && isAnimating()) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
