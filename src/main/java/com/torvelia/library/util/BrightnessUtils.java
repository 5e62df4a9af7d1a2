/*
 * Reads the system screen brightness and reads or overrides one window's brightness, converting
 * between the 0–255 system scale and the 0.0–1.0 window attribute scale.
 */
package com.torvelia.library.util;

import android.provider.Settings;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;

public final class BrightnessUtils {

    /**
     * 获取系统当前亮度[0,255]
     * @return
     */
    public static int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            // Returns 0 when the setting cannot be read.
            systemBrightness = Settings.System.getInt(Utils.getApp().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 设置当前屏幕亮度
     * @param window
     * @param brightness[0,255]
     */
    public static void setWindowBrightness(@NonNull Window window, @IntRange(from = 0, to = 255) int brightness) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: 128 / 255.0f ≈ 0.502; setAttributes must be called for the change to take
        // effect.
        layoutParams.screenBrightness = brightness / 255.0f;
        window.setAttributes(layoutParams);
    }


    /**
     * 得到当前页面的屏幕亮度值,若未设置返回系统亮度
     * @param window
     * @return
     */
    public static int getWindowBrightness(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        float screenBrightness = params.screenBrightness;
        // A negative screenBrightness means the window sets no override, so the system value is
        // returned; otherwise, for example, 0.5 × 255 truncates to 127.
        return screenBrightness < 0 ? getSystemBrightness() : (int) (screenBrightness * 255);
    }
}
