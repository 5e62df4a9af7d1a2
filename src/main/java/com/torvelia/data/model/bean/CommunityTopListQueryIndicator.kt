/*
 * Extends QueryIndicator with a game id, serialized as game_id and defaulting to the string "0".
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import com.torvelia.base.indicator.QueryIndicator

/**
 * 社区详情TOP列表
 */
class CommunityTopListQueryIndicator : QueryIndicator() {

    @SerializedName("game_id")
    var gameId = "0"

}
