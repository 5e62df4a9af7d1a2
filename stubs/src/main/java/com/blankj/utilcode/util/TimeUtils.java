// Replacement for utilcode's TimeUtils (com.blankj 1.30.7 is AndroidX-only): the current time.
package com.blankj.utilcode.util;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
