// Replacement for utilcode's IntentUtils (com.blankj 1.30.7 is AndroidX-only): the launch intent of an installed app.
package com.blankj.utilcode.util;

import android.content.Intent;

public final class IntentUtils {

    private IntentUtils() {
    }

    /** The package's launcher intent in a new task, or null when it has none. */
    public static Intent getLaunchAppIntent(String packageName) {
        if (packageName == null || packageName.isEmpty()) return null;
        Intent intent = Utils.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
        return intent == null ? null : intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
