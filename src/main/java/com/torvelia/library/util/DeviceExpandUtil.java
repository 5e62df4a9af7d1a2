// Device facts JGlobalModel uploads: the hardware serial number.
package com.torvelia.library.util;

import android.os.Build;

public class DeviceExpandUtil {

    /**
     * The system reports "unknown" where the app may not read it.
     */
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }
}
