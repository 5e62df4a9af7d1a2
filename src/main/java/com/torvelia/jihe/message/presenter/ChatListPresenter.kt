/*
 * Loads recent conversations for the message list, but only for a logged-in user and a
 * MessageQueryIndicator.
 */
package com.torvelia.jihe.message.presenter

import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.MessageQueryIndicator
import com.torvelia.jihe.message.view.IBaseMessageView

class ChatListPresenter : BaseMessagePresenter<IBaseMessageView>() {

    override fun loadData(query: QueryIndicator) {
        if (query is MessageQueryIndicator && UserInfoMgr.checkLogin()) {
            // The flag is cleared before the request is sent, so it stays false even if the
            // request then fails.
            SPUtils.getInstance().put("has_new_message", false)
            messageModel.requestRecentMessages(query)
        }
    }

}
