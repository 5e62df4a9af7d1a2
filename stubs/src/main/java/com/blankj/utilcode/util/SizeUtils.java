// Replacement for utilcode's SizeUtils (com.blankj 1.30.7 is AndroidX-only): dp to pixels.
package com.blankj.utilcode.util;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return ConvertUtils.dp2px(dpValue);
    }
}
