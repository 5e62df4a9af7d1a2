package com.torvelia.base.event

import java.io.Serializable

/**
 *  <pre>
 *      desc : EventBus事件
 *  </pre>
 */
class ChangeNeedScrollEvent : Serializable
