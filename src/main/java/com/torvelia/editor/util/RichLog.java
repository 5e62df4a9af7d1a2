/*
 * Writes info-level messages to the Android log, always under one fixed tag.
 */
package com.torvelia.editor.util;

import android.util.Log;

public class RichLog {
    public static void log(String message) {
        Log.i("====ccm====", message);
    }
}
