/*
 * Message list view contract: a refreshable view that shows messages with a total count, or an
 * empty state.
 */
package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.message.MessageEntity

interface IMessageView : JBaseRefreshView {
    /**
     * 显示消息列表
     */
    fun showMessages(totalCount: Int, messages: List<MessageEntity>)

    /**
     * 显示消息空状态
     */
    fun showMessageEmptyState()
}
