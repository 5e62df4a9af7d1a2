package com.torvelia.base.event.bean

/**
 * 文章屏蔽事件
 */
data class DetailPagerShieldEvent(val shieldId: String)
