/*
 * Shows the account-safety screen: phone binding, login password and QQ/WeChat/Weibo binding
 * state, all read from UserInfoMgr.copyUserInfo(). Row clicks route to other ucenter screens. The
 * three switches either start a UMShareAPI authorization or begin an unbind that asks for
 * confirmation. Authorization results arrive through the UMAuthListener callbacks, are kept in
 * authInfo and handed to AccountSafetyPresenter, whose outcomes come back through the
 * IAccountSafetyView methods as dialogs, toasts or updates to UserInfoMgr. UserEvent posts handled
 * on the main thread re-render the rows, while onDataReady attaches the click listeners that
 * initContent's rendering relies on.
 */
package com.torvelia.jihe.ucenter.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.maskPhone
import com.torvelia.base.navigateTo
import com.torvelia.base.showToast
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.jihe.ucenter.presenter.AccountSafetyPresenter
import com.torvelia.jihe.ucenter.view.IAccountSafetyView
import com.torvelia.library.widget.switcher.SwitchFitButton
import com.torvelia.vendor.UmengVendorMgr
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.galmetec.resources.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(AccountSafetyPresenter::class)
@Route(path = "/ucenter/activity/account",
        extras = 16)
class AccountSafetyExtendActivity : JExtendableActivity<IAccountSafetyView, AccountSafetyPresenter>(), IAccountSafetyView, UMAuthListener {

    companion object

    /**
     * Readable from outside but set only in onComplete, so it stays null until the first
     * authorization finishes and then holds the latest result.
     */
    var authInfo: UmAuthInfo? = null
        private set
    private var pendingShareMedia: SHARE_MEDIA? = null

    override fun initContent() {
        refreshAccountState()
        refreshThirdAuthState()
    }

    /**
     * 刷新第三方授权状态以及各个选项的按钮
     */
    private fun refreshThirdAuthState() {
        // When copyUserInfo returns null nothing is touched, and the switches and labels keep
        // whatever state they had.
        val userInfo = UserInfoMgr.copyUserInfo()
        if (userInfo != null) {
            val authInfo = userInfo.third_auth_info
            // Each switch's checked state mirrors the binding, which is what onViewClick negates
            // to decide between binding and unbinding.
            findViewById<SwitchFitButton>(R.id.sw_3rd_qq).isChecked = authInfo.isBindQQ()
            findViewById<SwitchFitButton>(R.id.sw_3rd_wx).isChecked = authInfo.isBindWX()
            findViewById<SwitchFitButton>(R.id.sw_3rd_wb).isChecked = authInfo.isBindWB()

            // Bound platforms show their stored nickname; unbound ones show the fixed "未绑定" text.
            findViewById<TextView>(R.id.tv_3rd_qq_status).text = if (authInfo.isBindQQ()) authInfo.qq_nickname else "未绑定"
            findViewById<TextView>(R.id.tv_3rd_wx_status).text = if (authInfo.isBindWX()) authInfo.wx_nickname else "未绑定"
            findViewById<TextView>(R.id.tv_3rd_wb_status).text = if (authInfo.isBindWB()) authInfo.sina_nickname else "未绑定"
        }
    }

    override fun onDataReady() {
        findViewById<TextView>(R.id.tv_bind_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_password).setOnClickListener(this)
        findViewById<SwitchFitButton>(R.id.sw_3rd_qq).setOnClickListener(this)
        findViewById<SwitchFitButton>(R.id.sw_3rd_wx).setOnClickListener(this)
        findViewById<SwitchFitButton>(R.id.sw_3rd_wb).setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            // With a bound phone this opens safety_auth with flag 18 and the current phone;
            // without one it opens the bind-phone page.
            R.id.tv_bind_phone -> if (UserInfoMgr.isBindPhone) {
                ARouter.getInstance().build("/ucenter/activity/safety_auth")
                        .withInt("flag", 18)
                        .withString("phone", UserInfoMgr.phone)
                        .navigation()
            } else navigateTo("/ucenter/activity/bind_phone")
            // Same target as the phone row but with flag 17, and it always passes
            // UserInfoMgr.phone.
            R.id.tv_login_password -> ARouter.getInstance().build("/ucenter/activity/safety_auth")
                    .withInt("flag", 17)
                    .withString("phone", UserInfoMgr.phone)
                    .navigation()
            R.id.sw_3rd_qq -> {
                val button = findViewById<SwitchFitButton>(R.id.sw_3rd_qq)
                // The negated isChecked is the requested state. An unchecked switch (false) asks
                // handleSwitch for true, which authorizes; a checked one asks for false, which
                // unbinds.
                handleSwitch(!button.isChecked, SHARE_MEDIA.QQ)
            }
            R.id.sw_3rd_wx -> {
                val button = findViewById<SwitchFitButton>(R.id.sw_3rd_wx)
                handleSwitch(!button.isChecked, SHARE_MEDIA.WEIXIN)
            }
            R.id.sw_3rd_wb -> {
                val button = findViewById<SwitchFitButton>(R.id.sw_3rd_wb)
                handleSwitch(!button.isChecked, SHARE_MEDIA.SINA)
            }
        }
    }

    /**
     * 处理第三方授权的行为，涉及取消原来的授权信息等
     */
    private fun handleSwitch(value: Boolean, type: SHARE_MEDIA) {
        if (value) {
            authorize(type)
        } else {
            unbind2Backend(type)
        }
    }

    /**
     * 进行第三方的授权
     */
    private fun authorize(type: SHARE_MEDIA) {
        // Only an installed client is authorized, with this activity as listener so the result
        // lands in onComplete, onCancel or onError. For a media type outside the three handled,
        // nothing is shown.
        if (UMShareAPI.get(this).isInstall(this, type)) UMShareAPI.get(this).getPlatformInfo(this, type, this)
        else when (type) {
            SHARE_MEDIA.WEIXIN -> showToast("请安装微信客户端")
            SHARE_MEDIA.QQ -> showToast("请安装QQ客户端")
            SHARE_MEDIA.SINA -> showToast("请安装新浪客户端")
            else -> {
            }
        }
    }

    /**
     * 取消第三方的授权信息
     */
    private fun unbind2Backend(type: SHARE_MEDIA, autoLogout: Boolean = true) {
        val userInfo = UserInfoMgr.copyUserInfo()
        if (userInfo != null) {
            // The test counts all third-party bindings, not just `type`. For example, with only
            // WeChat bound and no phone, any switch lands here and opens unbind3thd instead of the
            // dialog.
            if (!userInfo.third_auth_info.isBindMoreThanOne() && !userInfo.isBindPhone) {
                // 仅剩这一种登录方式时，跳转到单独的解绑页面
                ARouter.getInstance().build("/ucenter/activity/unbind3thd")
                        .withString("auth_key", userInfo.third_auth_info.getAuthKey(type))
                        .withString("auth_type", userInfo.third_auth_info.getAuthType(type))
                        .navigation()
                return
            }


            val info = DialogInfo("")
            info.setTitle("是否继续解除绑定？")
            // presenter.unbind runs only when the dialog is confirmed, using the key and type from
            // the user info fetched before the dialog opened.
            DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
                override fun onClick() {
                    presenter.unbind(userInfo.third_auth_info.getAuthKey(type), userInfo.third_auth_info.getAuthType(type))
                }
            })
        }
    }

    /**
     * 处理绑定用户数据信息的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(data: UserEvent) {
        when (data.eventType) {
            // Event types 1 and 7 refresh only the phone and password rows; type 6 also re-renders
            // the third-party switches.
            1, 7 -> refreshAccountState()
            6 -> {
                refreshThirdAuthState()
                refreshAccountState()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_account_safety

    /**
     * 刷新界面上的账号状态数据信息
     */
    private fun refreshAccountState() {
        val userInfo = UserInfoMgr.copyUserInfo()
        if (userInfo != null) {
            // A bound phone is shown through maskPhone rather than in full.
            findViewById<TextView>(R.id.tv_bind_phone_state).text = if (userInfo.isBindPhone) (maskPhone(userInfo.phone)) else "未绑定"
            findViewById<TextView>(R.id.tv_login_password_state).text = if (userInfo.isPasswordSet()) "修改" else "未设置"
            var authState = ""
            if (userInfo.third_auth_info.isBindQQ()) authState += "已绑定QQ"
            if (userInfo.third_auth_info.isBindWX()) authState += (if (authState.isNotEmpty()) "、微信" else "已绑定微信")
            if (userInfo.third_auth_info.isBindWB()) authState += (if (authState.isNotEmpty()) "、微博" else "已绑定微博")
            if (authState.isEmpty()) authState += "未绑定"

            // refreshPasswordEntries reads UserInfoMgr.isBindPhone directly instead of the copied
            // user info.
            refreshPasswordEntries()
        }
    }


    /**
     * 未绑定手机号时隐藏登录密码入口
     */
    private fun refreshPasswordEntries() {
        // This only hides the password row, its state label and the divider; nothing here sets
        // them visible again.
        if (!UserInfoMgr.isBindPhone) {
            findViewById<TextView>(R.id.tv_login_password).visibility = View.GONE
            findViewById<TextView>(R.id.tv_login_password_state).visibility = View.GONE
            findViewById<View>(R.id.v_div2).visibility = View.GONE
        }
    }

    override fun hasToolbar() = true

    override fun onStart(p0: SHARE_MEDIA?) {

    }

    override fun onComplete(platform: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>?) {
        // Kept in a property, not a local, so that showThirdPartyAccount can later retry the bind with
        // the same authorization result.
        authInfo = UmAuthInfo(platform, data)
        // The presenter receives the same object that was just stored, so a later retry in
        // showThirdPartyAccount sends identical data.
        authInfo?.also {
            presenter.bindThirdAccount(this, it)
        }
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
        showToast("授权取消")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        showToast("授权失败")
    }

    override fun showPhoneNumber(msg: String) {
        // An empty message from the presenter falls back to the default "already bound/registered"
        // text.
        val message = if (!TextUtils.isEmpty(msg)) msg else "该账号已被绑定/注册，请更换账号或解绑原账号"
        val info = DialogInfo()
        info.message = message
        info.title = "此账号已被占用"
        info.isShowPositive = false
        info.positiveText = "好的"
        // The click handler is empty, so the dialog only informs the user.
        DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
            override fun onClick() {}
        }
        )
    }

    /**
     * Offers a one-tap retry that resends the stored authInfo through bindThirdAccountWithStats
     * instead of bindThirdAccount.
     */
    override fun showThirdPartyAccount(errorMsg: String) {
        val info = DialogInfo()
        info.message = errorMsg
        info.title = "是否继续绑定？"
        info.positiveText = "一键绑定"
        DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
            override fun onClick() {
                presenter.bindThirdAccountWithStats(this@AccountSafetyExtendActivity, authInfo!!)
            }
        }
        )
    }

    /**
     * Reached after an unbind succeeds: the fetched user info has `type` removed from
     * third_auth_info, and the result is written back through createUserUpdater so later
     * copyUserInfo calls see the change.
     */
    override fun showEmailAddress(type: String) {
        showToast("成功解绑")
        val userInfo = UserInfoMgr.copyUserInfo()
        if (userInfo != null) {
            userInfo.third_auth_info.unbind(type)
            UserInfoMgr.createUserUpdater().updateThirdAuthInfo(userInfo.third_auth_info)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to UmengVendorMgr, whatever the request code, before the code
        // checks its own request.
        UmengVendorMgr.onActivityResult(requestCode, resultCode, data)

        // Only request 1 with RESULT_OK repeats the unbind for pendingShareMedia, passing
        // autoLogout as false; when pendingShareMedia is null nothing happens.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) pendingShareMedia?.let {
            unbind2Backend(it, false)
        }
    }
}
