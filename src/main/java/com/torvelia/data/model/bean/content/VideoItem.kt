package com.torvelia.data.model.bean.content

import java.io.Serializable

/**
 * 视频
 * */
data class VideoItem(
    var width: Int = 0,
    var height: Int = 0,
    var size: Int = 0,
    var url: String = "",
    var video_duration: Long = 0,
    var img_size: Long = 0,
    var bg_color: String? = "",
    var img_path: String? = ""
):Serializable
