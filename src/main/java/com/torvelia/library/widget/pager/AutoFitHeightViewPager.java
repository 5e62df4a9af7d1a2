/*
 * A view pager whose height follows the registered view of the current page. Callers register
 * views with addPageView and call updateHeightForPosition when the page changes. onMeasure then
 * measures that page's view with no height limit and forces that height on the pager.
 */
package com.torvelia.library.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutoFitHeightViewPager extends ViewPager {
    /**
     * Keyed by position; registering a view for the same position again replaces the earlier one.
     */
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private int mHeight = 0;
    private int currentPosition;
    private boolean swipeEnabled = true;

    public AutoFitHeightViewPager(Context context) {
        super(context);
    }

    public AutoFitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pageViews.containsKey(currentPosition)) {
            View child = pageViews.get(currentPosition);
            if (child != null) {
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mHeight = child.getMeasuredHeight();
            }
        }
        // mHeight keeps its last value when the current page has no view, and the parent's height
        // spec applies only while it is still zero.
        super.onMeasure(widthMeasureSpec, mHeight != 0 ? View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    public void updateHeightForPosition(int position) {
        this.currentPosition = position;
        if (pageViews.containsKey(currentPosition)) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
            } else {
                lp.height = mHeight;
            }
            // Writes the height measured for the previous page. setLayoutParams requests a layout,
            // and the next onMeasure uses the new position.
            setLayoutParams(lp);
        }
    }

    public void addPageView(View pagerView, int position) {
        pageViews.put(position, pagerView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping off, every event is reported as handled without reaching the pager, so no
        // drag starts.
        return !swipeEnabled || super.onTouchEvent(ev);
    }
}
