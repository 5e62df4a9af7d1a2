// Scroll parent of the profile page (UserProfileDetailActivity): a vertical run of header, list and footer that scrolls itself until the header is gone before the list scrolls (and back, once the list is at its top); pulling down at the top stretches, reported to the scale monitor, and springs back on release.
package com.torvelia.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class RecyclerNestedParentView extends LinearLayout {

    public interface NestedScrollMonitor {
        void onNestedScrolled(int scrollY);
    }

    public interface NestedScaleMonitor {
        /**
         * sourceHeight: the header's height; height: how far it is pulled beyond it.
         */
        void onNestedScaled(int sourceHeight, int height);
    }

    private NestedScrollMonitor scrollMonitor;
    private NestedScaleMonitor scaleMonitor;
    private int pull;
    private float lastY;

    public RecyclerNestedParentView(Context context) {
        this(context, null);
    }

    public RecyclerNestedParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNestedScrollMonitor(NestedScrollMonitor monitor) {
        scrollMonitor = monitor;
    }

    public void setNestedScaleMonitor(NestedScaleMonitor monitor) {
        scaleMonitor = monitor;
    }

    /**
     * Back to the top, unstretched.
     */
    public void resetNestedState() {
        scrollTo(0, 0);
        setPull(0);
    }

    /**
     * Children keep their full heights, however much taller than this view they are together.
     */
    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        super.measureChildWithMargins(child, widthSpec, widthUsed, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollMonitor != null) scrollMonitor.onNestedScrolled(t);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        consumed[1] = scrollStep(dy, !target.canScrollVertically(-1));
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        release();
    }

    /**
     * Drags on the header (passed here by it) move this view the same way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollStep((int) (lastY - event.getY()), true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    /**
     * Takes what it can of an upward (dy > 0) or downward move and returns that part; the list
     * gets downward moves until it is at its top (listAtTop).
     */
    private int scrollStep(int dy, boolean listAtTop) {
        if (dy > 0 && pull > 0) {
            int step = Math.min(dy, pull);
            setPull(pull - step);
            return step;
        }
        if (dy < 0 && !listAtTop) return 0;
        if (dy < 0 && getScrollY() == 0) {
            setPull(Math.min(getChildAt(0).getHeight(), pull - dy / 2));
            return dy;
        }
        int maxScroll = Math.max(0, getChildAt(getChildCount() - 1).getBottom() - getHeight());
        int step = Math.max(0, Math.min(maxScroll, getScrollY() + dy)) - getScrollY();
        scrollBy(0, step);
        return step;
    }

    private void setPull(int pull) {
        this.pull = pull;
        if (scaleMonitor != null && getChildCount() > 0) scaleMonitor.onNestedScaled(getChildAt(0).getHeight(), pull);
    }

    private void release() {
        if (pull == 0) return;
        ValueAnimator animator = ValueAnimator.ofInt(pull, 0);
        animator.addUpdateListener(a -> setPull((int) a.getAnimatedValue()));
        animator.start();
    }
}
