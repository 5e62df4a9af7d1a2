/*
 * Caches per-package install state and archive validity in process-wide maps; each answer is kept
 * until clear() empties every map.
 */
package com.torvelia.base.download

import android.content.pm.PackageInfo
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.torvelia.data.model.bean.DownloadInfo

/**
 * description:
 * 缓存应用的安装状态和安装包是否损坏
 */
object InfoCache {
    private val packageInfoMap = HashMap<String, PackageInfo?>()
    private val installMap = HashMap<String, Boolean>()
    private val brokenApkMap = HashMap<String, Boolean>()
    private val downloadInfoMap = HashMap<String, DownloadInfo>()

    fun clear() {
        packageInfoMap.clear()
        installMap.clear()
        brokenApkMap.clear()
        downloadInfoMap.clear()
    }

    fun isInstalled(pkg: String): Boolean {
        // Computed once per package; later calls return the stored value even if the install state
        // has since changed.
        return installMap[pkg] ?: AppUtils.isAppInstalled(pkg).apply {
            installMap[pkg] = this
        }
    }

    fun isApkBroken(pkg: String, filePath: String): Boolean {
        return brokenApkMap[pkg] ?: run {
            // Null archive info means broken; the cache key is the package alone, so another
            // filePath for the same package reuses the first answer.
            brokenApkMap[pkg] = Utils.getApp().packageManager.getPackageArchiveInfo(filePath, 0) == null
            brokenApkMap[pkg]!!
        }
    }
}
