/*
 * Requests phone verification codes through UserModel, starts a 90-step countdown when event 4100
 * arrives, shows messages for a fixed set of codes on the view, and hashes passwords. The
 * countdown's Disposable and the counting flag are shared state. onEvent sets them, and the
 * countdown's complete callback clears them and tells the view. destroy disposes any countdown
 * that is still running.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.blankj.utilcode.util.EncryptUtils
import com.torvelia.base.showToast
import com.torvelia.base.startCountDown
import com.torvelia.base.abs.ICountDownCallback
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IUserBaseView
import io.reactivex.disposables.Disposable

abstract class UserBasePresenter<V : IUserBaseView> : JBasePresenter<V>() {

    /**
     * Non-null only while a countdown runs; the complete callback and destroy both set it back to
     * null.
     */
    private var subscription: Disposable? = null

    private var counting: Boolean = false

    fun sendVerifyCode(context: Context, pNumber: String, type: String) {
        val model = UserModel(this)
        model.setDialog(true)
        model.setContext(context)
        model.requestPhoneAuthCode(pNumber, type)
    }

    fun isCounting() : Boolean = counting

    override fun onEvent(eventCode: Int) {
        when(eventCode) {
            // auth code sent: start a 90 step countdown
            4100 -> {
                showToast("验证码发送成功")
                subscription = startCountDown(90, object : ICountDownCallback {
                    override fun onTick(millis: Long) {
                        // Each tick's value reaches the view as plain decimal text through
                        // showUserError, so a tick of 42 shows "42".
                        ifViewAttached { userView -> userView.showUserError(millis.toString()) }
                    }
                    override fun complete() {
                        // Clearing both fields before notifying the view means isCounting already
                        // reports false when onUserUpdated runs.
                        subscription = null
                        counting = false
                        ifViewAttached { userView -> userView.onUserUpdated() }
                    }
                })
                counting = true
            }
        }
    }

    override fun onMessage(code: Int, msg: String?) {
        when (code) {
            // All five codes share one branch. A null msg shows nothing, and any other code is
            // ignored.
            4100,
            4104,
            4105,
            4106,
            4107 -> {
                ifViewAttached { userView ->
                    run {
                        if (msg != null) {
                            userView.showUserMessage(msg)
                        }
                    }
                }
            }
        }
    }

    fun encryptPassword(rawPass: String): String {
        val APP_KEY = "APP_KEY_PLACEHOLDER"
        // Each inner SHA-256 hex digest is lowercased before the two are joined, so the outer hash
        // input is 128 lowercase hex characters. Lowercasing the outer digest then gives 64
        // lowercase hex characters.
        val encryptSHA256ToString = EncryptUtils.encryptSHA256ToString(
            EncryptUtils.encryptSHA256ToString(APP_KEY).lowercase()
                    + EncryptUtils.encryptSHA256ToString(rawPass).lowercase()
        )
        return encryptSHA256ToString.lowercase()
    }

    override fun destroy() {
        super.destroy()
        // Disposing stops a countdown that is still running, so its callbacks stop once the
        // presenter is destroyed.
        subscription?.apply {
            dispose()
        }
        subscription = null
    }
}
