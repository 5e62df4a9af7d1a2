/*
 * Base Gson model for a tag, extended by TagContentTagInfo and TagDetail; flags such as is_new and
 * has_child arrive as strings, with "1" meaning yes.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

open class TagInfo {
    @SerializedName("tag_id")
    var tagId: String = "" // 标签的ID
    @SerializedName("tag_name")
    var tagName: String = "" // 标签的名字
    @SerializedName("is_new")
    var isNew: String = "" // 是否是新的 1 表示是
    @SerializedName("tag_icon")
    var tagIcon: String = "" // 标签的图标
    @SerializedName("sort")
    var sort: String = ""
    @SerializedName("has_child")
    var hasChild: String = "" // 是否包含子标签 1 表示包含
    /**
     * Null when the response has no relation_param.
     */
    @SerializedName("relation_param")
    var relationParam: RelationParams? = null// 关联条件
    @SerializedName("is_jump")
    var isJump: String = ""             // 是否需要跳转

    /**
     * Maps the JSON key level1 to the property named level.
     */
    @SerializedName("level1")
    var level: String = ""
    @SerializedName("level2")
    var level2: String = ""
    @SerializedName("level3")
    var level3: String = ""

}
