package com.torvelia.base.event

import java.io.Serializable

/**
 *  <pre>
 *      desc : EventBus事件
 *      describe : 游戏排序
 *  </pre>
 */
class GameSortEvent : Serializable
