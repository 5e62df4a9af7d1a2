/*
 * Debounces clicks with a 500 ms window kept in static state, either per view id or across all
 * views. Both checks share lastClickTime, so calling one affects the other.
 */
package com.torvelia.library.util;

import android.view.View;

public class ViewExpandUtil {
    private static long lastClickTime = 0;
    private static int lastViewId = -1;

    public static boolean isFastClick(View view) {
        return isFastClickById(view.getId());
    }

    public static boolean isFastClickById(int viewId) {
        long time = System.currentTimeMillis();
        // A repeat click is rejected without updating the time, so the window counts from the last
        // accepted click.
        if (Math.abs(lastClickTime - time) < 500 && lastViewId == viewId) {
            return true;
        }
        lastClickTime = time;
        lastViewId = viewId;
        return false;
    }

    public static boolean isFastClickAny() {
        long time = System.currentTimeMillis();
        // The id is ignored here, and lastViewId is not updated.
        if ((Math.abs(lastClickTime - time) < 500)) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
