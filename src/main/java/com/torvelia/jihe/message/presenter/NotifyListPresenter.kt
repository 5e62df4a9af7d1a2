/*
 * Requests the message home list only for a MessageQueryIndicator and a logged-in user, clearing
 * the stored has_new_message flag before each request; other indicator types or no login make
 * loadData return without any request.
 */
package com.torvelia.jihe.message.presenter

import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.MessageQueryIndicator
import com.torvelia.jihe.message.view.IBaseMessageView

/**
 * 类描述：消息列表控制器
 */
class NotifyListPresenter : BaseMessagePresenter<IBaseMessageView>() {

    override fun loadData(query: QueryIndicator) {
        if (query !is MessageQueryIndicator || !UserInfoMgr.checkLogin()) {
            return
        }
        SPUtils.getInstance().put("has_new_message", false)
        messageModel.requestMessageHome(query)
    }
}
