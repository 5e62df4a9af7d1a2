/*
 * Gives the current time as whole Unix seconds, either as a long or as a string, by truncating the
 * millisecond clock.
 */
package com.torvelia.library.util;

import com.blankj.utilcode.util.TimeUtils;

public class TimeExpandUtil {
    public static long getNowSeconds() {
        return TimeUtils.getNowMills() / 1000;
    }

    public static String getNowSecondsString() {
        return String.valueOf(getNowSeconds());
    }
}
