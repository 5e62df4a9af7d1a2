package com.torvelia.data.model.bean.community

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 直播间的关联游戏列表数据
 */
data class LiveRoomRelativeGameInfo(
    @SerializedName("game_list")
    val gameList: List<CommunityHomeHead.CommunityGameInfo>?
) : Serializable
