package com.torvelia.base.event.bean

/**
 * 收藏切换
 * @param rId 对应的id
 * @param countUp 数量增加为true，减少为false
 */
data class FavoriteToggleEvent(val rId: String?, val countUp: Boolean)
