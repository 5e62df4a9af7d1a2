/*
 * Plain serializable stage record; AssistInfo reads its stage and game_stage_id.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

/**
 * 小助手的阶段信息
 */
class AssistStageInfo :  Serializable {
    var game_id: String=""
    var game_stage_id: String=""
    var title: String=""
    var stage: String=""
    var description: String=""
}
