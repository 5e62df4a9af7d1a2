/*
 * Sends an invite code through a model and routes the reply to the attached view: each
 * submitInviteCode call builds a fresh model, whose callbacks land in sendRootData and onMessage.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.jihe.ucenter.model.EnterInviteCodeModel
import com.torvelia.jihe.ucenter.view.IEnterInviteCodeView
import com.torvelia.network.bean.RootWrapper

class EnterInvitePresenter : JBasePresenter<IEnterInviteCodeView>() {

    fun submitInviteCode(context: Context, inviteCode: String) {
        val enterInviteCodeModel = EnterInviteCodeModel(this)
        enterInviteCodeModel.setContext(context)
        enterInviteCodeModel.setDialog(true)
        enterInviteCodeModel.exchangeInviteCode2(inviteCode)
    }

    override fun sendRootData(typeTag: Int, d: RootWrapper<*, *>) {
        // The base handling runs first; only tag 6000 then notifies the view, and only if a view
        // is attached.
        super.sendRootData(typeTag, d)
        when (typeTag) {
            6000 -> ifViewAttached { it.onInviteCodeSuccess() }
        }
    }

    override fun onMessage(typeTag: Int, message: String?) {
        showToast(message)
    }
}
