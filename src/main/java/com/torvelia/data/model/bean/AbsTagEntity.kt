/*
 * Holds two TagInfo lists that Gson fills from JSON; either list stays null when its key is
 * absent.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AbsTagEntity : Serializable {

    @SerializedName("customTag")
    var customTag: List<TagInfo>? = null
    @SerializedName("otherTag")
    var otherTag: List<TagInfo>? = null
}
