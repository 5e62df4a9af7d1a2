/*
 * Immutable body that reports one user action; all four strings are required.
 */
package com.torvelia.data.model.bean

data class TriggerUserEventBody(
    val search_word : String,             // 搜索词
    val game_id : String,                 // 游戏id
    val type_title : String,              // 内容类型
    val title : String                    // 用户操作点
)
