package com.torvelia.base.event.bean

/**
 * 更新模块是否显示的事件
 */
data class ModuleStatusEvent(val mid: String, val isTop: String = "", val isShow: String = "")
