/*
 * Starts bind and unbind requests for third-party accounts, each through a new UserModel that
 * reports back to this presenter after a dialog and Context are set. onWrapperData routes results
 * by tag, and for tag 4103 also by the wrapper's code, either to the attached view or into the
 * cached user info through an updater.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IAccountSafetyView
import com.torvelia.network.bean.Wrapper
import com.torvelia.vendor.UmengStatisticsMgr

class AccountSafetyPresenter: JBasePresenter<IAccountSafetyView>() {

    override fun onMessage(what: Int, message: String?) {
        when (what) {
            4103 -> {
                showToast(message)
            }
        }
    }

    fun bindThirdAccount(context: Context, info: UmAuthInfo) {
        UserModel(this).apply {
            setDialog(true)
            setContext(context)
            bindAuth2(info)
        }
    }

    /**
     * Uses forceBindAuth2 instead of bindAuth2, then records a statistics event for the account's
     * share media on every call.
     */
    fun bindThirdAccountWithStats(context: Context, info: UmAuthInfo) {
        UserModel(this).apply {
            setDialog(true)
            setContext(context)
            forceBindAuth2(info)
        }
        UmengStatisticsMgr.trackAccountSafe(info.convertShareMedia())
    }

    fun unbind(authKey: String, authType: String) {
        UserModel(this).apply {
            // Nothing is sent while no view is attached, because the Context comes from the view;
            // a null context throws at the !!.
            ifViewAttached {
                setDialog(true)
                setContext(it.getContext()!!)
                unbindAuth2(authKey, authType)
            }
        }
    }

    override fun onWrapperData(tag: Int, wrapper: Wrapper, extra: Any?) {
        when (tag) {
            4102 -> ifViewAttached { it.showEmailAddress(extra as String)}

            4103 -> {
                when(wrapper.code){
                    2015, 2020 -> ifViewAttached { it.showPhoneNumber(wrapper.info)}

                    2021 -> {
                        ifViewAttached {
                            it.showThirdPartyAccount(wrapper.info)}
                    }
                    else -> {
                        // Any other code counts as a bound account: extra must be the UmAuthInfo,
                        // which is merged into a copy of the user info and saved; if no user info
                        // is cached, nothing happens.
                        val auth = (extra as UmAuthInfo)
                        UserInfoMgr.copyUserInfo()?.apply {
                            third_auth_info.bind(auth)
                            UserInfoMgr.createUserUpdater().updateThirdAuthInfo(third_auth_info)
                            showToast("绑定成功")
                        }
                    }
                }
            }

            // Same save path as the default 4103 branch, without checking the wrapper code.
            4109 -> {
                val auth = (extra as UmAuthInfo)
                UserInfoMgr.copyUserInfo()?.apply {
                    third_auth_info.bind(auth)
                    UserInfoMgr.createUserUpdater().updateThirdAuthInfo(third_auth_info)
                    showToast("绑定成功")
                }
            }
        }

    }

}
