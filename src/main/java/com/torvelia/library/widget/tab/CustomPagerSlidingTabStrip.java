/*
 * A horizontally scrolling tab bar bound to a ViewPager, whose tab views come from the pager's
 * adapter when that adapter implements CustomTabProvider. setViewPager must be called before
 * anything else. Page changes reach PageListener, which stores the page position and scroll offset
 * in fields shared with scrollToChild and drawIndicator. Those keep the current tab in view and
 * slide the indicator between tabs. Page selection swaps every tab between its selected and
 * unselected view through selectTab. Tab taps go the other way, setting the pager's current item.
 * onMeasure stretches tabs to equal widths when their natural widths fit.
 */
package com.torvelia.library.widget.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.library.R;

import java.util.Locale;

/**
 * 标签视图由适配器提供的ViewPager标签栏
 */

public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The strip passes each method the view last cached for that position and state, which is null
     * the first time. The returned view is shown and cached for the next call.
     */
    public interface CustomTabProvider {
        View getSelectedTabView(int position, View available);

        View getUnselectedTabView(int position, View available);
    }

    /**
     * Told of a tab tap before the strip scrolls and changes the pager page.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    //pageListener
    public ViewPager.OnPageChangeListener mDelegatePageListener;

    /**
     * Registered on the pager by setViewPager; it updates the position and offset fields and then
     * forwards each callback to mDelegatePageListener.
     */
    private final PageListener mPageListener = new PageListener();
    /**
     * One instance shared by every tab, created on first use; it reads the tab's position from the
     * R.id.bdQ tag.
     */
    private PageOnClickListener mTabClickListener;
    private OnTabClickListener mOnTabClickListener;
    /**
     * Number of tab views actually in the container, which is 0 when the adapter is not a
     * provider; loops, scrolling and drawing rely on it.
     */
    private int mTabCount;
    /**
     * Zero width with weight 1, so tabs sharing these params split the container width equally.
     */
    private LinearLayout.LayoutParams mTabLayoutParams;

    /**
     * Per-position caches, passed back to the provider so it can reuse earlier views.
     */
    private SparseArray<View> mUnselectedTabViews;
    private SparseArray<View> mSelectedTabViews;

    private LinearLayout mTabsContainer;
    /**
     * One paint serves both the indicator and the underline; drawIndicator switches its colour
     * between them on every draw.
     */
    private Paint mIndicatorPaint;
    private Paint mDividerPaint;
    /**
     * viewPager 在指定位置
     */
    int mCurrentPosition = 0;
    /**
     * Null until setViewPager; notifyDataSetChanged, getTabProvider and tab clicks all read it.
     */
    ViewPager mViewPager;
    /**
     * viewPager 在指定位置上偏移量
     */
    private float mCurrentPositionOffset = 0;
    /**
     * 标签是否扩张
     */
    private boolean mTabsExpanded = false;
    /**
     * 指示器的颜色
     */
    private int mIndicatorColor = 0xFF666666;
    /**
     * 下划线的颜色
     */
    private int mUnderlineColor = 0x1A000000;
    /**
     * 分割线的颜色
     */
    private int dividerColor = 0x1A000000;
    /**
     * 标签被分割在整个tag上
     */
    private boolean mShouldExpand = true;
    /**
     * 滑动偏移量
     */
    private int mScrollOffset = 52;
    /**
     * 指示器的高度
     */
    private int mIndicatorHeight = 3;

    /**
     * 指示器的固定宽度
     */
    private int mIndicatorFixedWidth = 0;
    /**
     * 下划线的高度
     */
    private int mUnderlineHeight = 2;

    /**
     * 分割线的padding
     */
    private int dividerPadding = 12;

    /**
     * tab的padding
     */
    private int tabPadding = 24;

    /**
     * Vertical tab padding in pixels, used only when tabs are not expanded; unlike the other sizes
     * it gets no dp conversion.
     */
    private int mTabPaddingVertical = 0;
    /**
     * 分割线的宽度
     */
    private int mDividerWidth = 1;
    /**
     * 之前滑动的位置
     */
    private int mLastScrollX = 0;

    /**
     * 指示器的偏移量
     */
    private int mIndicatorInset = 5;

    /**
     * tab背景
     */
    private int mTabBackgroundResId = 0;
    /**
     * 是否设置tab背景
     */
    private boolean mTabBackgroundEnabled = true;

    /**
     * 第一个标签时是否滚动到最左端
     */
    private boolean mCenterFirstTab = false;

    /**
     * 指示器是否适应文字
     */
    private boolean mIndicatorFitsText = true;

    private Locale locale;

    public CustomPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The default sizes above are in dp and are converted to pixels here. XML attributes of the Xl
     * styleable then override them. For example, the 3 dp indicator height becomes 9 px at density
     * 3.
     */
    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        // Fill viewport lets the tab container stretch across the strip when the tabs are
        // narrower. Turning off willNotDraw makes onDraw run, which a ViewGroup skips by default.
        setFillViewport(true);
        setWillNotDraw(false);

        //tab layout container
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));

        // The scroll view's single child, which holds every tab.
        addView(mTabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScrollOffset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                mScrollOffset, dm
        );
        mIndicatorHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                mIndicatorHeight, dm
        );
        mIndicatorFixedWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                mIndicatorFixedWidth, dm
        );
        mUnderlineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                mUnderlineHeight, dm
        );
        dividerPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dividerPadding, dm
        );
        tabPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                tabPadding, dm
        );
        mDividerWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                mDividerWidth, dm
        );
        mIndicatorInset = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                mIndicatorInset, dm
        );

        //获取配置参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Xl);
        mIndicatorColor = typedArray.getColor(R.styleable.Xl_indicatorColor, mIndicatorColor);
        mUnderlineColor = typedArray
                .getColor(R.styleable.Xl_underlineColor, mUnderlineColor);
        dividerColor = typedArray
                .getColor(R.styleable.Xl_dividerColor, dividerColor);
        mIndicatorHeight = typedArray
                .getDimensionPixelSize(R.styleable.Xl_indicatorHeight, mIndicatorHeight);
        mIndicatorFixedWidth = typedArray
                .getDimensionPixelSize(R.styleable.Xl_indicatorFixedWidth, mIndicatorFixedWidth);
        mUnderlineHeight = typedArray
                .getDimensionPixelSize(R.styleable.Xl_underlineHeight, mUnderlineHeight);
        dividerPadding = typedArray
                .getDimensionPixelSize(R.styleable.Xl_dividerPadding, dividerPadding);
        tabPadding = typedArray
                .getDimensionPixelSize(R.styleable.Xl_tabPadding, tabPadding);
        mTabPaddingVertical = typedArray
                .getDimensionPixelSize(R.styleable.Xl_tabPaddingVertical, mTabPaddingVertical);
        mTabBackgroundResId = typedArray
                .getResourceId(R.styleable.Xl_tabBackground, mTabBackgroundResId);
        mShouldExpand = typedArray
                .getBoolean(R.styleable.Xl_shouldExpand, mShouldExpand);
        mScrollOffset = typedArray
                .getDimensionPixelSize(R.styleable.Xl_scrollOffset, mScrollOffset);
        mIndicatorInset = typedArray
                .getDimensionPixelSize(R.styleable.Xl_indicatorInset, mIndicatorInset);

        typedArray.recycle();

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStyle(Paint.Style.FILL);

        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        // Dividers are drawn as lines, so the stroke width sets their thickness.
        mDividerPaint.setStrokeWidth(this.mDividerWidth);

        mTabLayoutParams = new LinearLayout.LayoutParams(
                0,
                LayoutParams.MATCH_PARENT,
                1.0f);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
        if (mUnselectedTabViews == null) {
            mUnselectedTabViews = new SparseArray<>();
        }

        if (mSelectedTabViews == null) {
            mSelectedTabViews = new SparseArray<>();
        }
    }

    /**
     * Throws unless the pager already has an adapter. Removing the listener before adding it keeps
     * it from being registered twice when the same pager is set again.
     */
    public void setViewPager(ViewPager pager) {
        this.mViewPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        pager.removeOnPageChangeListener(mPageListener);
        pager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    /**
     * The strip keeps its own listener on the pager; this delegate receives each callback after
     * the strip has handled it.
     */
    public void setOnPageChangeListener(
            ViewPager.OnPageChangeListener listener
    ) {
        this.mDelegatePageListener = listener;
    }

    /**
     * Call after the adapter's page count or tab views change; setViewPager must have run first.
     */
    public void notifyDataSetChanged() {
        // Rebuilds every tab. Tabs are added only when getTabProvider() gives a provider,
        // and each one starts from its selected view.
        mTabsContainer.removeAllViews();
        mTabCount = mViewPager.getAdapter().getCount();
        View newTabView = null;
        for (int i = 0; i < mTabCount; i++) {
            // 适配器提供自定义标签视图时才添加标签
            if (getTabProvider() != null) {
                newTabView = getTabProvider().getSelectedTabView(i,
                        getCachedSelectedTabView(i));
                cacheSelectedTabView(i, newTabView);
                styleTab(newTabView);
                addTabView(i, newTabView);
            }
        }
        // Recounted from the container, so without a provider mTabCount is 0 and scrolling and
        // drawing stay idle. Clearing mTabsExpanded lets onMeasure decide expansion again for the
        // new tabs.
        mTabCount = mTabsContainer.getChildCount();

        //更新UI
        mTabsExpanded = false;
        // One-shot listener: after the next layout gives the tabs their positions, it removes
        // itself and scrolls to the pager's current page. The removal method was renamed at API
        // 16.
        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                                mCurrentPosition = mViewPager.getCurrentItem();
                                scrollToChild(mCurrentPosition, 0);
                            }
                        });
        // Restyles the tabs with the pager's current page as selected and notifies the delegate
        // listener.
        mPageListener.onPageSelected(mViewPager.getCurrentItem());
    }

    /**
     * Where the tab views come from: the pager's adapter when it is a CustomTabProvider, else none.
     */
    protected CustomTabProvider getTabProvider() {
        return mViewPager.getAdapter() instanceof CustomTabProvider
                ? (CustomTabProvider) mViewPager.getAdapter() : null;
    }

    /**
     * Tags the tab with its position so the shared click listener knows which page to open.
     */
    private void addTabView(
            final int position,
            View tabView
    ) {
        if (null == mTabClickListener) {
            mTabClickListener = new PageOnClickListener();
        }
        tabView.setTag(R.id.bdQ, position);
        tabView.setOnClickListener(mTabClickListener);
        mTabsContainer.addView(tabView);
    }

    /**
     * Restyles existing tabs, used when the horizontal padding changes.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View tabView = mTabsContainer.getChildAt(i);
            styleTab(tabView);
        }
    }

    /**
     * Takes effect only when tabs are next styled, for example on the next page selection.
     */
    public void setTabPaddingVertical(int tabPaddingVertical) {
        this.mTabPaddingVertical = tabPaddingVertical;
    }

    /**
     * Expanded tabs share the strip equally; the others wrap their content.
     */
    private LinearLayout.LayoutParams tabLayoutParams() {
        return mShouldExpand ? mTabLayoutParams
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Existing layout params are kept, so tabs given weighted params by onMeasure keep them. With
     * the default background id 0, setBackgroundResource removes any background the provider set.
     * Expanded tabs drop all padding because they share width equally.
     */
    public void styleTab(View tabView) {
        if (tabView.getLayoutParams() == null) {
            tabView.setLayoutParams(tabLayoutParams());
        }
        if (mTabBackgroundEnabled)
            tabView.setBackgroundResource(mTabBackgroundResId);

        if (mShouldExpand) {
            tabView.setPadding(0, 0, 0, 0);
        } else {
            tabView.setPadding(tabPadding, mTabPaddingVertical, tabPadding, mTabPaddingVertical);
        }

    }

    @Override
    protected void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Expansion applies only in expand mode with a bounded width.
        if (!mShouldExpand || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        int myWidth = getMeasuredWidth();
        int childWidth = 0;
        for (int i = 0; i < mTabCount; i++) {
            childWidth += mTabsContainer.getChildAt(i).getMeasuredWidth();
        }
        // Decided once per rebuild: if the tabs' measured widths fit, every tab gets the shared
        // weight-1 params and setLayoutParams triggers another layout. For example, a 360 px strip
        // with tabs of 100 and 120 px ends with two 180 px tabs. Tabs totalling 400 px keep their
        // widths, and the strip scrolls.
        if (!mTabsExpanded && childWidth > 0 && myWidth > 0) {
            if (childWidth <= myWidth) {
                for (int i = 0; i < mTabCount; i++) {
                    mTabsContainer.getChildAt(i).setLayoutParams(mTabLayoutParams);
                }
            }
            mTabsExpanded = true;
        }
    }

    /**
     * 滚动到子视图中
     *
     * @param position viewPager位置
     * @param offset   偏移量
     */
    final void scrollToChild(
            int position,
            int offset) {
        // Without tabs, getChildAt would return null.
        if (this.mTabCount == 0) {
            return;
        }

        int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;

        if (mCenterFirstTab && position == 0) {
            newScrollX = 0;
        }

        // Past the first tab, the target is pulled back by mScrollOffset, so the current tab sits
        // that far from the left edge with part of the previous tab visible. For example, a tab
        // left of 300 px, offset 0 and a scroll offset of 104 px give scrollX 196.
        if (position > 0 || offset > 0) {
            newScrollX -= mScrollOffset;
        }

        // Skips repeated scrollTo calls while a page scroll reports the same target.
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or without tabs, since the indicator needs a
        // current tab view.
        if (isInEditMode() || mTabCount == 0) {
            return;
        }
        //绘制Viewpager 对应的Tab indicator
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {

        final int height = this.getHeight();

        //draw indicator line
        mIndicatorPaint.setColor(mIndicatorColor);
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();

        // While dragging toward the next page, both edges are interpolated by the offset. For
        // example, a current tab at 0–100, a next tab at 100–250 and an offset of 0.4 give left 40
        // and right 160.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset)
                    * left;
            right = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset)
                    * right;
        }
        // In text-fitting mode the indicator is as wide as the text of the tab's first TextView,
        // centred within the current tab's width starting from the interpolated left. If the tab
        // has no TextView, no indicator is drawn.
        if (mIndicatorFitsText) {
            View view = currentTab;
            TextView textView = findTextView(view);
            if (textView != null) {
                Paint paint = textView.getPaint();
                float widthText = paint.measureText(textView.getText().toString());

                mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);
                float tabLeft = left;
                left = left + ((view.getWidth() - widthText) / 2);
                right = left + widthText;
                if (mIndicatorFixedWidth > 0) {
                    float newWidth = mIndicatorFixedWidth;
                    // A fixed width is centred using integer halves; for example, a 101 px tab and
                    // a 41 px width give left = tabLeft + 50 − 20 = tabLeft + 30.
                    left = tabLeft + (view.getWidth() / 2 - mIndicatorFixedWidth / 2);
                    right = left + newWidth;
                    canvas.drawRect(
                            left,
                            height - mIndicatorHeight,
                            right,
                            height,
                            mIndicatorPaint);

                } else {
                    canvas.drawRect(
                            left, height - mIndicatorHeight,
                            right, height,
                            mIndicatorPaint
                    );
                }
            }
        } else {
            // Otherwise the indicator spans the interpolated tab, less mIndicatorInset at each
            // side.
            canvas.drawRect(
                    left + mIndicatorInset,
                    height - mIndicatorHeight,
                    right - mIndicatorInset,
                    height, mIndicatorPaint
            );
        }

        //draw underline
        mIndicatorPaint.setStrokeCap(Paint.Cap.SQUARE);
        mIndicatorPaint.setColor(mUnderlineColor);
        // The underline spans the whole container, inset at both ends.
        canvas.drawRect(
                mIndicatorInset,
                height - mUnderlineHeight,
                mTabsContainer.getWidth() - mIndicatorInset,
                height, mIndicatorPaint

        );

        //draw divider
        mDividerPaint.setColor(dividerColor);
        // A divider goes at the right edge of every tab except the last, inset top and bottom by
        // dividerPadding.
        for (int i = 0; i < mTabCount - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(
                    tab.getRight(),
                    dividerPadding,
                    tab.getRight(),
                    height - dividerPadding, mDividerPaint
            );
        }
    }

    @Nullable
    private TextView findTextView(View view) {
        TextView textView = null;
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup view_group = (ViewGroup) view;
            for (int i = 0; i < view_group.getChildCount(); i++) {
                TextView found = findTextView(view_group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return textView;
    }

    /**
     * Caches keyed by position; entries are replaced, never removed.
     */
    private View getCachedUnselectedTabView(int position) {
        return mUnselectedTabViews.get(position);
    }

    private void cacheUnselectedTabView(int position, View view) {
        mUnselectedTabViews.put(position, view);
    }

    private View getCachedSelectedTabView(int position) {
        return mSelectedTabViews.get(position);
    }

    private void cacheSelectedTabView(int position, View view) {
        mSelectedTabViews.put(position, view);
    }

    /**
     * Each tab in turn is removed and re-added at the same index, so the child count and order are
     * kept. The replacement is the provider's selected view for currentPosition and its unselected
     * view for every other position. The provider is given the view cached for that state, and the
     * result is cached, tagged, given the click listener and styled. Without a provider it does
     * nothing.
     */
    public void selectTab(int currentPosition) {
        if (getTabProvider() != null) {
            View tabview = null;
            for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
                mTabsContainer.removeViewAt(i);
                if (i == currentPosition) {
                    tabview = getTabProvider().getSelectedTabView(i,
                            getCachedSelectedTabView(i));
                    cacheSelectedTabView(i, tabview);
                } else {
                    tabview = getTabProvider().getUnselectedTabView(i,
                            getCachedUnselectedTabView(i));
                    cacheUnselectedTabView(i, tabview);
                }
                tabview.setTag(R.id.bdQ, i);
                if (null == mTabClickListener) {
                    mTabClickListener = new PageOnClickListener();
                }
                tabview.setOnClickListener(mTabClickListener);
                if (tabview.getLayoutParams() == null) {
                    tabview.setLayoutParams(tabLayoutParams());
                }
                mTabsContainer.addView(tabview, i);
                styleTab(tabview);
            }
        }

    }

    /**
     * 是否需要标签扩张
     */
    public void setShouldExpand(boolean shouldExpand) {
        // Existing tabs keep their current layout params and padding until they are styled again.
        this.mShouldExpand = shouldExpand;
        requestLayout();
    }

    public void setTabPaddingHorizontal(int tabPaddingHorizontal) {
        this.tabPadding = tabPaddingHorizontal;
        updateTabStyles();
    }

    /**
     * Takes effect the next time tabs are styled.
     */
    public void setTabBackgroundEnabled(boolean tabBackgroundEnabled) {
        this.mTabBackgroundEnabled = tabBackgroundEnabled;
    }

    /**
     * When set, page 0 scrolls to the left end instead of to the first tab's left edge.
     */
    public void setCenterFirstTab(boolean centerFirstTab) {
        this.mCenterFirstTab = centerFirstTab;
    }

    /**
     * Expects the SavedState written by onSaveInstanceState; only the tab position is restored,
     * then a layout is requested.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        CustomPagerSlidingTabStrip.SavedState savedState = (CustomPagerSlidingTabStrip.SavedState)
                state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mCurrentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        CustomPagerSlidingTabStrip.SavedState savedState = new CustomPagerSlidingTabStrip
                .SavedState(parcelable);
        savedState.currentPosition = mCurrentPosition;
        return savedState;
    }

    /**
     * Adds the current tab position to the superclass state. writeToParcel and the Parcel
     * constructor must keep the same order: superclass state first, then the int.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        private SavedState(Parcel in) {
            super(in);
            this.currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.currentPosition);
        }

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<CustomPagerSlidingTabStrip.SavedState> CREATOR =
                new Parcelable.Creator<CustomPagerSlidingTabStrip.SavedState>() {
                    @Override
                    public CustomPagerSlidingTabStrip.SavedState createFromParcel(Parcel parcel) {
                        return new CustomPagerSlidingTabStrip.SavedState(parcel);
                    }

                    @Override
                    public CustomPagerSlidingTabStrip.SavedState[] newArray(int size) {
                        return new CustomPagerSlidingTabStrip.SavedState[size];
                    }
                };

    }

    /**
     * 页面监听器
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(
                int position,
                float positionOffset,
                int positionOffsetPixels) {

            // These fields drive drawIndicator. The extra scroll in pixels is positionOffset times
            // the current tab's width; for example, 0.5 of a 200 px tab scrolls 100 px past its
            // left edge.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;

            scrollToChild(
                    position,
                    (int) (positionOffset * (mTabCount == 0 ? 0
                            : mTabsContainer.getChildAt(position).getWidth())));
            // Redraws so the indicator follows the page drag.
            invalidate();

            if (null != mDelegatePageListener) {
                mDelegatePageListener.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the strip snaps so the selected tab sits at its resting
            // offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(mViewPager.getCurrentItem(), 0);
            }
            if (null != mDelegatePageListener) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Swaps in the selected and unselected tab views before telling the delegate.
            selectTab(position);
            if (null != mDelegatePageListener) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

    }

    class PageOnClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // Position stored on the tab by addTabView or selectTab.
            int pos = (Integer) view.getTag(R.id.bdQ);
            if (null != mOnTabClickListener) {
                mOnTabClickListener.onTabClick(pos);
            }

            scrollToChild(pos, 0);
            // If the page changes, the pager then calls onPageSelected, which swaps the tab views.
            mViewPager.setCurrentItem(pos);
        }
    }
}
