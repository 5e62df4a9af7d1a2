// The login screen behind /ucenter/activity/login (no file held it): phone and SMS code, or QQ, WeChat and Weibo sign-in.
package com.torvelia.jihe.ucenter.activity

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.openUserAgreement
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ucenter.LoginInfo
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.jihe.ucenter.presenter.UserLoginPresenter
import com.torvelia.jihe.ucenter.view.IUserBaseView
import com.torvelia.library.widget.text.AutoCleanEditText
import com.torvelia.vendor.UmengStatisticsMgr
import com.torvelia.vendor.UmengVendorMgr
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.activity_user_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 登录页. The code is sent through UserBasePresenter; the login goes to UserInfoMgr.login, whose
 * result comes back as a UserEvent: 1 closes this page, 17 shows the server's reason. A third-party
 * login first fetches the platform's account through Umeng.
 */
@Presenter(UserLoginPresenter::class)
@Route(path = "/ucenter/activity/login")
class UserLoginActivity : JExtendableActivity<IUserBaseView, UserLoginPresenter>(), IUserBaseView, UMAuthListener {

    override fun getLayoutId() = R.layout.activity_user_login

    override fun initContent() {
        et_phone_num.setFocusChangeListener(object : AutoCleanEditText.OnCustomFocusChangeListener {
            override fun onCustomFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) UmengStatisticsMgr.trackLoginInputPhone()
            }
        })
        et_auth_code.setFocusChangeListener(object : AutoCleanEditText.OnCustomFocusChangeListener {
            override fun onCustomFocusChange(view: View, hasFocus: Boolean) {
                if (hasFocus) UmengStatisticsMgr.trackLoginInputVercode()
            }
        })
    }

    override fun onDataReady() {
        for (v in arrayOf(iv_close, tv_auth_code, tv_login, tv_agreement, tv_login_qq, tv_login_wx, tv_login_wb)) {
            v.setOnClickListener(this)
        }
    }

    override fun onViewClick(v: View) {
        // Any click hides the previous error.
        tv_error_tip.visibility = View.GONE
        when (v.id) {
            R.id.iv_close -> {
                UmengStatisticsMgr.trackLoginCancel()
                finish()
            }
            R.id.tv_auth_code -> {
                // Type "1" is the login code; an empty or wrong number is answered by the server.
                presenter.sendVerifyCode(this, getPhoneNumber(), "1")
                UmengStatisticsMgr.trackLoginGetVercode()
            }
            R.id.tv_login -> UserInfoMgr.login(LoginInfo().apply {
                // Login type "1" is the SMS code login (see UserInfoMgr).
                login_type = "1"
                phone = getPhoneNumber()
                captcha = et_auth_code.text.toString().trim()
            })
            R.id.tv_agreement -> {
                openUserAgreement()
                UmengStatisticsMgr.trackLoginUserAgreement()
            }
            R.id.tv_login_qq -> UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, this)
            R.id.tv_login_wx -> UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this)
            R.id.tv_login_wb -> UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, this)
        }
    }

    private fun getPhoneNumber() = et_phone_num.text.toString().trim().replace(" ", "")

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserEvent) {
        when (event.eventType) {
            UserEvent.eventOfLogin -> {
                showToast("登录成功")
                finish()
            }
            UserEvent.eventOfLoginFailed -> showUserMessage(event.eventInfo)
        }
    }

    override fun showUserMessage(msg: String) {
        tv_error_tip.visibility = View.VISIBLE
        tv_error_tip.text = msg
    }

    // UserBasePresenter hands each countdown step here and calls onUserUpdated when it ends.
    override fun showUserError(error: String) {
        tv_auth_code.isEnabled = false
        tv_auth_code.text = "重新获取($error)"
    }

    override fun onUserUpdated() {
        tv_auth_code.isEnabled = true
        tv_auth_code.text = "重新获取"
    }

    override fun onStart(media: SHARE_MEDIA?) {
    }

    /**
     * The platform's account logs in as login type "2"; the platform's uid is the auth key.
     */
    override fun onComplete(media: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
        val auth = UmAuthInfo(media, data)
        UserInfoMgr.login(LoginInfo().apply {
            login_type = "2"
            third_auth_type = auth.convertShareMedia()
            authkey = auth.uid
            nickname = auth.name
            head = auth.iconurl
            unionid = data?.get("unionid") ?: ""
        })
    }

    override fun onCancel(media: SHARE_MEDIA?, action: Int) {
        showToast("授权取消")
    }

    override fun onError(media: SHARE_MEDIA?, action: Int, t: Throwable?) {
        showToast("授权失败")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UmengVendorMgr.onActivityResult(requestCode, resultCode, data)
    }
}
