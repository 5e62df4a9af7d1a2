// Replacement for zlw recorderlib's Logger (not served): formatted logcat lines, on while RecordManager.init asked for them.
package com.zlw.main.recorderlib.utils;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;

    public static void i(String tag, String format, Object... args) {
        if (enabled) Log.i(tag, String.format(format, args));
    }
}
