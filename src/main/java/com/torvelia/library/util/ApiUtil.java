/*
 * Compares the running device's SDK level against a given level and picks the matching
 * global-layout listener removal call.
 */
package com.torvelia.library.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * 系统版本控制类，判断一些api接口
 *
 */

public class ApiUtil {
    /**
     * 判断当前系统版本
     * @param version
     * @return
     */
    public static boolean isSdkGreaterThan(int version){
        // Strict comparison: passing the current SDK level returns false, unlike isSdkAtLeast.
        return Build.VERSION.SDK_INT > version;
    }

    /**
     * 判断当前系统版本
     * @param version
     * @return
     */
    public static boolean isSdkAtLeast(int version){
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * 移出View的globalLayout 监听.
     * 根据系统版本选择对应的移除接口
     *
     * @param view     监听的ViewTreeObserver
     * @param listener globalLayout 监听
     */
    @SuppressLint("NewApi")
    public static void removeGlobalLayoutListener(ViewTreeObserver view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older devices only have
        // the removeGlobalOnLayoutListener name.
        if (ApiUtil.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            view.removeOnGlobalLayoutListener(listener);
        } else {
            view.removeGlobalOnLayoutListener(listener);
        }
    }
}
