/*
 * Pairs api_no with an untyped data list that stays null unless set.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SyncExtendInfo : Serializable {

    @SerializedName("api_no")
    var apiNo = ""

    @SerializedName("data")
    var data: List<Any>? = null


}
