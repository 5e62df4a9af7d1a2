/*
 * Sends phone requests through bindPhone2 and forceBindPhone2 on a UserModel that reports back to
 * this presenter, and handles the results in onWrapperData. On success, the phone passed as extra
 * is saved through the user updater before the view is told. The stored value is therefore current
 * when onBindPhoneSuccess runs.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IBindPhoneView
import com.torvelia.network.bean.Wrapper

class BindPhonePresenter : UserBasePresenter<IBindPhoneView>() {

    fun bindPhone(context: Context, phone: String, authCode: String) {
        UserModel(this).apply {
            setDialog(true)
            setContext(context)
            bindPhone2(phone, authCode)
        }
    }

    fun sendPhoneCode(context: Context, phone: String) {
        UserModel(this).apply {
            setDialog(true)
            setContext(context)
            forceBindPhone2(phone)
        }
    }

    override fun onWrapperData(tag: Int, wrapper: Wrapper, extra: Any?) {

        when (tag) {
            4104 -> {
                // Under tag 4104, code 2012 carries a message for the view instead of a success;
                // any other code is treated as bound.
                if (wrapper.code == 2012) {
                    ifViewAttached { it.showBindPhoneMessage(wrapper.info) }
                } else {
                    UserInfoMgr.createUserUpdater().updatePhone(extra as String)

                    ifViewAttached { it.onBindPhoneSuccess() }
                }
            }

            4108 -> {
                UserInfoMgr.createUserUpdater().updatePhone(extra as String)

                ifViewAttached { it.onBindPhoneSuccess() }
            }
        }
    }
}
