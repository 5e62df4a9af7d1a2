// Presenter of MessageContainerFragment (missing from the first commit): loads the unread counts of the message tabs.
package com.torvelia.jihe.message.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.RedPointBean
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.message.view.IMessageContainerView

class MessageContainerPresenter : JBasePresenter<IMessageContainerView>() {

    fun loadRedPoint() {
        if (UserInfoMgr.checkLogin()) getModel(UserModel::class.java).loadRedDot()
    }

    override fun onData(code: Int, d: Any) {
        if (code == 4134) ifViewAttached { it.showRedPoint(d as RedPointBean) }
    }
}
