/*
 * Stateless string helpers for converting full-width characters to half-width, zero-padding, comma
 * joining, compact count formatting with k and 万 suffixes, and hashtag concatenation. The same
 * class also opens a URI through a view intent.
 */
package com.torvelia.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

public class StringExpandUtil {
    /**
     * 全角字符转半角
     */
    public static String toHalfWidth(String source) {
        char[] c = source.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ordinary ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // U+FF01 to U+FF5E are shifted down by 65248 into ASCII 33 to 126; for example,
            // full-width Ａ (65313) becomes A (65).
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        source = new String(c);
        return source;
    }

    public static String formatTwoDigits(int time) {
        String res = time + "";
        // For example, 7 gives "07" and 12 gives "12".
        if (time < 10) {
            res = "0" + time;
        }
        return res;
    }

    public static String listToString(List<String> ss) {
        String ret = "";
        // Both a null list and an empty list give the empty string.
        if (ss != null && ss.size() > 0)
            ret = TextUtils.join(",", ss);
        return ret;
    }

    public static String formatCount(int num) {
        DecimalFormat df = new DecimalFormat("0.0");
        String res;
        // With one decimal place, 1500 gives "1.5k" and 25000 gives "2.5万". 9999 gives 9.999,
        // which rounds to "10.0k".
        if (num >= 1000 && num < 10000) {
            res = df.format(num * 1.0f / 1000) + "k";
        } else if (num >= 10000) {
            res = df.format(num * 1.0f / 10000) + "万";
        } else {
            res = String.valueOf(num);
        }
        return res;
    }

    public static String joinHashtags(List<String> ss) {
        String ret = "";
        if (ss != null && ss.size() > 0) {
            for (String s : ss) {
                // Items without a leading # are dropped, and the rest are joined with no
                // separator: ["#a","b","#c"] gives "#a#c".
                if (s.startsWith("#")) {
                    ret += s;
                }
            }
        }
        return ret;
    }

    public static boolean openUri(Context context, String uriString) {
        boolean result = false;
        if (context == null || uriString == null) {
            return result;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // true means a matching activity was resolved; an exception from startActivity is only
            // printed and does not change the result.
            result = true;
        }
        return result;
    }
}
