/*
 * A LinearLayout that scrolls its own taller content with a finger and shares the vertical drag
 * with a nested-scrolling parent. onMeasure records the height the parent allows in baseHeight and
 * then measures the content unbounded, so the extra height becomes scrollRange. Touches reach
 * onTouchEvent through onInterceptTouchEvent, or arrive from another view through
 * handleTouchEvent. Both turn raw-Y movement into deltas for scrollByDelta, which offers upward
 * drags to the parent first and downward drags to the parent only once this view is back at its
 * top. Fast releases are passed to the parent as a pre-fling.
 */
package com.torvelia.library.widget.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.torvelia.library.R;

/**
 * 支持嵌套滚动的LinearLayout
 */

public class NestedChildView extends LinearLayout implements NestedScrollingChild {

    private NestedScrollingChildHelper mScrollingChildHelper;
    private int[] consumedScroll = new int[2];
    private int[] offsetInWindow = new int[2];
    /**
     * Zero or negative: the sum of upward deltas scrolled so far, compared against scrollRange
     * before each upward step.
     */
    private int totalScrollY = 0;
    /**
     * Content height minus baseHeight, recomputed at the start of each gesture.
     */
    private int scrollRange = 0;
    private int baseHeight = 0;
    private int maxFlingVelocity = 0;
    private int minFlingVelocity = 0;
    private boolean bouncesTop = false;
    private boolean bouncesBottom = false;

    private VelocityTracker mVelocityTracker = null;

    private int mTouchSlop = 0;
    private boolean isDragging = false;
    private int downY;

    private float lastRawY;
    private int flingVelocity = 0;
    private boolean isMultiTouch = false;
    private int lastDeltaY = 0;

    /**
     * Separate last-Y, delta and multi-touch state for handleTouchEvent, so forwarded events do
     * not disturb the tracking of this view's own touches; totalScrollY, flingVelocity and the
     * velocity tracker are shared.
     */
    private float handleLastRawY = 0;
    private int handleLastDeltaY = 0;
    private boolean handleMultiTouch = false;

    public NestedChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.XK);
            // Both flags default to false and only matter when both are set, in
            // onInterceptTouchEvent.
            bouncesTop = typedArray.getBoolean(R.styleable.XK_bouncesTop, false);
            bouncesBottom = typedArray.getBoolean(R.styleable.XK_bouncesBottom, false);
            typedArray.recycle();
        }
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height under the parent's constraints, kept before the unbounded pass replaces the
        // measured height.
        baseHeight = getMeasuredHeight();
        // 再以不限高度测量一次，得到全部内容的高度
        int dynamicHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, dynamicHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reset on every event, so only the event that crosses the slop returns true; after that
        // the parent sends the rest of the gesture to onTouchEvent.
        isDragging = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(downY - ev.getY()) >= mTouchSlop) {
                    // With both bounce flags set, a downward drag while already at the top is not
                    // claimed, leaving it to the child views.
                    if ((ev.getY() - downY > 0) && getScrollY() <= 0 && bouncesTop && bouncesBottom) {
                        return false;
                    }
                    isDragging = true;   //滑动我自己处理
                }
                break;
        }
        if (isDragging) {
            // onTouchEvent never sees ACTION_DOWN for an intercepted gesture, so the range, last
            // raw Y and nested scroll are set up here, and the first move delta counts from the
            // point where the slop was crossed.
            scrollRange = getMeasuredHeight() - baseHeight;
            lastRawY = ev.getRawY();
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollRange = getMeasuredHeight() - baseHeight;
                lastRawY = event.getRawY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    isMultiTouch = true;
                }
                int disPlayY = (int) event.getRawY();
                // Raw-pixel delta since the previous move: negative when the finger moves up.
                int dPlayY = (int) (disPlayY - lastRawY);
                lastRawY = disPlayY;
                // While a second finger is down, a delta more than 20 pixels larger than the last
                // one is treated as a pointer jump: the move is skipped and the flag cleared.
                // Example: last delta -5, now -40, gives 40 - 5 = 35 > 20, so no scroll.
                if (isMultiTouch && Math.abs(dPlayY) - Math.abs(lastDeltaY) > 20) {
                    isMultiTouch = false;
                } else {
                    scrollByDelta(dPlayY);
                }
                lastDeltaY = dPlayY;
                mVelocityTracker.addMovement(event);
                // Pixels per second, capped at the maximum fling speed; the tracker is cleared
                // after each move and flingVelocity keeps the last nonzero reading.
                mVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                if (mVelocityTracker.getYVelocity() != 0) {
                    flingVelocity = (int) mVelocityTracker.getYVelocity();
                }
                clearVelocity();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(flingVelocity) > minFlingVelocity) {
                    // Only the pre-fling is dispatched, so the parent may fling; this view has no
                    // fling of its own.
                    dispatchNestedPreFling(0, flingVelocity);
                }
                flingVelocity = 0;
                stopNestedScroll();
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    private void clearVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // The nested-scrolling methods delegate to the helper, which tracks the current parent
        // between startNestedScroll and stopNestedScroll.
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The helper lets go of its parent and the tracker is recycled; the touch methods obtain a
        // new tracker the next time they run.
        mScrollingChildHelper.onDetachedFromWindow();
        releaseVelocityTracker();
    }

    private void scrollByDelta(int dPlayY) {
        if (dPlayY < 0) {   // 向上滑动：先交给父容器，剩余部分自己滚动
            // Example: dPlayY -30 with the parent consuming -10 leaves -20, so the content scrolls
            // up 20 and totalScrollY becomes -20.
            if (dispatchNestedPreScroll(0, dPlayY, consumedScroll, offsetInWindow)) {
                dPlayY -= consumedScroll[1];
            }
            // The check runs before the step, so upward scrolling stops once the accumulated
            // amount reaches scrollRange.
            if (-totalScrollY < scrollRange) {
                scrollBy(0, -dPlayY);
                totalScrollY += dPlayY;
            }
        } else {               // 向下滑动：先滚回自身，已在顶部时交给父容器
            // Example: totalScrollY -30 and dPlayY 50 would pass zero, so only 30 is scrolled back
            // and the offset is pinned at 0; with dPlayY 10 the content moves down 10 and
            // totalScrollY becomes -20.
            if (totalScrollY < 0) {
                int ttPlayY = totalScrollY;
                totalScrollY += dPlayY;
                if (totalScrollY >= 0) {
                    scrollBy(0, ttPlayY);
                    totalScrollY = 0;
                } else {
                    scrollBy(0, -dPlayY);
                }
            } else {
                // At the top, the downward delta is offered to the parent; whatever it does not
                // consume is dropped.
                dispatchNestedPreScroll(0, dPlayY, consumedScroll, offsetInWindow);
            }
        }
    }

    //根据events 事件的情况自己去处理
    public void handleTouchEvent(MotionEvent event) {
        // Same steps as onTouchEvent for events passed in from another view, but it returns
        // nothing and uses its own last-Y state; if it runs during this view's own gesture, both
        // move the same totalScrollY and flingVelocity.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollRange = getMeasuredHeight() - baseHeight;
                handleLastRawY = event.getRawY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    handleMultiTouch = true;
                }
                int disPlayY = (int) event.getRawY();
                int dPlayY = (int) (disPlayY - handleLastRawY);
                handleLastRawY = disPlayY;
                if (handleMultiTouch && Math.abs(dPlayY) - Math.abs(handleLastDeltaY) > 20) {
                    handleMultiTouch = false;
                } else {
                    scrollByDelta(dPlayY);
                }
                handleLastDeltaY = dPlayY;
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                if (mVelocityTracker.getYVelocity() != 0) {
                    flingVelocity = (int) mVelocityTracker.getYVelocity();
                }
                clearVelocity();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(flingVelocity) > minFlingVelocity) {
                    dispatchNestedPreFling(0, flingVelocity);
                }
                flingVelocity = 0;
                stopNestedScroll();
                break;
        }
    }
}
