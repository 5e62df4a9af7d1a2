// Replacement for utilcode's FileUtils (com.blankj 1.30.7 is AndroidX-only): the file checks and the copy the app calls.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /** Asked when the destination exists: true replaces it, false keeps it (and the copy counts as done). */
    public interface OnReplaceListener {
        boolean onReplace();
    }

    private FileUtils() {
    }

    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        File file = getFileByPath(filePath);
        return file != null && file.exists();
    }

    /** Whether the directory exists afterwards (false if a plain file stands there). */
    public static boolean createOrExistsDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /** Copies the file src to dest, creating dest's folder; false when src is missing or is dest, or on failure. */
    public static boolean copyFile(File src, File dest, OnReplaceListener listener) {
        if (src == null || dest == null || !src.isFile()) return false;
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) return false;
        if (dest.exists()) {
            if (listener != null && !listener.onReplace()) return true;
            if (!dest.delete()) return false;
        }
        File parent = dest.getAbsoluteFile().getParentFile();
        if (parent != null && !createOrExistsDir(parent.getPath())) return false;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            dest.delete();
            return false;
        }
    }
}
