// Replacement for utilcode's DeviceUtils (com.blankj 1.30.7 is AndroidX-only): the device facts the app reports.
package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    /** Settings.Secure.ANDROID_ID, "" when unset. */
    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The wlan0 hardware address, else the one WifiManager reports; "" when neither is known. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        try {
            WifiManager wm = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // Any address WifiManager reports is returned here, including the fixed placeholder
            // that newer systems give; utilcode instead skips that placeholder and tries further
            // sources.
            if (mac != null) return mac;
        } catch (Exception ignored) {
        }
        return "";
    }
}
