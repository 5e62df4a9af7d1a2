/*
 * Same shape as SyncExtendTagInfo, but holds ToolInfo entries under tool_sort_json.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SyncExtendToolInfo : Serializable {

    @SerializedName("m_id")
    var mId = ""

    @SerializedName("tool_sort_json")
    var toolSortJson: List<ToolInfo>? = null

}
