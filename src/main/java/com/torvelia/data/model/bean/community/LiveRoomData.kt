/*
 * Holds one live room entry decoded by Gson; appPlatformType is checked against the platform codes
 * in the companion.
 */
package com.torvelia.data.model.bean.community

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson creates this class without calling the constructor, so the null defaults are not applied
 * and non-null fields can still be null when keys are missing.
 */
class LiveRoomData(
    @SerializedName("room_name")
    //直播间标题
    val roomName: String? = null,
    //主播名称
    val nickname: String? = null,
    //浏览人数
    @SerializedName("hn")
    val browserCount: String? = null,
    @SerializedName("room_src")
    //直播预览图标
    val previewRoomIcon: String? = null,
    @SerializedName("room_id")
    //直播间ID
    val roomId: String,
    @SerializedName("and_url")
    val uriPath: String,
    @SerializedName("wb_type")
    //直播间类型   --> 1:虎牙， 2. 斗鱼
    val appPlatformType: Int,
    @SerializedName("show_status")
    //直播状态
    val showStatus: Int,
    @SerializedName("live_url")
    val liveUrl: String,
    @SerializedName("pc_url")
    val pcLiveUrl: String
) : Serializable {
    /**
     * Possible values of appPlatformType, which Gson reads from wb_type.
     */
    companion object {
        //虎牙类型
        const val LIVE_TYPE_HUYA = 1

        //斗鱼类型
        const val LIVE_TYPE_DOUYU = 2
    }
}
