// Replacement for Google's Flexbox FlexboxLayout (the support-library versions are not served): a ViewGroup that lays its children in rows and wraps them.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children left to right in rows. With wrap on, a child that does not fit starts a new row.
 * The layout attributes flexWrap, justifyContent and alignItems are read by name; flexWrap defaults to wrap. A divider drawable, once set,
 * is drawn between rows (horizontal) or between the items of a row (vertical) and takes its intrinsic size.
 */
public class FlexboxLayout extends ViewGroup {

    /**
     * flexWrap starts as 1 (wrap) here, while Google's FlexboxLayout defaults to nowrap (0), so a
     * layout that omits flexWrap wraps its rows here but not there.
     */
    private int flexWrap = 1;
    private int justifyContent;
    private int alignItems = 4;
    private Drawable dividerHorizontal;
    private Drawable dividerVertical;
    /** Per row: first child index, end index (exclusive), used width, height. */
    private final List<int[]> lines = new ArrayList<>();

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("flexWrap".equals(name)) flexWrap = attrs.getAttributeIntValue(i, flexWrap);
            else if ("justifyContent".equals(name)) justifyContent = attrs.getAttributeIntValue(i, justifyContent);
            else if ("alignItems".equals(name)) alignItems = attrs.getAttributeIntValue(i, alignItems);
        }
    }

    /** Only the row direction (0), the one this app sets, is laid out. */
    public void setFlexDirection(int flexDirection) {
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    /**
     * A divider set here is drawn as soon as it is not null; Google's FlexboxLayout draws a
     * divider only where the showDivider flags ask for one, and those flags default to none.
     */
    public void setDividerDrawableHorizontal(Drawable divider) {
        dividerHorizontal = divider;
        setWillNotDraw(dividerHorizontal == null && dividerVertical == null);
        requestLayout();
    }

    public void setDividerDrawableVertical(Drawable divider) {
        dividerVertical = divider;
        setWillNotDraw(dividerHorizontal == null && dividerVertical == null);
        requestLayout();
    }

    private int dividerWidth() {
        return dividerVertical == null ? 0 : Math.max(0, dividerVertical.getIntrinsicWidth());
    }

    private int dividerHeight() {
        return dividerHorizontal == null ? 0 : Math.max(0, dividerHorizontal.getIntrinsicHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        lines.clear();
        int[] line = null;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                if (line != null) line[1] = i + 1;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (line == null || flexWrap != 0 && line[2] + dividerWidth() + w > available) {
                line = new int[]{i, i + 1, w, h};
                lines.add(line);
            } else {
                line[1] = i + 1;
                line[2] += dividerWidth() + w;
                line[3] = Math.max(line[3], h);
            }
            maxWidth = Math.max(maxWidth, line[2]);
        }
        int height = getPaddingTop() + getPaddingBottom() + Math.max(0, lines.size() - 1) * dividerHeight();
        for (int[] l : lines) {
            height += l[3];
            if (alignItems == 4) stretch(l, widthMeasureSpec);
        }
        setMeasuredDimension(resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** Gives every wrap-height child of the row the row's height. */
    private void stretch(int[] line, int widthMeasureSpec) {
        for (int i = line[0]; i < line[1]; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int h = line[3] - lp.topMargin - lp.bottomMargin;
            if (child.getVisibility() != GONE && lp.height == LayoutParams.WRAP_CONTENT && child.getMeasuredHeight() < h) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    /** Start offset and extra gap between items for the given justifyContent and free space. */
    static float[] justify(int justifyContent, int free, int count) {
        if (free <= 0) return new float[]{0, 0};
        switch (justifyContent) {
            case 1: return new float[]{free, 0};
            case 2: return new float[]{free / 2f, 0};
            case 3: return new float[]{0, count > 1 ? free / (float) (count - 1) : 0};
            case 4: return new float[]{free / (2f * count), free / (float) count};
            case 5: return new float[]{free / (count + 1f), free / (count + 1f)};
            default: return new float[]{0, 0};
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (int[] line : lines) {
            int count = 0;
            for (int i = line[0]; i < line[1]; i++) if (getChildAt(i).getVisibility() != GONE) count++;
            float[] just = justify(justifyContent, available - line[2], count);
            float x = getPaddingLeft() + just[0];
            for (int i = line[0]; i < line[1]; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                int space = line[3] - lp.topMargin - lp.bottomMargin - h;
                // alignItems baseline (3) falls through to the top edge here, like flex_start,
                // while Google's FlexboxLayout lines children up by their text baselines.
                int y = top + lp.topMargin + (alignItems == 1 ? space : alignItems == 2 ? space / 2 : 0);
                int left = Math.round(x) + lp.leftMargin;
                child.layout(left, y, left + w, y + h);
                x += lp.leftMargin + w + lp.rightMargin + dividerWidth() + just[1];
            }
            top += line[3] + dividerHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        for (int n = 0; n < lines.size(); n++) {
            int[] line = lines.get(n);
            boolean first = true;
            for (int i = line[0]; i < line[1] && dividerVertical != null; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                if (!first) {
                    int right = child.getLeft() - ((MarginLayoutParams) child.getLayoutParams()).leftMargin;
                    dividerVertical.setBounds(right - dividerWidth(), top, right, top + line[3]);
                    dividerVertical.draw(canvas);
                }
                first = false;
            }
            top += line[3];
            if (dividerHorizontal != null && n < lines.size() - 1) {
                dividerHorizontal.setBounds(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + dividerHeight());
                dividerHorizontal.draw(canvas);
            }
            top += dividerHeight();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /**
     * These params carry only size and margins; Google's FlexboxLayout.LayoutParams also holds
     * flexGrow, flexShrink, order, alignSelf and flexBasisPercent, and none of these is applied
     * here.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
