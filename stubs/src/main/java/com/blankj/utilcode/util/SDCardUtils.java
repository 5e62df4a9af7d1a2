// Replacement for utilcode's SDCardUtils (com.blankj 1.30.7 is AndroidX-only): whether external storage is mounted.
package com.blankj.utilcode.util;

import android.os.Environment;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
