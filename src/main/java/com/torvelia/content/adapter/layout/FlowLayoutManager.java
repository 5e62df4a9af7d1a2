/*
 * Lays out RecyclerView items left to right, wrapping whenever the next item would pass the width
 * between the paddings, and scrolls only vertically. onLayoutChildren measures every item, records
 * its frame in itemRects and groups items into Row objects. finishRow closes each row and centers
 * the shorter items in it. layoutVisibleRows attaches only the rows that overlap the viewport
 * shifted by scrollOffset, and scrollVerticallyBy clamps the offset before laying out again.
 */
package com.torvelia.content.adapter.layout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private static final String TAG = FlowLayoutManager.class.getSimpleName();

    final FlowLayoutManager self = this;

    /**
     * Pixels scrolled from the top. scrollVerticallyBy clamps it to 0 through max(totalHeight
     * minus the usable height, 0).
     */
    private int scrollOffset = 0;

    private int availableWidth;
    private int right;
    private int left;
    private int top;

    /**
     * Sum of the row heights, without the top padding, raised to at least the usable height; it
     * sets the scroll limit.
     */
    protected int totalHeight = 0;

    protected int height;
    protected int width;

    private Row currentRow = new Row();

    private List<Row> rows = new ArrayList<>();

    /**
     * Frame of each non-GONE item, keyed by adapter position, in unscrolled coordinates that begin
     * at the top padding.
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();

    public FlowLayoutManager() {
        // Auto-measure lets a wrap_content RecyclerView size itself from this layout.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.d(TAG, "onLayoutChildren");
        totalHeight = 0;

        int offsetY = getPaddingTop();

        currentRow = new Row();

        rows.clear();
        itemRects.clear();

        removeAllViews();
        //没有数据，或者state.isPreLayout()）就暂不处理
        if (getItemCount() == 0) {
            // With no items, scrap whatever is attached and reset the scroll, so a later refill
            // starts at the top.
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        detachAndScrapAttachedViews(recycler);

        // Width, padding and availableWidth are captured here and used by the row loop below.
        if (getChildCount() == 0) {
            width = getWidth();
            height = getHeight();
            left = getPaddingLeft();
            right = getPaddingRight();
            top = getPaddingTop();
            availableWidth = width - left - right;
        }

        int line_height = 0;

        int offsetX = 0;
        //只考虑竖直滚动的暂不处理水平滚动

        for (int i = 0; i < getItemCount(); i++) {
            Log.d(TAG, "index:" + i);
            View child = recycler.getViewForPosition(i);
            // GONE items take no space and get no rect; a GONE last item still closes the open row.
            if (View.GONE == child.getVisibility()) {
                if (i == getItemCount() - 1) {
                    finishRow();
                    totalHeight += line_height;
                }
                continue;
            }
            measureChildWithMargins(child, 0, 0);
            int childWidth = getDecoratedMeasuredWidth(child);
            int childHeight = getDecoratedMeasuredHeight(child);
            //保存每个item的位置信息
            if (offsetX + childWidth <= availableWidth) {
                // The item fits on the current row: it starts at the running offsetX plus the left
                // padding, and the row takes the height of its tallest item. For example, with
                // availableWidth 300 and widths 120, 120 and 100, the first two land at x 0 and
                // 120, and the third gives 340 > 300 and wraps.
                int offsetX2 = offsetX + left;
                Rect frame = itemRects.get(i);
                if (frame == null) {
                    frame = new Rect();
                }
                frame.set(offsetX2, offsetY, offsetX2 + childWidth, offsetY + childHeight);
                itemRects.put(i, frame);
                line_height = Math.max(line_height, childHeight);
                FlowLayoutManager.Item tempItem = new FlowLayoutManager.Item(childHeight, child, frame);
                currentRow.addItem(tempItem);
                currentRow.setTop(offsetY);
                currentRow.setHeight(line_height);
                offsetX += childWidth;
            } else {        //换行
                // Wrapping closes the current row, moves offsetY down by that row's height and
                // starts the new row with this item at the left padding. An item wider than
                // availableWidth lands here even at the start of a row, which first closes an
                // empty row of height 0.
                finishRow();

                offsetY += line_height;
                totalHeight += line_height;
                line_height = childHeight;

                offsetX = childWidth;
                int offsetX2 = left;
                Rect frame = itemRects.get(i);
                if (frame == null) {
                    frame = new Rect();
                }
                frame.set(offsetX2, offsetY, offsetX2 + childWidth, offsetY + childHeight);
                itemRects.put(i, frame);
                FlowLayoutManager.Item tempItem = new FlowLayoutManager.Item(childHeight, child, frame);
                currentRow.addItem(tempItem);
                currentRow.setTop(offsetY);
                currentRow.setHeight(line_height);
            }

            // The last item closes the final row and adds its height, since no later item triggers
            // a wrap.
            if (i == getItemCount() - 1) {
                finishRow();
                totalHeight += line_height;
            }

        }

        //修正totalHeight
        totalHeight = Math.max(totalHeight, getUsableHeight());

        Log.d(TAG, "onLayoutChildren totalHeight:" + totalHeight);
        layoutVisibleRows(recycler, state);
    }

    private void layoutVisibleRows(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes attach nothing.
        if (state.isPreLayout()) return;

        // Viewport in the same coordinates as the row tops, moved down by scrollOffset. For
        // example, height 600, no padding and scrollOffset 300 give 300 to 900.
        Rect displayRect = new Rect(
                getPaddingLeft(),
                getPaddingTop() + scrollOffset,
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() + scrollOffset
        );


        for (int row = 0; row < rows.size(); row++) {
            Row item = rows.get(row);
            float rowTop = item.top;
            float rowBottom = rowTop + item.height;

            // A row is shown if it overlaps the viewport at all, so a row from 250 to 310 is shown
            // for a viewport starting at 300.
            if (rowTop < displayRect.bottom && displayRect.top < rowBottom) {
                List<FlowLayoutManager.Item> views = item.items;
                for (int index = 0; index < views.size(); index++) {
                    View view = views.get(index).view;
                    measureChildWithMargins(view, 0, 0);
                    addView(view);
                    Rect frame = views.get(index).rect;
                    // Frames are unscrolled, so subtracting scrollOffset gives the on-screen
                    // positions.
                    layoutDecoratedWithMargins(view, frame.left, frame.top - scrollOffset, frame.right, frame.bottom - scrollOffset);

                }
            } else {
                List<FlowLayoutManager.Item> views = item.items;
                // The rows still hold these views, so they are removed, not recycled into the pool.
                for (int index = 0; index < views.size(); index++) {
                    View view = views.get(index).view;
                    removeView(view);
                }
            }
        }
    }

    private void finishRow() {
        List<FlowLayoutManager.Item> views = currentRow.items;
        for (int j = 0; j < views.size(); j++) {
            FlowLayoutManager.Item mitem = views.get(j);
            View view = mitem.view;

            int position = getPosition(view);
            float startPosition = itemRects.get(position).top;

            // Items start at the row top, so any item shorter than the row's final height moves
            // down to center it, and that height includes taller items added later. For example,
            // row top 100, height 60 and item height 40 give (60-40)/2+100 = 110, so the frame
            // becomes 110 to 150; an item as tall as the row keeps its frame.
            if (startPosition < (currentRow.height - views.get(j).height) / 2f + currentRow.top) {

                Rect frame = itemRects.get(position);
                if (frame == null) {
                    frame = new Rect();
                }


                int fixOffsetX = itemRects.get(position).left;
                int fixOffsetY = (int) ((currentRow.height - views.get(j).height) / 2f + currentRow.top);

                frame.set(
                        fixOffsetX,
                        fixOffsetY,
                        itemRects.get(position).right,
                        (int) ((currentRow.height - views.get(j).height) / 2f + currentRow.top + getDecoratedMeasuredHeight(view))
                );
                itemRects.put(position, frame);

                // layoutVisibleRows reads the Item's rect, so it gets the centered frame.
                mitem.setRect(frame);
                views.set(j, mitem);
            }

        }

        currentRow.items = views;

        rows.add(currentRow);
        currentRow = new Row();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.d("TAG", "totalHeight:" + totalHeight);
        int willScroll = dy;
        // Clamp so scrolling stops at the top and at the last row; the limit is never negative,
        // also for an empty list, whose totalHeight stays 0. E.g. offset 50, dy -80 scrolls -50.
        if (scrollOffset + dy < 0) {
            willScroll = -scrollOffset;
        } else if (scrollOffset + dy > Math.max(totalHeight - getUsableHeight(), 0)) {
            willScroll = Math.max(totalHeight - getUsableHeight(), 0) - scrollOffset;
        }
        scrollOffset += willScroll; //累计总偏移量
        // Attached children move by the clamped amount, then layoutVisibleRows attaches rows that
        // came into view and removes those that left.
        offsetChildrenVertical(-willScroll);
        layoutVisibleRows(recycler, state);
        // Returning the clamped amount tells RecyclerView how far it really scrolled, which stops
        // scrolling at the ends.
        return willScroll;
    }

    private int getUsableHeight() {
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }

    /**
     * One wrapped line: top is its y in unscrolled coordinates and height is the decorated height
     * of its tallest item.
     */
    public class Row {
        List<Item> items = new ArrayList<>();
        float top;
        float height;

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void addItem(Item item) {
            items.add(item);
        }

    }

    /**
     * One laid-out child with its frame and its decorated measured height, which finishRow
     * compares against the row height.
     */
    public class Item {
        Rect rect;
        View view;
        int height;

        public void setRect(Rect rect) {
            this.rect = rect;
        }

        public Item(int childHeight, View child, Rect frame) {
            height = childHeight;
            view = child;
            rect = frame;
        }

    }
}
