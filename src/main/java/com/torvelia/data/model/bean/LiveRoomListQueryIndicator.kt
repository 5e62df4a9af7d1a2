/*
 * Query parameters added to QueryIndicator, serialized by Gson as game_id, wb_type and order_type,
 * each defaulting to string "0".
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import com.torvelia.base.indicator.QueryIndicator

class LiveRoomListQueryIndicator : QueryIndicator() {
    //游戏id
    @SerializedName("game_id")
    var gameId: String = "0"

    @SerializedName("wb_type")
    var platformType: String = "0"

    //排序条件
    @SerializedName("order_type")
    var orderType: String = "0"
}
