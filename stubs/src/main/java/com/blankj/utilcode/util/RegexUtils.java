// Replacement for utilcode's RegexUtils (com.blankj 1.30.7 is AndroidX-only): whole-input regex match.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    private RegexUtils() {
    }

    /** Whether the whole non-empty input matches regex. */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
