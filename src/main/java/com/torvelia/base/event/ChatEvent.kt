package com.torvelia.base.event

import com.torvelia.data.model.bean.content.ChatItem

import java.io.Serializable

/**
 *  <pre>
 *      desc : EventBus事件
 *      describe : 聊天
 *  </pre>
 */
data class ChatEvent(val item: ChatItem?) : Serializable
