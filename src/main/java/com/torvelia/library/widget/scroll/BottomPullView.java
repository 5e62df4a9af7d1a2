/*
 * A centred strip with a title and two side lines that shows a text message with a fade-in
 * followed by a short vertical shake. Its child views come from the default layout, or from a
 * caller's layout passed to inflateLayout, which must contain the same three ids, since
 * showMessage and setColors use the found views directly. One AnimatorSet is kept: each new
 * message cancels the previous set, and the end listener runs when a set finishes.
 */
package com.torvelia.library.widget.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.library.R;

/**
 * 底部显示提示文字的View
 */

public class BottomPullView extends LinearLayout {

    private TextView titleView;
    private View lineLeft, lineRight;
    private AnimatorSet animatorSet;
    OnAnimEndListener animEndListener;

    public BottomPullView(Context context) {
        super(context);
        init(context);
    }

    public BottomPullView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomPullView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomPullView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        animatorSet = new AnimatorSet();
        setGravity(Gravity.CENTER);
        inflateLayout(-1);
    }

    /**
     * Any positive id is treated as a layout resource; zero or negative, as init passes -1, loads
     * the default layout straight into this view. A custom layout is inflated without a parent, so
     * its root layout params are dropped and replaced with full width and wrapped height.
     */
    public void inflateLayout(int layoutID) {
        removeAllViews();
        if (layoutID > 0) {
            View view = LayoutInflater.from(getContext()).inflate(layoutID, null, false);
            titleView = view.findViewById(R.id.bdS);
            lineLeft = view.findViewById(R.id.bdB);
            lineRight = view.findViewById(R.id.bdC);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.bec, this, true);
            titleView = findViewById(R.id.bdS);
            lineLeft = findViewById(R.id.bdB);
            lineRight = findViewById(R.id.bdC);
        }

    }

    public void showMessage(String message) {
        titleView.setText(message);
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // A new set is built for each message because play and addListener add to an existing set
        // rather than replacing what it already holds.
        animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        // Keyframes alternate between the current translationY and the fixed values -20, 10, -10,
        // -7, 7, -4 and 4, which are absolute positions, so the swings shrink as the strip returns
        // to its starting offset.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), -20, getTranslationY(), 10, getTranslationY(), -10, getTranslationY(), -7, getTranslationY(), 7, getTranslationY(), -4, getTranslationY(), 4, getTranslationY());
        animatorSet.play(objectAnimator).before(objectAnimator2);
        // Applies to each child animation, so the fade takes 300 ms and the shake another 300 ms,
        // about 600 ms in total.
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animEndListener != null) {
                    animEndListener.onAnimEnd();
                }
            }
        });
        animatorSet.start();
    }

    public void setColors(int textColor, int color) {
        // Needs the three views found by inflateLayout; a custom layout without one of the ids
        // makes this throw a NullPointerException.
        titleView.setTextColor(textColor);
        lineLeft.setBackgroundColor(color);
        lineRight.setBackgroundColor(color);
    }

    public void setOnAnimEndListener(OnAnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the set from animating a detached view; the listener is
        // cleared afterwards, so later ends call nothing.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animEndListener = null;
        super.onDetachedFromWindow();
    }
}
