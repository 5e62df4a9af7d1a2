// Replacement for PictureSelector 2.x's PictureMimeType (not served for the support library): media kinds and type tests.
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /** The kind (ofImage/ofVideo) of a mime type such as "video/mp4". */
    public static int pictureToVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video") ? ofVideo() : ofImage();
    }

    /** True for the gif mime type and for a path or url naming a .gif file. */
    public static boolean isImageGif(String typeOrPath) {
        if (typeOrPath == null) return false;
        String s = typeOrPath.toLowerCase(Locale.US);
        int query = s.indexOf('?');
        return s.equals("image/gif") || (query < 0 ? s : s.substring(0, query)).endsWith(".gif");
    }

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
