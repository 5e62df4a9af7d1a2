// URL checks of the image screens: whether an image URL names a GIF.
package com.torvelia.library.util;

import java.util.Locale;

public class URLUtils {

    /**
     * Decided by the path's extension; a query or fragment after it is ignored.
     */
    public static boolean isGif(String url) {
        String path = url.split("[?#]", 2)[0];
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
