/*
 * An EditText that forwards selection changes to one optional listener and records where the last
 * touch went down. The listener is told before the platform's own selection handling runs. The
 * touch fields are refreshed only on ACTION_DOWN, so during a drag they still hold the starting
 * point.
 */
package com.torvelia.editor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class RichEditText extends EditText {
    private onSelectionChangedListener selectionListener;

    /**
     * Public so callers can read the last press point; 0 until the first touch-down, and X is
     * view-relative and truncated to int.
     */
    public int lastTouchX;
    /**
     * Raw Y is in screen coordinates, unlike the view-relative X above.
     */
    public int lastTouchRawY;

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectionChangedListener(onSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selStart, selEnd);
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getX();
                lastTouchRawY = (int) event.getRawY();
                break;
        }
        // The event is always passed on, so normal cursor placement and selection still happen.
        return super.onTouchEvent(event);
    }

    public interface onSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }
}
