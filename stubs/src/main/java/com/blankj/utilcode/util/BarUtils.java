// Replacement for utilcode's BarUtils (com.blankj 1.30.7 is AndroidX-only): status bar and action bar heights.
package com.blankj.utilcode.util;

import android.content.res.Resources;
import android.util.TypedValue;

public final class BarUtils {

    private BarUtils() {
    }

    /** The system's status_bar_height dimension, 0 if it has none. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    /** ?android:attr/actionBarSize in the app's theme, 0 if unresolved. */
    public static int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        if (!Utils.getApp().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) return 0;
        return TypedValue.complexToDimensionPixelSize(tv.data, Utils.getApp().getResources().getDisplayMetrics());
    }
}
