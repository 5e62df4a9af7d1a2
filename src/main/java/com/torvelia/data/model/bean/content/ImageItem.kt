package com.torvelia.data.model.bean.content

import java.io.Serializable

/**
 * 图片
 * */
data class ImageItem(
    var imageUrl: String,
    var imageName: String,
    var isShrink: Boolean = false,
    var imageHeight: Int = 0,
    var width: Int = 0,
    var localPath: String
):Serializable
