/*
 * Holds one game's details as a Serializable data class. Every field has a default, so it can be
 * built with no arguments or from partial data.
 */
package com.torvelia.data.model.bean

import java.io.Serializable

/**
 * Only game_id, follow_status, first_letter, is_my and game_category can be reassigned. Only cnt
 * and share_info are nullable, and cnt starts as "1". Serializing an instance needs share_info's
 * type to be Serializable whenever it is set.
 */
data class GameInfo(
    //游戏ID
    var game_id: String = "",
    //游戏名字
    val game_name: String = "",
    val icon: String = "",
    val bg_icon: String = "",
    val introduct: String = "",
    //平台
    val platform: String = "",
    val sort: Int = 0,

    val game_type_name: String = "",
    val cover_img: String = "",
    //关注状态
    var follow_status: Int = 0,

    val title: String = "",
    val cnt: String? = "1",
    val down_url: String = "",
    //移动游戏版本号
    val version_code: Int = 0,
    val is_show_news: Int = 0,
    val is_show_gili: Int = 0,
    val is_show_wiki: Int = 0,
    val is_show_sq: Int = 0,
    val is_show_tool: Int = 0,
    //移动游戏版本名
    val version_name: String = "",
    //移动游戏的包名
    val game_package: String = "",

    var first_letter: String = "",
    var is_my: Boolean = false,

    //游戏类型
    var game_category: String = "",

    val share_info: ShareInfo? = null

) : Serializable
