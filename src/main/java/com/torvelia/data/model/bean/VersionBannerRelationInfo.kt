/*
 * Serializable holder for one related article id, serialized as art_id.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VersionBannerRelationInfo(
    @SerializedName("art_id")
    var art_id: String = ""
) : Serializable
