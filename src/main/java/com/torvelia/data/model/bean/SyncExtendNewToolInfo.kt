/*
 * Wraps a tool_lose_json list of ToolsBean entries, null until assigned.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SyncExtendNewToolInfo : Serializable {

    @SerializedName("tool_lose_json")
    var toolLoseJson: List<ToolsBean>? = null

}
