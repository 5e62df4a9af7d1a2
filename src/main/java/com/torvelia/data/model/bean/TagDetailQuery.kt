/*
 * Tag detail request parameters; sortType defaults to "0".
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import com.torvelia.base.indicator.QueryIndicator

class TagDetailQuery : QueryIndicator() {

    /**
     * lateinit: reading it before assignment throws.
     */
    @SerializedName("tag_id")
    lateinit var tagID: String       // 标签的ID
    @SerializedName("sort_type")
    var sortType: String = "0"   // 排序的类型

}
