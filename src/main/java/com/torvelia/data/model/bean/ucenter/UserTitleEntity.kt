/*
 * Gson maps one title's type code and text, defaulting to 0 and an empty string.
 */
package com.torvelia.data.model.bean.ucenter

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserTitleEntity(
        @SerializedName("type")
        var titleType: Int = 0,
        @SerializedName("title")
        var titleName: String = ""
) : Serializable {
    /**
     * Type codes whose numbers match the type_1 to type_4 keys in grouped title lists.
     */
    companion object {
        const val USER_TITLE_OFFICIAL_TYPE = 1
        const val USER_TITLE_ANCHOR_TYPE = 2
        const val USER_TITLE_STRATEGY_TYPE = 3
        const val USER_TITLE_TRANSITION_TYPE = 4
    }
}
