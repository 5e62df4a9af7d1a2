/*
 * Immutable Serializable record whose properties map via Gson SerializedName to snake_case JSON
 * keys, e.g. version_code is held as a String, not a number. Every parameter has an empty-string
 * default, so Kotlin also generates a no-argument constructor.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class JhAboutInfo(

    @SerializedName("app_name")
    val appName: String = "",

    @SerializedName("qq_group")
    val qqGroup: String = "",

    @SerializedName("version_name")
    val versionName: String = "",

    @SerializedName("service_tel")
    val serviceTel: String = "",

    @SerializedName("user_agreement")
    val userAgreement: String = "",

    @SerializedName("version_code")
    val versionCode: String = "",

    @SerializedName("version_info")
    val versionInfo: String = "",

    @SerializedName("version_size")
    val versionSize: String = "",

    @SerializedName("email")
    val email: String = ""
): Serializable
