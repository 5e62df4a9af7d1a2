// Replacement for utilcode's StringUtils (com.blankj 1.30.7 is AndroidX-only): the emptiness test the app calls.
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
