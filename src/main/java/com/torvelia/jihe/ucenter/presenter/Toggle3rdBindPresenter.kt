/*
 * Starts third-party account binding, forced rebinding and unbinding through a UserModel that
 * reports back to this presenter through onWrapperData and onMessage. Each request builds a fresh
 * UserModel and enables its dialog and sets its context before the call. Replies are dispatched on
 * the what code. Some wrapper codes route w.info to the view; otherwise the returned UmAuthInfo is
 * merged into a copy of the cached user and saved through UserInfoMgr's updater. Messages become
 * toasts.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IToggle3rdBindView
import com.torvelia.network.bean.Wrapper
import com.torvelia.vendor.UmengStatisticsMgr

open class Toggle3rdBindPresenter : JBasePresenter<IToggle3rdBindView>() {

    /**
     * Binds without forcing, and the model's reply arrives in onWrapperData. Tracking is sent
     * right after the request and does not depend on the bind result.
     */
    fun bindThirdAuth(context: Context, info: UmAuthInfo) {
        val um = UserModel(this)
        um.setDialog(true)
        um.setContext(context)
        um.bindAuth2(info)
        UmengStatisticsMgr.trackAccountSafe(info.convertShareMedia())
    }

    /**
     * Same steps as bindThirdAuth, except that forceBindAuth2 is called.
     */
    fun updateThirdAuth(context: Context, info: UmAuthInfo) {
        val um = UserModel(this)
        um.setDialog(true)
        um.setContext(context)
        um.forceBindAuth2(info)
        UmengStatisticsMgr.trackAccountSafe(info.convertShareMedia())
    }

    override fun onWrapperData(what: Int, w: Wrapper, o: Any?) {
        when (what) {
            4102 -> {
                // The payload is cast to String here, so a non-String payload throws
                // ClassCastException.
                ifViewAttached { presenter -> presenter.showEmailAddress(o as String) }
            }
            4103 -> {
                // Wrapper codes 2015 and 2020 go to the phone display and 2021 goes to the
                // third-party account display. Any other code is treated as a successful bind.
                if (w.code == 2015 ||
                        w.code == 2020) {
                    ifViewAttached { presenter -> presenter.showPhoneNumber(w.info) }
                } else if (w.code == 2021) {
                    ifViewAttached { presenter -> presenter.showThirdPartyAccount(w.info) }
                } else {
                    // The payload must be the bound UmAuthInfo. The copied user is changed and
                    // then pushed through the updater. With no cached user, nothing is saved and
                    // no toast appears.
                    val info = o as UmAuthInfo
                    val user = UserInfoMgr.copyUserInfo()
                    if (user != null) {
                        user.third_auth_info.bind(info)
                        UserInfoMgr
                            .createUserUpdater()
                            .updateThirdAuthInfo(user.third_auth_info)

                        showToast("绑定成功")
                    }
                }
            }
            4109 -> {
                // Unlike the case above, no wrapper code is checked before saving.
                val info = o as UmAuthInfo
                val user = UserInfoMgr.copyUserInfo()

                if (user != null) {

                    user.third_auth_info.bind(info)
                    UserInfoMgr
                        .createUserUpdater()
                        .updateThirdAuthInfo(user.third_auth_info)

                    showToast("绑定成功")
                }
            }
        }
    }

    override fun onMessage(what: Int, s: String?) {
        // Every message is toasted, whatever its what code.
        showToast(s)
    }

    fun unbind(authKey: String, authType: String) {
        val model = UserModel(this)
        // runs only while a view is attached; the view supplies the context
        ifViewAttached { view ->
            model.setDialog(true)
            // The !! throws if the attached view returns a null context.
            model.setContext(view.getContext()!!)
            model.unbindAuth2(authKey, authType)
        }
    }
}
