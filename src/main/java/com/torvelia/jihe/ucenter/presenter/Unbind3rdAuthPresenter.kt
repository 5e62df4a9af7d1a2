/*
 * Unbinds a third-party auth through UserModel and turns what 4102 events into onUnbindSuccess
 * after the base handling runs. It forwards messages to the view, with null mapped to an empty
 * string.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IUnbind3rdAuthView

class Unbind3rdAuthPresenter : UserBasePresenter<IUnbind3rdAuthView>() {
    fun unbind(authCode: String, authKey: String, authType: String) {
        val model = UserModel(this)
        // runs only while a view is attached; the view supplies the context
        ifViewAttached { view ->
            model.setDialog(true)
            // The !! throws if the view returns a null context.
            model.setContext(view.getContext()!!)
            model.unbindAuth2(authKey, authType)
        }
    }

    override fun onEvent(what: Int) {
        // The base handling runs first for every event code.
        super.onEvent(what)
        when (what) {
            4102 -> ifViewAttached { presenter -> presenter.onUnbindSuccess() }
        }
    }

    override fun onMessage(what: Int, s: String?) {
        ifViewAttached { presenter -> presenter.showUserMessage(s ?: "") }
    }
}
