/*
 * Describes one downloadable file: Gson fills the id, name, URL and version fields, the local file
 * is fileName inside parentPath, and buildFromOther copies matching string fields from any object
 * by reflection. The path and existence check are worked out again on each call, so they follow
 * later changes to either field.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import com.torvelia.library.util.StorageExpandUtil

import java.io.File

/**
 * downloadManager 基础信息实体
 */
open class DownloadInfo {
    @SerializedName("game_id")
    var id = ""

    @SerializedName("app_name")
    var fileName = ""

    @SerializedName("app_down_url")
    var fileUrl = ""

    @SerializedName("app_version_name")
    var versionName = ""

    @SerializedName("app_version_code")
    var versionCode = ""

    @SerializedName("package_name")
    var packageName = ""

    @SerializedName("app_version_size")
    var packageSize = "0"

    /**
     * Read from the storage helper when each instance is created; the !! throws if it returns
     * null.
     */
    public open var parentPath = StorageExpandUtil.getDownloadPath()!!

    var passIfComplete = true

    var hasNewerVersion = false

    var reDownload = false

    fun getFilePath(): String {
        return File(parentPath, fileName).absolutePath
    }

    fun checkExist(): Boolean {
        return getFile().exists()
    }

    fun getFile(): File {
        return File(parentPath, fileName)
    }

    companion object {
        //根据其他类字段值，构建DownloadInfo实体
        fun buildFromOther(other: Any): DownloadInfo {
            val downloadInfo = DownloadInfo()
            // Field names are matched by substring, not by equality, and a later match overwrites
            // an earlier one. A null or non-String value makes the cast throw.
            for (field in other.javaClass.declaredFields) {
                field.isAccessible = true
                if (field.name.contains("app_name")) {
                    downloadInfo.fileName = field[other] as String
                } else if (field.name.contains("app_down_url")){
                    downloadInfo.fileUrl = field[other] as String
                }else if (field.name.contains("app_version_name")){
                    downloadInfo.versionName = field[other] as String
                }else if (field.name.contains("app_version_code")){
                    downloadInfo.versionCode = field[other] as String
                }else if (field.name.contains("package_name")){
                    downloadInfo.packageName = field[other] as String
                }
            }
            // id, packageSize and parentPath keep their defaults.
            return downloadInfo
        }
    }
}
