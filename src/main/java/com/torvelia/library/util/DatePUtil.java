package com.torvelia.library.util;

/**
 * Base of DateUtil: how long ago a post or an article appeared, for list items.
 */
public class DatePUtil {

    /** Relative time within this year, the full date before it; seconds or milliseconds. */
    public static String formatGapTime(long time) {
        return DateUtil.formatDateOrRelative(time);
    }

    public static String formatReleaseTime(long time) {
        return formatGapTime(time);
    }
}
