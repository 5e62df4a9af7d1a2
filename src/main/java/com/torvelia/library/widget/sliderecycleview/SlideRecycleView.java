/*
 * A RecyclerView whose rows can be dragged left to uncover a second child view and then snap fully
 * open or shut on release. onInterceptTouchEvent records each touch-down, finds the row under it
 * through pointToPosition and takes the reveal width from that row's second child. Once a move is
 * judged horizontal, it claims the gesture, and onTouchEvent scrolls that row's content with the
 * finger. On release a Scroller animates the row open or closed, and computeScroll applies each
 * step while drawing. Touching a different row snaps the previously slid row shut, and a touch
 * that onTouchEvent does not treat as a swipe snaps the touched row shut.
 */
package com.torvelia.library.widget.sliderecycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 条目可侧滑展开的列表View
 */

public class SlideRecycleView extends RecyclerView {

    /**
     * Touch-down point, compared on each move to tell a sideways drag from a vertical one.
     */
    private float mDownX;
    private float mDownY;

    /**
     * Distance in pixels a finger must travel before a drag counts, taken from the system
     * ViewConfiguration.
     */
    private int mTouchSlop;
    /**
     * Adapter position under the touch-down, or -1 when no row was hit; onTouchEvent ignores the
     * swipe at -1.
     */
    private int mPosition;

    /**
     * Obtained lazily by trackVelocity and recycled by releaseVelocityTracker, so it is null
     * between gestures.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * X of the previous move event, so each move scrolls the row by only the new distance.
     */
    private float mLastTouchX;
    /**
     * Set once a move is judged a horizontal swipe; it gates onTouchEvent's swipe handling and is
     * cleared on release.
     */
    private boolean mIsSwiping;

    /**
     * 当前操作的条目视图
     */
    private ViewGroup mCurrentItemView;

    /**
     * 只有子视图下标大于该值的条目才能侧滑
     */
    private int mSlideThreshold = 2;

    /**
     * Index of the touched row among the current child views, compared against mSlideThreshold;
     * releaseVelocityTracker resets it to -1.
     */
    private int mSlidingChildIndex;
    /**
     * Reused by pointToPosition so no Rect is allocated per touch.
     */
    private Rect mHitRect;
    /**
     * How far the row may scroll, which is the width of its second child, or -1 when the row does
     * not have exactly two children and must not slide.
     */
    private int mMaxSlideWidth;

    /**
     * Drives the open and close animation after release; computeScroll reads its values.
     */
    private Scroller mScroller;

    /**
     * 禁用滑动
     */
    private boolean mSlideDisabled;

    /**
     * The other two constructors chain into this one, so the touch slop and the Scroller are set
     * up for every instance.
     */
    public SlideRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSlideDisabled = false;
        mSlideThreshold = 2;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public SlideRecycleView(Context context) {
        this(context, null);
    }

    public SlideRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running open or close animation, so the row stays where
                // the finger catches it.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastTouchX = mDownX = x;
                mDownY = y;
                mPosition = pointToPosition(x, y);
                mSlidingChildIndex = -1;
                if (mPosition != -1) {
                    ViewGroup preItem = mCurrentItemView;
                    // Child index is the adapter position minus the first visible position; for
                    // example, touching position 12 while 9 is first visible gives child 3. The
                    // cast requires a LinearLayoutManager.
                    mSlidingChildIndex = mPosition - ((LinearLayoutManager)
                            getLayoutManager()).findFirstVisibleItemPosition();
                    View view = getChildAt(mSlidingChildIndex);
                    mCurrentItemView = (ViewGroup) view;
                    // Touching a different row instantly scrolls the previously slid row back to
                    // 0.
                    if (preItem != null && mCurrentItemView != preItem && preItem.getScrollX() != 0) {
                        preItem.scrollTo(0, 0);
                    }
                    // The second child is the hidden part, and its width is the full reveal
                    // distance; for example, a 240 px child lets scrollX range from 0 to 240.
                    if (mCurrentItemView.getChildCount() == 2) {
                        mMaxSlideWidth = mCurrentItemView.getChildAt(1).getWidth();
                    } else {
                        mMaxSlideWidth = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ends velocity tracking when the gesture finishes without being claimed; this
                // also resets mSlidingChildIndex to -1.
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                // Units of 1000 give velocities in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xVelocity = mVelocityTracker.getXVelocity();
                float yVelocity = mVelocityTracker.getYVelocity();
                // The drag is claimed if the horizontal speed exceeds 600 px/s and beats the
                // vertical speed, or if the finger has moved at least the slop sideways and
                // farther sideways than vertically. For example, 30 px right and 10 px down with
                // an 8 px slop qualifies. Otherwise RecyclerView's own intercept logic decides.
                if (!(Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity)) && !(
                        Math.abs(x - mDownX) >= mTouchSlop && Math.abs((x - mDownX)) > Math.abs((
                                y - mDownY)))) {
                    break;
                }
                mIsSwiping = true;
                // Stops ancestors from taking the sideways drag; returning true routes the rest of
                // the gesture to onTouchEvent.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swipe handling needs a claimed swipe on a hit row whose child index is above
        // mSlideThreshold, with sliding enabled. With the default of 2, that means the fourth
        // shown child or later. Any other event closes the current row and goes to RecyclerView's
        // normal handling.
        if (mIsSwiping && mPosition != -1 && mSlidingChildIndex > mSlideThreshold
                && !mSlideDisabled) {
            float x = event.getX();
            trackVelocity(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mMaxSlideWidth != -1) {
                        int scrollX = mCurrentItemView.getScrollX();
                        mVelocityTracker.computeCurrentVelocity(1000);
                        // A left fling faster than 600 px/s opens fully, and a right fling of 600
                        // px/s or more closes. A slower release snaps to the nearer end, with the
                        // duration in ms equal to the distance in px. For example, with max 200
                        // and scrollX 120, 120 ≥ 100, so the row scrolls 80 px open over 80 ms.
                        if (mVelocityTracker.getXVelocity() < -600) {
                            mScroller.startScroll(scrollX, 0, mMaxSlideWidth - scrollX, 0, Math.abs
                                    (mMaxSlideWidth - scrollX));
                        } else if (mVelocityTracker.getXVelocity() >= 600) {
                            mScroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        } else {
                            if (scrollX >= mMaxSlideWidth / 2) {
                                mScroller.startScroll(scrollX, 0, mMaxSlideWidth - scrollX, 0,
                                        Math.abs(mMaxSlideWidth - scrollX));
                            } else {
                                mScroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(
                                        scrollX));
                            }
                        }
                        // Schedules a redraw so computeScroll starts stepping the animation.
                        invalidate();
                    }

                    // Clears the gesture state so the next touch-down starts fresh.
                    mMaxSlideWidth = -1;
                    mIsSwiping = false;
                    mPosition = -1;
                    releaseVelocityTracker();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mMaxSlideWidth != -1) {
                        // A finger moving left gives a positive dx, which raises scrollX and
                        // uncovers the right-hand child.
                        float dx = mLastTouchX - x;
                        // A step is applied only if it keeps scrollX within (0, max]; it is
                        // dropped whole, not clamped. For example, with max 200 and scrollX 190, a
                        // dx of 15 would reach 205 and is skipped.
                        if (mCurrentItemView.getScrollX() + dx <= mMaxSlideWidth &&
                                mCurrentItemView.getScrollX() + dx > 0) {
                            mCurrentItemView.scrollBy((int) dx, 0);
                        }
                        // Updated even when the step was dropped, so the next step counts only new
                        // movement.
                        mLastTouchX = x;
                    }
                    break;
            }
            return true;
        } else {
            // Any non-swipe event returns the touched row to scroll 0 before normal list handling.
            closeSlidingItem();
            mIsSwiping = false;
            releaseVelocityTracker();
            return super.onTouchEvent(event);
        }
    }

    private void releaseVelocityTracker() {
        mSlidingChildIndex = -1;
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Both touch methods feed the same tracker, obtaining a new one on first use after each
     * release.
     */
    private void trackVelocity(MotionEvent event) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 计算当前点落在哪个位置
     *
     * @param x 横坐标
     * @param y 纵坐标
     * @return 触摸点所在条目的位置，未命中时返回-1
     */
    public int pointToPosition(int x, int y) {
        // Children are searched from last to first, skipping any that are not VISIBLE, so the
        // topmost drawn view wins where hit rects overlap. A hit on child i maps to position
        // firstVisible + i.
        int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager())
                .findFirstVisibleItemPosition();
        Rect frame = mHitRect;
        if (null == frame) {
            mHitRect = new Rect();
            frame = mHitRect;
        }

        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return -1;
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; while the Scroller runs, each frame moves the
        // current row to the interpolated offset and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            mCurrentItemView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Snaps the row shut without animation.
     */
    public void closeSlidingItem() {
        if (null != mCurrentItemView && mCurrentItemView.getScrollX() != 0) {
            mCurrentItemView.scrollTo(0, 0);
        }
    }

    /**
     * Compared against the row's child index among shown children, not its adapter position.
     */
    public void setSlideThreshold(int slideThreshold) {
        mSlideThreshold = slideThreshold;
    }

    /**
     * When true, onTouchEvent treats every gesture as a non-swipe, so the touched row is closed.
     */
    public void setSlideDisabled(boolean slideDisabled) {
        mSlideDisabled = slideDisabled;
    }
}
