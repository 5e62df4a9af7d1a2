/*
 * Verifies the user with an SMS code sent to the account's stored phone, then asks the presenter
 * to unbind the third-party login named by the route parameters type and key. The confirm button
 * is enabled only while the code field holds exactly six characters after trimming. Presenter
 * messages appear in an inline error tip, which every click hides again. On success the local copy
 * of the user's third-party auth info drops that binding before the screen closes.
 */
package com.torvelia.jihe.ucenter.activity

import android.text.Editable
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.maskPhone
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.simple.SimpleTextWatcher
import com.torvelia.jihe.ucenter.presenter.Unbind3rdAuthPresenter
import com.torvelia.jihe.ucenter.view.IUnbind3rdAuthView
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.activity_unbind_3rd_auth.*
import kotlin.jvm.JvmField

/**
 * 解绑第三方登录
 */
@Presenter(Unbind3rdAuthPresenter::class)
@Route(path = "/ucenter/activity/unbind",extras = 16)
@Deprecated("已弃用")
class Unbind3rdAuthActivity : JExtendableActivity<IUnbind3rdAuthView, Unbind3rdAuthPresenter>(),
    IUnbind3rdAuthView {

    /**
     * Injected by ARouter. It is passed to unbind and used again in onUnbindSuccess to clear the
     * matching entry in local user info.
     */
    @JvmField
    @Autowired
    var type: String = "0"

    @JvmField
    @Autowired
    var key: String = ""


    override fun onViewClick(v: View) {
        // Hiding the tip first clears the previous message before any new request starts.
        tv_error_tip.visibility = View.GONE
        when (v.id) {
            R.id.tv_auth_code -> {
                // The code goes to the phone stored in UserInfoMgr, not to a number the user
                // types.
                presenter.sendVerifyCode(this, UserInfoMgr.phone, "3")
            }
            R.id.tv_confirm_unbind -> {
                // The code length is not rechecked here; the watcher keeps this button disabled
                // unless the code has six characters.
                presenter.unbind(getAuthCode(), key, type)
            }
        }
    }

    override fun initContent() {
        tv_auth_phone.text = "验证手机号：${maskPhone(UserInfoMgr.phone)}"
    }

    override fun onDataReady() {
        tv_auth_code.setOnClickListener(this)
        tv_confirm_unbind.setOnClickListener(this)
        et_auth_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                tv_confirm_unbind.isEnabled = getAuthCode().length == 6
            }
        })
    }

    private fun getAuthCode(): String {
        return et_auth_code.text.toString().trim()
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unbind_3rd_auth
    }

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun showUserMessage(info: String) {
        tv_error_tip.visibility = View.VISIBLE
        tv_error_tip.text = info
    }

    override fun showUserError(time: String) {
        tv_auth_code.apply {
            isEnabled=false
            text="重新获取($time)"
        }
    }

    /**
     * Unlike the phone-rebinding screen, the button is re-enabled unconditionally because the
     * target phone is fixed.
     */
    override fun onUserUpdated() {
        tv_auth_code.apply {
            text="重新获取"
            isEnabled=true
        }
    }

    override fun onUnbindSuccess() {
        showToast("解绑成功")
        // If copyUserInfo returns null, the local update is skipped, but the screen still shows
        // the toast and finishes.
        UserInfoMgr.copyUserInfo()?.apply {
            third_auth_info.unbind(type)
            UserInfoMgr.createUserUpdater().updateThirdAuthInfo(third_auth_info)
        }
        this.finish()
    }

}
