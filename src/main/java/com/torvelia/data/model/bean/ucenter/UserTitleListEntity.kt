/*
 * Gson sorts a user's titles by the type_1 to type_4 keys, plus type_all, into nullable lists, so
 * any key missing from the JSON leaves its list null.
 */
package com.torvelia.data.model.bean.ucenter

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserTitleListEntity(
        @SerializedName("type_1")
        val officialTitleList: List<UserTitleEntity>? = null,
        @SerializedName("type_2")
        val anchorTitleList: List<UserTitleEntity>? = null,
        @SerializedName("type_3")
        val strategyTitleList: List<UserTitleEntity>? = null,
        @SerializedName("type_4")
        val transitionTitleList: List<UserTitleEntity>? = null,
        @SerializedName("type_all")
        val allTitleList: List<UserTitleEntity>? = null
) : Serializable
