package com.torvelia.data.model.bean.content

import java.io.Serializable

/**
 * 游戏相关详情
 * */
class GamePackageEntity(
    var package_id: String,
    var game_id: String,
    var app_size: String,
    var version_code: Int,
    var version_name: String,
    var app_package: String,
    var app_file_url: String,
    var release_time: String,
    var create_time: String
) : Serializable
