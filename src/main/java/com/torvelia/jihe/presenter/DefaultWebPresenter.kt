/*
 * Binds a UmAuthInfo through a UserModel for a web view and reports the outcome to that view.
 * loginWithAuthInfo starts the request, and results tagged 4110 come back through onWrapperData or
 * sendErrorData. Codes 2015, 2020 and 2021 go to bindAuthWarning, any other code counts as
 * success, and a thrown error counts as failure.
 */
package com.torvelia.jihe.presenter

import android.content.Context
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.view.IDefaultWebView
import com.torvelia.network.bean.Wrapper

class DefaultWebPresenter : JBasePresenter<IDefaultWebView>() {
    fun loginWithAuthInfo(context: Context,authInfo: UmAuthInfo) {
        // A new UserModel is built on each call and handed this presenter, so its results arrive
        // in the overrides below.
        val userModel = UserModel(this)
        userModel.setDialog(true)
        userModel.setContext(context)
        userModel.bindAuthForWeb2(authInfo)
    }

    override fun onMessage(what: Int, msg: String?) {
        showToast(msg)
    }

    override fun onWrapperData(
        from: Int,
        wrapper: Wrapper,
        data: Any?,
    ) {
        when (from) {
            4110 -> {
                if (wrapper.code == 2015 || wrapper.code == 2020 || wrapper.code == 2021) {
                    ifViewAttached { it.bindAuthWarning(wrapper.info, wrapper.code) }
                } else {
                    // data must be a non-null UmAuthInfo here, because the cast throws otherwise.
                    ifViewAttached { it.onAuthResult(true, data as UmAuthInfo) }
                }
            }
        }
    }

    override fun sendErrorData(
        from: Int,
        err: Throwable,
    ) {
        when (from) {
            4110 -> {
                // Results with other tags are ignored, so the view only hears about the auth
                // request.
                ifViewAttached { it.onAuthResult(false, null) }
            }
        }
    }
}
