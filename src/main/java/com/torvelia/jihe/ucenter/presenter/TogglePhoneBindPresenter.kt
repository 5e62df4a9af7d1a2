/*
 * Sends phone-change and forced phone-bind requests through a fresh UserModel with its dialog
 * enabled and its context set, and handles replies in onWrapperData. On success the String payload
 * is saved through UserInfoMgr's updater, and then the view gets onToggleSuccess. Wrapper code
 * 2012 instead passes w.info to showBindPhoneMessage and saves nothing.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.ITogglePhoneBindView
import com.torvelia.network.bean.Wrapper

class TogglePhoneBindPresenter : UserBasePresenter<ITogglePhoneBindView>() {

    fun changePhone(context: Context, newPhone: String,
                    authCode: String, verifyValue: String) {
        val um = UserModel(this)
        um.setDialog(true)
        um.setContext(context)
        um.changePhone(newPhone, authCode, verifyValue)
    }

    fun bindPhone(context: Context, phone: String) {
        val model = UserModel(this)
        model.setDialog(true)
        model.setContext(context)
        model.forceBindPhone2(phone)
    }

    override fun onWrapperData(what: Int, w: Wrapper, o: Any?) {
        when (what) {
            4107 -> {
                // Only this reply checks a wrapper code; the 4108 reply always saves.
                if (w.code == 2012) {
                    ifViewAttached { presenter -> presenter.showBindPhoneMessage(w.info) }
                } else {
                    // The payload must be the phone number as a String, or the cast throws.
                    val phone = o as String
                    UserInfoMgr.createUserUpdater().updatePhone(phone)
                    ifViewAttached { presenter -> presenter.onToggleSuccess() }
                }
            }
            4108 -> {
                val phone = o as String
                UserInfoMgr.createUserUpdater().updatePhone(phone)
                ifViewAttached { presenter -> presenter.onToggleSuccess() }
            }
        }
    }
}
