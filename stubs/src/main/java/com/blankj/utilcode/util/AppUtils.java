// Replacement for utilcode's AppUtils (com.blankj 1.30.7 is AndroidX-only): this app's version and package, other apps' install and launch.
package com.blankj.utilcode.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    /** -1 when the package info cannot be read. */
    public static int getAppVersionCode() {
        PackageInfo info = ownInfo();
        return info == null ? -1 : info.versionCode;
    }

    /** "" when the package info cannot be read. */
    public static String getAppVersionName() {
        PackageInfo info = ownInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo ownInfo() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        try {
            Utils.getApp().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system installer on apk; from N on through the FileProvider of the given authority. */
    public static void installApp(File apk, String authority) {
        if (apk == null || !apk.isFile()) return;
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(Utils.getApp(), authority, apk) : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getApp().startActivity(intent);
    }

    /** Starts the launcher activity of packageName, if it has one. */
    public static void launchApp(String packageName) {
        Intent intent = IntentUtils.getLaunchAppIntent(packageName);
        if (intent != null) Utils.getApp().startActivity(intent);
    }
}
