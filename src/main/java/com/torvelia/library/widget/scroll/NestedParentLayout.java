/*
 * Wraps a scrolling content view between a header container and a bottom container, and takes part
 * in nested scrolling so the content's drags and flings move this layout first. Pre-scroll deltas
 * either scroll this layout within the range found in onMeasure, stretch the header past its
 * resting height, or append pull items to the bottom container once the range is used up. When the
 * nested scroll stops, a stretched header is animated back and an over-extended bottom is scrolled
 * back, then cleared by computeScroll. Resting header and bottom heights are captured once after
 * the first layout and act as the baselines that every stretch check compares against.
 */
package com.torvelia.library.widget.scroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.torvelia.library.R;
import com.torvelia.library.util.ApiUtil;

import java.util.ArrayList;
import java.util.List;

public class NestedParentLayout extends ConstraintLayout implements NestedScrollingParent {

    LinearLayout topContainer;
    LinearLayout bottomContainer;
    View contentView;
    /**
     * Resting header height, captured once on the first global layout; a taller current top height
     * means the header is stretched.
     */
    int headerHeight = 0;
    int bottomHeight = 0;
    /**
     * Furthest scrollY that flings and the bottom spring-back aim for; onMeasure refreshes it only
     * while nothing is stretched.
     */
    private int maxScrollY = 0;
    /**
     * Measured height with unbounded height minus measured height with the given bounds, set in
     * every onMeasure.
     */
    private int scrollRange = 0;
    /**
     * Bottom container height at first layout; bottomHeight grows from this as pull items are
     * appended.
     */
    int bottomMeasuredHeight = 0;
    private boolean pinHeader = false;
    private boolean headerHidden = false;
    private boolean bottomHidden = false;
    private boolean headerCollapsible = true;
    private boolean bottomScrollable = true;
    private int headerLayoutRes;
    private int bottomPullStyle;
    private int bottomItemHeight = 0;
    private List<String> bottomTexts = new ArrayList<>();
    /**
     * True from the moment a pull item is created until its animation ends, so a drag appends at
     * most one item at a time.
     */
    private boolean addingBottomItem = false;
    /**
     * Set when the bottom spring-back starts; computeScroll clears the bottom container once the
     * scroller finishes.
     */
    private boolean needsBottomReset = false;
    /**
     * Fraction of each delta applied to header height while stretching.
     */
    private float dragFactor = 0.3f;
    private String defaultText = "这里是底线";
    /**
     * The value -1 in this field and the two below means not set, so the pull view keeps its own
     * styling.
     */
    private int pullTextColor = -1;
    private int pullTextSize = -1;
    private int bottomBackgroundColor = -1;

    /**
     * Appending stops once the bottom container holds this many children.
     */
    private static int maxBottomChildren = 5;

    public interface OnScrollChangeListener {
        void onScrollPosition(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener scrollChangeListener;

    public void setScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }


    private View headerView;
    private OverScroller mScroller;
    private NestedScrollingParentHelper scrollParentHelper;

    public NestedParentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Attributes are read before the containers exist, so the visibility setters at the end apply
     * the parsed hidden flags to the new containers.
     */
    private void init(Context context, AttributeSet attrs) {
        scrollParentHelper = new NestedScrollingParentHelper(this);
        mScroller = new OverScroller(getContext());
        clearBottomTexts();
        bottomItemHeight = dp2px(60f);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.XL);
            headerLayoutRes = ta.getResourceId(R.styleable.XL_headerLayout, 0);
            bottomPullStyle = ta.getResourceId(R.styleable.XL_bottomPullStyle, 0);
            headerHidden = ta.getBoolean(R.styleable.XL_headerHidden, false);
            bottomHidden = ta.getBoolean(R.styleable.XL_bottomHidden, false);
            bottomScrollable = ta.getBoolean(R.styleable.XL_bottomScrollable, true);
            headerCollapsible = ta.getBoolean(R.styleable.XL_headerCollapsible, true);
            pinHeader = ta.getBoolean(R.styleable.XL_pinHeader, false);
            ta.recycle();
        }
        topContainer = new LinearLayout(context);
        topContainer.setOrientation(LinearLayout.VERTICAL);
        ConstraintLayout.LayoutParams lp0 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        topContainer.setLayoutParams(lp0);
        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(LinearLayout.VERTICAL);
        ConstraintLayout.LayoutParams lp1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        bottomContainer.setLayoutParams(lp1);
        setHeaderHidden(headerHidden);
        setBottomHidden(bottomHidden);

    }


    /**
     * Before the containers exist only the flag is stored; setupHeader applies it later.
     */
    public void setHeaderHidden(boolean headerHidden) {
        this.headerHidden = headerHidden;
        if (topContainer != null) {
            if (this.headerHidden)
                topContainer.setVisibility(View.GONE);
            else
                topContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setBottomHidden(boolean bottomHidden) {
        this.bottomHidden = bottomHidden;
        if (bottomContainer != null) {
            if (this.bottomHidden)
                bottomContainer.setVisibility(View.GONE);
            else
                bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserts the header container at index 0 pinned to the top, constrains the content below it
     * and the bottom container below the content, and only assigns ids to views that lack one.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() < 1)
            throw new IllegalArgumentException("child count must more than 1");
        setupHeader();
        setupBottomContainer();
        ConstraintLayout.LayoutParams paramTop = createFullWidthParams();
        if (topContainer.getId() == View.NO_ID)
            topContainer.setId(R.id.bdJ);
        paramTop.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(topContainer, 0, paramTop);
        contentView = findContentView();
        ConstraintLayout.LayoutParams paramContent = createFullWidthParams();
        paramContent.topToBottom = contentView.getId();
        if (bottomContainer.getId() == View.NO_ID)
            bottomContainer.setId(R.id.bdH);
        addView(bottomContainer, paramContent);

        // Touches on the header are forwarded to the scrolling content
        topContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (contentView instanceof NestedChildView) {
                    NestedChildView scrollContentView = (NestedChildView) contentView;
                    scrollContentView.handleTouchEvent(event);
                }
                return true;
            }
        });
    }

    /**
     * Uses the child with id bdI if present; otherwise index 1, which after the header container
     * was inserted at 0 is the first inflated child.
     */
    @NonNull
    private View findContentView() {
        boolean found = findViewById(R.id.bdI) != null;
        View view = found ? findViewById(R.id.bdI) : getChildAt(1);
        ConstraintLayout.LayoutParams lp = found ? (LayoutParams) view.getLayoutParams() : createFullWidthParams();
        lp.topToBottom = topContainer.getId();
        if (view.getId() == View.NO_ID)
            view.setId(R.id.bdI);
        view.setLayoutParams(lp);
        return view;
    }

    private ConstraintLayout.LayoutParams createFullWidthParams() {
        return new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Without a header layout resource the header is forced hidden and non-collapsible, so no
     * stretching happens.
     */
    private void setupHeader() {
        if (topContainer != null) {
            topContainer.removeAllViews();
            if (headerLayoutRes > 0) {
                headerView = LayoutInflater.from(getContext()).inflate(headerLayoutRes, this, false);
                topContainer.addView(headerView);
            } else {
                headerHidden = true;
                headerCollapsible = false;
            }
            if (headerHidden)
                topContainer.setVisibility(View.GONE);
            // Records the resting header height once and then unregisters, so later stretches
            // don't overwrite the baseline.
            topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerHeight = topContainer.getMeasuredHeight();
                    ApiUtil.removeGlobalLayoutListener(topContainer.getViewTreeObserver(), this);
                }
            });
        }
    }

    private void addBottomItem() {
        bottomContainer.addView(createBottomPullView());
    }

    private void setupBottomContainer() {
        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
        }
        bottomContainer.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bottomMeasuredHeight = bottomContainer.getMeasuredHeight();
                        bottomHeight = bottomMeasuredHeight;
                        ApiUtil.removeGlobalLayoutListener(bottomContainer.getViewTreeObserver(), this);
                    }
                });
    }

    private int getTopHeight() {
        return topContainer.getHeight();
    }


    /**
     * Measuring twice: for example a bounded height of 800 and an unbounded height of 1300 give
     * scrollRange 500.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h1 = getMeasuredHeight();
        // Measure again with unbounded height; the difference is how far the content can scroll
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h2 = getMeasuredHeight();
        scrollRange = h2 - h1;

        // maxScrollY is only refreshed while the header is at rest and the bottom container is
        // unexpanded with at most one child, so stretch states don't inflate it.
        if (getTopHeight() == headerHeight &&
                bottomHeight == bottomMeasuredHeight &&
                bottomContainer != null && bottomContainer.getChildCount() <= 1) {
            maxScrollY = scrollRange;
        }
    }

    /**
     * Empties the bottom container and pins its height to 0, which also lowers the
     * bottomMeasuredHeight baseline to 0.
     */
    private void resetBottomContainer() {
        bottomContainer.removeAllViews();
        bottomMeasuredHeight = 0;
        bottomHeight = 0;
        ConstraintLayout.LayoutParams params = (LayoutParams) bottomContainer.getLayoutParams();
        params.height = bottomMeasuredHeight;
        bottomContainer.setLayoutParams(params);
    }


    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        scrollParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public int getNestedScrollAxes() {
        return scrollParentHelper.getNestedScrollAxes();
    }

    /**
     * On release, a stretched header animates back to headerHeight, and a bottom extended and
     * scrolled past maxScrollY scrolls back over 500 ms before being cleared.
     */
    @Override
    public void onStopNestedScroll(View target) {
        scrollParentHelper.onStopNestedScroll(target);
        if (getTopHeight() > headerHeight &&
                headerCollapsible &&
                !headerHidden) {
            animateHeaderTo(getTopHeight() - headerHeight);
        }
        if (bottomContainer != null &&
                bottomContainer.getChildCount() > 0 &&
                bottomHeight > bottomMeasuredHeight &&
                bottomScrollable &&
                !bottomHidden) {
            int currentY = getScrollY();
            if (maxScrollY < currentY) {
                needsBottomReset = true;
                mScroller.startScroll(0, currentY, 0, maxScrollY - currentY, 500);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

    }

    private ValueAnimator heightAnimator;

    /**
     * Animates the extra height from startHeight down to 0, adding headerHeight each frame; with a
     * top of 260 and headerHeight 200 the header goes from 260 to 200.
     */
    private void animateHeaderTo(int startHeight) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
        heightAnimator = ValueAnimator.ofInt(startHeight, 0);
        heightAnimator.setDuration(300);
        heightAnimator.addUpdateListener(
                animation -> applyHeaderHeight((Integer) animation.getAnimatedValue() + headerHeight));
        heightAnimator.setTarget(topContainer);
        heightAnimator.start();
    }


    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    /**
     * Ignores deltas while the header animation runs, stops any fling in progress, and consumes
     * nothing at the top when a pinned header is hidden.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        if (heightAnimator != null && heightAnimator.isRunning()) {
            return;
        }
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (getScrollY() == 0 && headerHidden && pinHeader) {
            return;
        }
        consumed[1] = computeConsumedScroll(dy);
        // The consumed amount is negated, so positive dy lowers scrollY and negative dy raises it.
        scrollBy(0, -consumed[1]);
    }


    // Returns the part of dy this layout consumes; may stretch the header or append bottom items instead
    private int computeConsumedScroll(int dy) {
        int y = getScrollY();
        if (dy >= 0) {
            if (y == 0) {
                if (!headerCollapsible || headerHidden)
                    return 0;
                stretchHeader(dy);
                return 0;
            } else if (y > 0) {
                return y <= dy ? y : dy;
            } else {
                if (Math.abs(y) >= dy) {
                    return -dy;
                }
                return y;
            }
        } else {
            if (getTopHeight() > headerHeight && getTopHeight() > 0 &&
                    headerCollapsible && !headerHidden) {
                stretchHeader(dy);
                return 0;
            } else if (scrollRange >= Math.abs(dy) + y) {
                return dy;
            } else if (scrollRange > y) {
                return maxScrollY > 0 ? y - scrollRange : 0;
            } else if (bottomContainer != null &&
                    bottomContainer.getChildCount() < maxBottomChildren &&
                    dy < 0 && bottomScrollable &&
                    !bottomHidden &&
                    !addingBottomItem &&
                    maxScrollY > 0 &&
                    bottomTexts != null && bottomTexts.size() > 0) {
                addBottomItem();
                bottomHeight += bottomItemHeight;
                ConstraintLayout.LayoutParams layoutParams = (LayoutParams) bottomContainer.getLayoutParams();
                layoutParams.height = bottomHeight;
                bottomContainer.setLayoutParams(layoutParams);
            }
            return 0;
        }

    }

    /**
     * Scales the delta by dragFactor and never goes below headerHeight: top 200, dy 50 gives 215.
     */
    private void stretchHeader(int dy) {
        int topHeight = getTopHeight() + (int) (dy * dragFactor);
        if (topHeight < headerHeight)
            topHeight = headerHeight;
        applyHeaderHeight(topHeight);
    }

    /**
     * The background image with id asl is scaled by height over headerHeight, for example 260/200
     * gives 1.3.
     */
    private void applyHeaderHeight(int height) {
        if (headerView != null) {
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.height = height;
            headerView.setLayoutParams(params);
            ImageView background = headerView.findViewById(R.id.asl);
            if (background != null) {
                float s = 1f * height / headerHeight;
                background.setScaleX(s);
                background.setScaleY(s);
            }
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * Aborts any running scroller and flings between 0 and maxScrollY, negating velocity to match
     * the negated deltas used in pre-scroll.
     */
    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (heightAnimator != null && heightAnimator.isRunning())
            return false;
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (maxScrollY >= 0) {
            int currentY = getScrollY();
            mScroller.fling(0, currentY, 0, (int) -velocityY, 0, 0, 0, Math.max(0, maxScrollY));
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    /**
     * Scroller positions are capped at scrollRange; after the scroller finishes, a pending bottom
     * reset runs once.
     */
    @Override
    public void computeScroll() {
        if (mScroller != null && mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), Math.min(mScroller.getCurrY(), scrollRange));
            postInvalidate();
        } else {
            if (needsBottomReset) {
                resetBottomContainer();
                needsBottomReset = false;
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        if (heightAnimator != null)
            heightAnimator.cancel();
        super.onDetachedFromWindow();
    }


    private void clearBottomTexts() {
        bottomTexts.clear();
    }


    /**
     * The first item shows defaultText; a later item uses bottomTexts at (children - 1) modulo its
     * size, so with 3 texts and 4 children it shows the first text.
     */
    public BottomPullView createBottomPullView() {
        BottomPullView view = new BottomPullView(getContext());
        view.inflateLayout(bottomPullStyle);
        if (pullTextColor != -1 && pullTextSize != -1) {
            view.setColors(pullTextColor, pullTextSize);
        }
        if (bottomBackgroundColor != -1) {
            view.setBackgroundColor(bottomBackgroundColor);
        }
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                bottomItemHeight));
        int count = bottomContainer.getChildCount();
        if (count > 0) {
            count = count - 1;
            count = count % bottomTexts.size();
            if (count < bottomTexts.size()) {
                view.showMessage(bottomTexts.get(count));
            } else {
                view.showMessage(defaultText);
            }
        } else {
            view.showMessage(defaultText);
        }
        addingBottomItem = true;
        // Releases the one-at-a-time guard when the pull view's animation ends.
        view.setOnAnimEndListener(() -> addingBottomItem = false);
        return view;
    }


    /**
     * Rounds to the nearest pixel: 60 dp at density 2.625 is 157.5 plus 0.5, giving 158.
     */
    public int dp2px(float dpVal) {
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollPosition(l, t, oldl, oldt);
        }
    }
}
