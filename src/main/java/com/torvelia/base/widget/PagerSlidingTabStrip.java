// Title tab strip over a ViewPager (favorites, my creations, playing home, recommend container): CustomPagerSlidingTabStrip whose tabs show the adapter's page titles, with a badge count when the adapter is a BadgeTabProvider.
package com.torvelia.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.torvelia.library.widget.tab.CustomPagerSlidingTabStrip;

public class PagerSlidingTabStrip extends CustomPagerSlidingTabStrip
        implements CustomPagerSlidingTabStrip.CustomTabProvider {

    /**
     * An adapter giving a count to show beside each tab's title; 0 shows none.
     */
    public interface BadgeTabProvider {
        int getBadgeCount(int position);
    }

    private ViewPager pager;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        super.setViewPager(pager);
    }

    /**
     * Applies to the tab titles built from then on; callers set it before setViewPager.
     */
    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
    }

    /**
     * Rebuilds the tabs so they show the adapter's current badge counts.
     */
    public void updateBadges() {
        selectTab(pager.getCurrentItem());
    }

    @Override
    protected CustomTabProvider getTabProvider() {
        return this;
    }

    @Override
    public View getSelectedTabView(int position, View available) {
        return bindTab(position, available, true);
    }

    @Override
    public View getUnselectedTabView(int position, View available) {
        return bindTab(position, available, false);
    }

    private View bindTab(int position, View available, boolean selected) {
        LinearLayout tab = available != null ? (LinearLayout) available : newTab();
        PagerAdapter adapter = pager.getAdapter();
        TextView title = (TextView) tab.getChildAt(0);
        title.setText(adapter.getPageTitle(position));
        title.setTypeface(typeface, typefaceStyle);
        title.setTextColor(selected ? 0xFF333333 : 0xFF999999);
        TextView badge = (TextView) tab.getChildAt(1);
        int count = adapter instanceof BadgeTabProvider ? ((BadgeTabProvider) adapter).getBadgeCount(position) : 0;
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
        return tab;
    }

    /**
     * Title and, top right of it, a small red badge.
     */
    private LinearLayout newTab() {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.addView(title);
        TextView badge = new TextView(getContext());
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        int size = ConvertUtils.dp2px(14);
        badge.setMinWidth(size);
        badge.setPadding(size / 4, 0, size / 4, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF4D4F);
        background.setCornerRadius(size / 2f);
        badge.setBackground(background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size);
        params.gravity = Gravity.TOP;
        params.leftMargin = ConvertUtils.dp2px(2);
        params.topMargin = ConvertUtils.dp2px(6);
        tab.addView(badge, params);
        return tab;
    }
}
