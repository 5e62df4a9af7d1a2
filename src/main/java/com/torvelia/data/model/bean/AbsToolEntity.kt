/*
 * Holds two ToolInfo lists that Gson fills from JSON; either list stays null when its key is
 * missing.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AbsToolEntity : Serializable {
    @SerializedName("customTool")
    var customTool: List<ToolInfo>? = null
    @SerializedName("otherTool")
    var otherTool: List<ToolInfo>? = null
}
