package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

/**
 * @Description: 版本信息
 */
data class VersionBannerInfo(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("href_type")
    var hrefType: String = "",
    @SerializedName("relation_id")
    var relationId: String = "",
    @SerializedName("content")
    var content: String = ""
) : IBaseLink()
