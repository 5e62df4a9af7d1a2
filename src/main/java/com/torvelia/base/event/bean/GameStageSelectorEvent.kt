package com.torvelia.base.event.bean

/**
 * 选择专区事件
 */
data class GameStageSelectorEvent(val isSelectorStage: Boolean)
