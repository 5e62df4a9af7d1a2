/*
 * A LinearLayout that, while a reveal is running, draws the child held in revealInfo clipped to a
 * circle of radius mRadius around the stored centre. Every other child draws normally, and so does
 * that child when no reveal is running.
 */
package com.torvelia.library.widget.reveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torvelia.library.widget.reveal.animation.RevealAnimator;

public class RevealLinearLayout extends LinearLayout implements RevealAnimator
{
    private final Rect mTargetBounds = new Rect();
    private RevealInfo revealInfo;
    private float mRadius;
    private Path revealPath = new Path();

    private boolean mRunning;

    public RevealLinearLayout(Context context) {
        this(context, null);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more;
        // mRunning is tested first, so revealInfo is only read during a reveal.
        if ( mRunning && (child == revealInfo.getView()) )
        {
            // Saving and restoring around the clip keeps the circle from affecting children drawn
            // after this one; the single Path is reset and reused each frame instead of being
            // reallocated.
            int saveCount = canvas.save();
            revealPath.reset();
            revealPath.addCircle(revealInfo.centerX, revealInfo.centerY, mRadius, Path.Direction.CW);
            canvas.clipPath(revealPath);
            more = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(saveCount);
        }
        else
        {
            more = super.drawChild(canvas, child, drawingTime);
        }

        return more;
    }

}
