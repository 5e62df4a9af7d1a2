/*
 * Serializable Gson model of a tool; all five fields are strings that default to empty, so JSON
 * keys left out of a response leave them empty.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ToolInfo  : Serializable{

    @SerializedName("tool_id")
    var toolId: String = "" // 工具的ID
    @SerializedName("tool_name")
    var toolName: String = "" // 工具的名字
    @SerializedName("is_new")
    var isNew: String = "" // 是否是新的，1 表示是
    @SerializedName("tool_icon")
    var toolIcon: String = "" // 工具的图标
    @SerializedName("sort")
    var sort: String = "" // 工具的的序列
}
