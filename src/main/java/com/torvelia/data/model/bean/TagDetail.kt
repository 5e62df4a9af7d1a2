/*
 * Adds a tag description, counts, aliases and related tags to TagInfo.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

class TagDetail: TagInfo() {
    @SerializedName("tag_des")
    var des: String = ""
    /**
     * Unannotated fields bind to JSON keys of their own names under Gson.
     */
    var art_cnt: String = ""
    var click_num: String = ""
    var alias_names: String = ""              // 别名列表
    @SerializedName("relation")
    var relationTags: List<ChildTagInfo>? = null // 关联列表

}
