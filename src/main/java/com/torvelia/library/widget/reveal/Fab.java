/*
 * A FloatingActionButton whose show and hide scale it in and out over 200 ms with a shared
 * interpolator, and whose show can also slide it to a given translation. The scale pivot is the
 * button's pivot plus its translation, so growing and shrinking centre on where the button is
 * drawn.
 */
package com.torvelia.library.widget.reveal;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.torvelia.library.R;

public class Fab extends FloatingActionButton {

    public Fab(Context context) {
        super(context);
    }

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        // Plain show moves the button back to no translation.
        show(0, 0);
    }

    public void show(float translationX, float translationY) {
        // The translation animates on every call, even when the button is already visible; only
        // the scale-in depends on visibility.
        animateTranslation(translationX, translationY);
        if (getVisibility() != VISIBLE) {
            float dx = getPivotX() + translationX;
            float dy = getPivotY() + translationY;

            ScaleAnimation scaleAnimation;
            // Example: pivot (28, 28) and translation (0, -100) give an absolute pivot of (28,
            // -72). If either sum is zero, as with an unmeasured view and no translation, the
            // scale runs around the view's own centre instead.
            if (dx != 0 && dy != 0) {
                scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, dx, dy);
            } else {
                scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }

            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(getInterpolator());
            startAnimation(scaleAnimation);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // A button that is not visible gets no animation; visibility becomes INVISIBLE right after
        // the scale starts, not when it ends.
        if (getVisibility() == View.VISIBLE) {
            float dx = getPivotX() + getTranslationX();
            float dy = getPivotY() + getTranslationY();

            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, dx, dy);

            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(getInterpolator());

            startAnimation(scaleAnimation);
        }
        setVisibility(View.INVISIBLE);
    }

    private Interpolator getInterpolator() {
        // Loaded from resources on each call; the scale and translation animations all use it.
        return AnimationUtils.loadInterpolator(getContext(), R.interpolator.bdV);
    }

    private void animateTranslation(float translationX, float translationY) {
        // ViewPropertyAnimator starts by itself on the next frame, so no start() call is needed.
        animate()
                .setInterpolator(getInterpolator())
                .setDuration(200)
                .translationX(translationX)
                .translationY(translationY);
    }

}
