// Replacement for utilcode's PhoneUtils (com.blankj 1.30.7 is AndroidX-only): device id and IMEI from TelephonyManager (callers hold READ_PHONE_STATE).
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    /** "" when unknown; newer systems may throw SecurityException, which callers catch. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId() {
        TelephonyManager tm = tm();
        String id = tm == null ? null : tm.getDeviceId();
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return getDeviceId();
        TelephonyManager tm = tm();
        String imei = tm == null ? null : tm.getImei();
        return imei == null ? "" : imei;
    }

    private static TelephonyManager tm() {
        return (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
