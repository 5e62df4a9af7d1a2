package com.torvelia.base.event

import java.io.Serializable

/**
 *  <pre>
 *      desc : EventBus事件
 *      describe : 用户状态
 *  </pre>
 */
class UserStatusEvent : Serializable
