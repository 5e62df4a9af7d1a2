/*
 * Child tag whose id and name Gson reads from tag_id and tag_name.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 标签子集
 */
class ChildTagInfo {
    @SerializedName("tag_id")
    var tagId = ""

    @SerializedName("tag_name")
    var tagName = ""
}
