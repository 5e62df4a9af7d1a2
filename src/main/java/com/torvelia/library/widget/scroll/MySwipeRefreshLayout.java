/*
 * A SwipeRefreshLayout that lets its pull-to-refresh logic see a move only when no refresh is
 * running and the finger has gone at least 100 pixels down, further vertically than horizontally;
 * otherwise the child keeps the touch.
 */
package com.torvelia.library.widget.scroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private int downX = 0;
    private int downY = 0;

    public MySwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the thresholds do not depend on where the layout
                // sits.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                int dY = moveY - downY;
                // 只在明显向下拖动且未刷新时才交给下拉刷新处理
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY) || isRefreshing() || dY < 100) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
