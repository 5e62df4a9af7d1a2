/*
 * Extends QueryIndicator with an order type, default 0, and a game id kept as a String that
 * defaults to "0".
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import com.torvelia.base.indicator.QueryIndicator

class CommunityGameQueryIndicator : QueryIndicator() {
    @SerializedName("order_type")
    var orderType = 0

    @SerializedName("game_id")
    var gameId = "0"
}
