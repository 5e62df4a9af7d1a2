/*
 * Gson maps this game stage record to snake_case keys; toJson writes it back using those keys.
 */
package com.torvelia.data.model.bean

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StageInfo :Serializable{
    @SerializedName("game_id")
    var gameId: String = ""
    @SerializedName("game_stage_id")
    var gameStageId: String = ""
    @SerializedName("title")
    var title: String = ""
    @SerializedName("stage")
    var stage: String = ""
    /**
     * Defaults to "0", not empty, unlike the other fields.
     */
    @SerializedName("description")
    var description: String = "0"

    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
