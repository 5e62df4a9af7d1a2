// Replacement for Google's Flexbox FlexboxLayoutManager (the support-library versions are not served): a RecyclerView layout manager that lays items in wrapping rows.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Items flow left to right and wrap into rows; the rows scroll vertically. Only the row direction (0), the one this app sets, is laid out. */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = 1;
    private int justifyContent;
    /** Each item's frame, margins included, in content coordinates. */
    private Rect[] frames = new Rect[0];
    private int contentHeight;
    private int scrollOffset;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * Column directions are ignored, so items always flow in rows, while Google's manager lays
     * items out in columns for directions 2 and 3.
     */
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

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        frames = new Rect[count];
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop(), lineStart = 0, lineWidth = 0, lineHeight = 0;
        for (int i = 0; i <= count; i++) {
            int w = 0, h = 0;
            if (i < count) {
                View view = recycler.getViewForPosition(i);
                measureChildWithMargins(view, 0, 0);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
                h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
                recycler.recycleView(view);
            }
            if (i == count || i > lineStart && flexWrap != 0 && lineWidth + w > available) {
                float[] just = FlexboxLayout.justify(justifyContent, available - lineWidth, i - lineStart);
                for (int j = lineStart; j < i; j++) {
                    frames[j].offset(getPaddingLeft() + Math.round(just[0] + just[1] * (j - lineStart)), top);
                }
                top += lineHeight;
                lineStart = i;
                lineWidth = lineHeight = 0;
            }
            if (i < count) {
                // Each item sits at the top of its row with its own height; Google's manager
                // defaults alignItems to stretch and gives wrap-height items the row's height.
                frames[i] = new Rect(lineWidth, 0, lineWidth + w, h);
                lineWidth += w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = Math.max(-scrollOffset, Math.min(dy, Math.max(0, contentHeight - getHeight()) - scrollOffset));
        scrollOffset += scrolled;
        fill(recycler);
        return scrolled;
    }

    /** Attaches the items whose frames meet the visible window and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < frames.length; i++) {
            Rect r = frames[i];
            if (r.bottom <= scrollOffset || r.top >= scrollOffset + getHeight()) continue;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, r.left, r.top - scrollOffset, r.right, r.bottom - scrollOffset);
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        while (!scrap.isEmpty()) recycler.recycleView(scrap.get(0).itemView);
    }

    /**
     * Only width and height are kept here; Google's FlexboxLayoutManager.LayoutParams also carries
     * flexGrow, flexShrink, alignSelf and order.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
