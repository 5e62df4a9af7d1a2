package com.torvelia.data.model.bean.ucenter

import java.io.Serializable

//我玩的游戏
data class UserGameStage(
    val game_id: String,
    val game_stage_id: String
):Serializable
