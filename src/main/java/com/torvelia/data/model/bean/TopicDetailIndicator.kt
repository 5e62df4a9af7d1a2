/*
 * Query parameters for a topic detail request, adding serialized order type, topic title and game
 * id to QueryIndicator.
 */
package com.torvelia.data.model.bean

import com.google.gson.annotations.SerializedName
import com.torvelia.base.indicator.QueryIndicator

/**
 * 帖子详情 indicator
 */
class TopicDetailIndicator : QueryIndicator() {
    @SerializedName("order_type")
    var orderType:Int = 0

    @SerializedName("topic_title")
    var topicTitle = ""

    /**
     * Defaults to "1", not to an empty string.
     */
    @SerializedName("game_id")
    var gameId = "1"
}
