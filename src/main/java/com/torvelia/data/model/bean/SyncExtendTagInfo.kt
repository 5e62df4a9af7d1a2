/*
 * Pairs m_id with a TagInfo list under tag_sort_json; the list defaults to null.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SyncExtendTagInfo : Serializable {

    @SerializedName("m_id")
    var mId = ""

    @SerializedName("tag_sort_json")
    var tagSortJson: List<TagInfo>? = null

}
