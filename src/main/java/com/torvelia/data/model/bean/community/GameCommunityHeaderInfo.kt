package com.torvelia.data.model.bean.community

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @param liveRoomList 直播列表数据
 * @param game_info 游戏信息
 */
data class GameCommunityHeaderInfo(
    val game_info: EnterCommunityGameInfo,
    @SerializedName("webcast_list")
    val liveRoomList: List<LiveRoomData>?
) : Serializable {

    /**
     * @param icon 游戏头像
     * @param postsNum 帖子总数
     * @param browserNum 浏览总数
     * @param game_id 游戏id
     * @param game_name 游戏名
     * @param introduct 游戏简介
     * @param follow_status 是否已关注该游戏
     */
    data class EnterCommunityGameInfo(
        val game_id: String,
        val game_name: String,
        val introduct: String,
        val icon: String,
        val follow_status: String,
        @SerializedName("invi_cnt")
        val postsNum: String,
        @SerializedName("read_cnt")
        val browserNum: String
    ) : Serializable


}
