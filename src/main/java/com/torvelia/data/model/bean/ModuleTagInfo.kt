/*
 * Gson-mapped module tag info, holding a module id string from m_id and its tag list from tags.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

class ModuleTagInfo {

    /**
     * m_id : 122
     * tags : [{"t_name":"钻石商店-标签"}]
     */
    @SerializedName("m_id")
    var mId: String = ""

    @SerializedName("tags")
    var tags: List<TagInfo>? = null
}
