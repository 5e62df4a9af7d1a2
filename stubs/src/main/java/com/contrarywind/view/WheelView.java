// Replacement for contrarywind's WheelView (Android-PickerView's wheel, not served for the support library): a vertical wheel of the adapter's items.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Shows the adapter's items in rows with the current one in the middle between two lines. Dragging or flinging turns the wheel, a tap on a
 * row turns it to that row, and when the wheel comes to rest on an item the listener hears of it.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    /** Scroll position in pixels; the item at the centre is offset / rowHeight. */
    private float offset;
    private int lastReported = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        // The attribute set only reaches View here, whereas the library also reads its own wheel
        // attributes from it, such as gravity, text colours, text size and divider colour, so
        // those XML settings have no effect.
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        rowHeight = Math.round(paint.getTextSize() * 2.2f);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset = clamp(offset + dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int max = cyclic ? Integer.MAX_VALUE : maxOffset(), min = cyclic ? Integer.MIN_VALUE : 0;
                scroller.fling(0, Math.round(offset), 0, Math.round(-vy), 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                settle(Math.round((e.getY() - getHeight() / 2f) / rowHeight));
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        offset = clamp(offset);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        offset = clamp(offset);
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        offset = clamp(currentItem * (float) rowHeight);
        lastReported = getCurrentItem();
        invalidate();
    }

    public int getCurrentItem() {
        int count = count();
        return count == 0 ? 0 : (Math.round(offset / rowHeight) % count + count) % count;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int maxOffset() {
        return Math.max(0, count() - 1) * rowHeight;
    }

    private float clamp(float value) {
        return cyclic && count() > 0 ? value : Math.max(0, Math.min(value, maxOffset()));
    }

    /** Turns the wheel by the given number of rows from the nearest row and rests there. */
    private void settle(int rows) {
        int from = Math.round(offset);
        int to = Math.round(clamp((Math.round(offset / rowHeight) + rows) * (float) rowHeight));
        if (to != from) {
            scroller.startScroll(0, from, 0, to - from, 200);
            postInvalidateOnAnimation();
        } else if (listener != null && getCurrentItem() != lastReported) {
            lastReported = getCurrentItem();
            listener.onItemSelected(lastReported);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) settle(0);
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrY());
            if (scroller.isFinished()) settle(0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, paint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, paint);
        int count = count();
        if (count == 0) return;
        float position = offset / rowHeight;
        int rows = (int) Math.ceil(getHeight() / 2f / rowHeight) + 1;
        for (int i = (int) Math.floor(position) - rows; i <= (int) Math.ceil(position) + rows; i++) {
            if (!cyclic && (i < 0 || i >= count)) continue;
            float distance = Math.abs(i - position);
            paint.setColor(distance < 0.5f ? 0xFF2A2A2A : 0xFFA8A8A8);
            // Rows are drawn flat, with alpha fading by distance from the centre, whereas the
            // library draws them bent as on a cylinder, with separate paints for the centre and
            // outer text.
            paint.setAlpha(Math.max(0, Math.round(255 * (1 - distance / (VISIBLE_ROWS / 2f + 1)))));
            float baseline = centerY + (i - position) * rowHeight - (paint.descent() + paint.ascent()) / 2;
            // Every item is shown through String.valueOf, whereas the library shows an
            // IPickerViewData item by its getPickerViewText and pads an Integer from 0 to 9 to two
            // digits, so 5 reads "5" here but "05" there.
            canvas.drawText(String.valueOf(adapter.getItem((i % count + count) % count)), centerX, baseline, paint);
        }
    }
}
