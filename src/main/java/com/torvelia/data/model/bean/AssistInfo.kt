/*
 * Serializable helper profile whose stage accessors read through the nested stage_info and whose
 * flags are "1"/"0" strings. toJson serializes the whole object, nested stage included, with a new
 * Gson.
 */
package com.torvelia.data.model.bean

import com.google.gson.Gson
import java.io.Serializable

/**
 * 小助手信息
 */
class AssistInfo: Serializable {
    var game_name:String=""

    var helper_id: String=""

    var icon: String=""

    var bg_icon: String=""

    var game_id: String=""

    var has_stage: String="0"

    /** 阶段信息 **/
    var stage_info: AssistStageInfo = AssistStageInfo()

    /** 是否显示攻略资讯（1显示，0不显示） **/
    var is_show_art: String="0"

    /** 游戏详情界面ios图标 **/
    var ios_icon: String=""

    fun toJson(): String {
        return Gson().toJson(this)
    }

    fun getStage(): String{
        return stage_info.stage
    }
    fun getStageId(): String{
        return stage_info.game_stage_id
    }

    fun showStrategy(): Boolean{
        // Only "1" counts as shown; the default "0" and any other value give false.
        return is_show_art=="1"
    }
}
