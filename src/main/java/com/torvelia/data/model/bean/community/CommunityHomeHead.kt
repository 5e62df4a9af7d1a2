/*
 * Describes the community home header that Gson fills from JSON: game, topic and live-room lists,
 * each left null when its key is missing. The nested item classes are also Serializable, so the
 * whole tree can go through Java serialization.
 */
package com.torvelia.data.model.bean.community

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommunityHomeHead(
    @SerializedName("game_list")
    val gameList: List<CommunityGameInfo>?,
    @SerializedName("topic_list")
    val topicList: List<CommunityTopic>?,
    @SerializedName("webcast_list")
    val liveRoomList: List<LiveRoomData>?
) : Serializable {
    /**
     * Discussion and read counts are kept as the strings sent, so parse them before any
     * arithmetic.
     */
    data class CommunityTopic(
        @SerializedName("topic_id")
        val topicId: String,
        @SerializedName("title")
        val topicTitle: String,
        @SerializedName("game_id")
        val gameId: String,
        @SerializedName("discuss_num")
        val discussNum: String,
        @SerializedName("read_num")
        val readNum: String
    ) : Serializable

    /**
     * title has no SerializedName, so Gson reads it from the JSON key title.
     */
    data class CommunityGameInfo(
        //游戏ID
        @SerializedName("game_id")
        val gameId: String,
        //游戏名称
        @SerializedName("game_name")
        val gameName: String,
        //游戏头像
        @SerializedName("icon")
        val gameIcon: String,
        val title: String
    ) : Serializable
}
