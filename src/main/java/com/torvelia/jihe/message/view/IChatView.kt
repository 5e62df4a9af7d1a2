/*
 * Chat screen view contract: beyond refreshing, it receives chat items, the chat user, media with
 * width and height, error text, a total count, and a clear request.
 */
package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.content.ChatItem
import com.torvelia.data.model.bean.content.ChatUser

interface IChatView : JBaseRefreshView {
    fun showChatItem(chatItem: ChatItem)
    fun showChatUser(contactBean: ChatUser)
    fun showChatMedia(cosUrl: String, bucketId: Int, width: Int, height: Int)
    fun showChatError(error: String)
    fun showChatCount(total: Int)
    fun clearChat()
}
