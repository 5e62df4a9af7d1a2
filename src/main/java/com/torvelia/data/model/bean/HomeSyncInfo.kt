/*
 * Gson maps api_no and is_sync onto these string fields, which default to empty.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HomeSyncInfo : Serializable {
    @SerializedName("api_no")
    var apiNo: String = ""

    @SerializedName("is_sync")
    var isSync: String = ""
}
