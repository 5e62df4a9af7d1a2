/*
 * Resolves and creates directory paths for app files, choosing between the app's internal cache
 * directory and a folder tree under the external storage root. init must run before the cache-path
 * methods, because they read the stored context. Log, picture and download paths go through
 * getCategoryPath, which picks the internal cache when WRITE_EXTERNAL_STORAGE is not granted and
 * otherwise uses a per-category folder under the JhStrategy root. Directory paths end with a
 * separator, so callers can append file names directly.
 */
package com.torvelia.library.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SDCardUtils;

import java.io.File;

public class StorageExpandUtil {
    private static Context context;

    public static void init(Context context) {
        // Keeping the application context means the static field never holds on to an Activity
        // that was passed in.
        StorageExpandUtil.context = context.getApplicationContext();
    }

    /**
     * 判断SDCard是否可用
     *
     * @return true : 可用<br> false : 不可用
     */
    public static boolean isSDCardEnable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 内置文件目录
     */
    public static String getInternalCachePath() {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * 外置文件目录，不可用时返回空字符串
     */
    public static String getExternalCachePath() {
        String path = "";
        // Both storage being mounted and the write permission are required; if either is missing,
        // the empty string is returned.
        if (SDCardUtils.isSDCardEnable() && PermissionUtils
                .isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // getExternalCacheDir can return null when shared storage is unavailable, so the path
            // stays empty in that case.
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                path = dir.getAbsolutePath() + File.separator;
            }
        }
        return path;
    }

    /**
     * 外部存储上的 JhStrategy 根目录，不存在时创建
     */
    public static String getStrategyPath() {
        String path = getExternalStoragePath() + "JhStrategy" + File.separator;
        // The result of createOrExistsDir is ignored, so the path is returned even if the folder
        // could not be created.
        FileUtils.createOrExistsDir(path);
        return path;
    }

    /**
     * log文件目录，没权限的时候也能写
     */
    public static String getLogPath() {
        return getCategoryPath("Log");
    }

    public static String getPicturePath() {
        return getCategoryPath("Picture");
    }

    public static String getPictureFile(String fileName) {
        return getPicturePath() + fileName;
    }

    public static String getDownloadPath() {
        return getCategoryPath("Download");
    }

    private static String getCategoryPath(String mark) {
        // The permission check is negated to form the policy: without write permission,
        // internalStoragePolicy is true.
        return getDirPath(mark, !PermissionUtils
                .isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    public static String getDirPath(String mark, boolean internalStoragePolicy) {
        String path;
        if (internalStoragePolicy) {
            // Under the internal policy, mark is not used, so Log, Picture and Download all
            // resolve to the same cache directory.
            path = getInternalCachePath();
        } else {
            path = getStrategyPath() + mark + File.separator;
        }
        FileUtils.createOrExistsDir(path);
        return path;
    }
}
