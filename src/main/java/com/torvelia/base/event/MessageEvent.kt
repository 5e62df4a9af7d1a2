package com.torvelia.base.event

import java.io.Serializable

/**
 *  <pre>
 *      desc : EventBus事件
 *      describe : 消息
 *  </pre>
 */
class MessageEvent : Serializable
