/*
 * Puts plain text on the system clipboard through the application context from Utils.getApp(),
 * replacing the current primary clip with one labelled "text".
 */
package com.torvelia.library.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 剪贴板
 */

public final class ClipboardUtils {

    /**
     * 复制文字到剪贴版
     * @param text
     */
    public static void copyText(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
