/*
 * Gson model of one tag with its content list; ids, sort and is_new are all kept as strings.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

class TagContnetListInfo  {

    @SerializedName("tag_id")
    var tagId: String = ""
    @SerializedName("tag_name")
    var tagName: String = ""
    @SerializedName("sort")
    var sort: String = ""
    @SerializedName("is_new")
    var isNew: String = ""
    @SerializedName("tag_icon")
    var tagIcon: String = ""
    /**
     * Null when the JSON lacks content_list.
     */
    @SerializedName("content_list")
    var contentList: List<ContentListInfo>? = null

}
