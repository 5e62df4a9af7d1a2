// Replacement for PictureSelector 2.x's PictureFileUtils (not served for the support library): the file helpers this app calls.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /** Where the picker keeps its compressed and cropped copies. */
    public static File cacheDir(Context context) {
        File base = context.getExternalCacheDir();
        File dir = new File(base != null ? base : context.getCacheDir(), "picture_cache");
        dir.mkdirs();
        return dir;
    }

    /** Deletes the picker's compressed and cropped copies. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    /** Path of fileName in dirPath (the camera folder when empty), creating the folder. */
    public static String createDir(Context context, String fileName, String dirPath) {
        File dir = dirPath == null || dirPath.isEmpty()
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                : new File(dirPath);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    public static void copyFile(String from, String to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
