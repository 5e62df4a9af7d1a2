/*
 * Carries h_id and a Sort list; the list's JSON key is sync_json, not sort_json.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SyncExtendSortInfo : Serializable {

    @SerializedName("h_id")
    var hId = ""

    @SerializedName("sync_json")
    var sortJson: List<Sort>? = null


}
