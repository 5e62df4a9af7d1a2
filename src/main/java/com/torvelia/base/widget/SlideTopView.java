/*
 * Lets the user drag the whole layout vertically. On release it either springs back or slides up
 * off screen and finishes the hosting Activity. onInterceptTouchEvent takes the gesture from
 * children once the finger is more than 150 px from the press. After that, onTouchEvent shifts
 * translationY by each move's delta and decides the outcome on ACTION_UP. Both use raw screen
 * coordinates, because the view's own translation would otherwise shift local touch positions.
 */
package com.torvelia.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * 可以滑动的自定义控件
 * 暂时只处理ACTION_DOWN ACTION_MOVE ACTION_UP事件
 */
public class SlideTopView extends LinearLayout {

    private int screenHeight; //屏幕高
    private float downY;  //按下的点的Y值
    private float currentTouchY;  //当前触摸的点的Y值
    private float lastTouchY;  //上次触摸的点的Y值
    /**
     * When false, both touch handlers fall straight through to LinearLayout, so neither dragging
     * nor dismissal happens.
     */
    private boolean slideEnabled = true;

    /**
     * 构造器
     *
     * @param context 上下文对象
     */
    public SlideTopView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造器
     *
     * @param context 上下文对象
     * @param attrs   属性值
     */
    public SlideTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 构造器
     *
     * @param context  上下文对象
     * @param attrs    属性值
     * @param defStyle 样式id
     */
    public SlideTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文对象
     *
     */
    private void init(Context context) {
        // Read once at construction; it is the base of the snap threshold and the slide-out
        // distance.
        screenHeight = ScreenUtils.getScreenHeight();
    }

    /**
     * 设置滑动是否可用
     *
     * @param enabled 开启／关闭
     */
    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Seeds both values: downY for the intercept distance, and lastTouchY so the next
                // move handled in onTouchEvent measures from the press.
                lastTouchY = ev.getRawY();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getRawY() - downY;
                // Past 150 px up or down, returning true cancels the children and routes later
                // events to onTouchEvent. Its first move then applies the whole distance since the
                // press.
                if (Math.abs(distance) > 150) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float y = getTranslationY();
                // The threshold is a fifth of the screen, using integer division. On a 2000 px
                // screen, |y| below 400 springs back to 0. Anything else, whether dragged up or
                // down, animates to -2000 and finishes the Activity.
                if (Math.abs(y) < screenHeight / 5) {
                    animateTranslation(y, 0);
                } else {
                    animateTranslation(y, -screenHeight);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                currentTouchY = ev.getRawY();
                // Adds only the distance since the previous move, so the layout follows the
                // finger.
                setTranslationY(getTranslationY() + (currentTouchY - lastTouchY));
                lastTouchY = currentTouchY;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Created on the first animation and reused after that.
     */
    private AccelerateDecelerateInterpolator interpolator;

    /**
     * Animates translationY over 100 ms. Any end value other than 0 is the slide-out, after which
     * the listener finishes the Activity. That cast requires the view's context to be an Activity.
     */
    private void animateTranslation(float start, final float end) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(this, "translationY", start, end);
        if (interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.setDuration(100);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 滑出屏幕后关闭所在的 Activity
                if (end != 0) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        objectAnimator.start();
    }
}
