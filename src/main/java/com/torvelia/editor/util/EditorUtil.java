/*
 * Encodes booleans as "1" or "0" strings and reads any character except '0' as true.
 */
package com.torvelia.editor.util;

public class EditorUtil {
    public static String toFlag(boolean flag) {
        return flag ? "1" : "0";
    }

    public static boolean isNotZeroChar(char ch) {
        return ch != '0';
    }
}
