/*
 * Runs a verification screen with three modes: SMS code check, password check, and setting a new
 * password. Clicks go through onViewClick, which picks a submit method from the current mode; each
 * one fills a SafetyAuthInfo and passes it to the presenter. The view callbacks then respond.
 * After a successful check, showSafetyAuthInfo either forwards the verified value to another route
 * and closes, or switches to set-password mode. In set-password mode the returned info waits on
 * the submit button's tag until submitPasswordSet reads it. Every mode switch clears the input and
 * disables submit, and text watchers turn submit back on based on input length.
 */
package com.torvelia.jihe.ucenter.activity

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.getContextString
import com.torvelia.base.getPasswordFilter
import com.torvelia.base.maskPhone
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.SafetyAuthInfo
import com.torvelia.data.simple.SimpleTextWatcher
import com.torvelia.jihe.ucenter.presenter.SafetyAuthPresenter
import com.torvelia.jihe.ucenter.view.ISafetyAuthView
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.activity_safety_auth.*

@Route(path = "/ucenter/activity/safety_auth")
@Presenter(SafetyAuthPresenter::class)
class SafetyAuthActivity : JExtendableActivity<ISafetyAuthView, SafetyAuthPresenter>(), ISafetyAuthView {

    companion object {
        private const val CAPTCHA_AUTH_MODE = 0
        private const val PASSWORD_AUTH_MODE = 1
        private const val PASSWORD_SET_MODE = 2
    }

    // Filled by ARouter in injectRouteParams, masked for display and sent with every code request
    // and submit.
    @JvmField
    @Autowired
    var phone = ""

    // Stays 16 when the route supplies no value; the presenter turns it into verify_type, and
    // isRebindFlow tests it.
    @JvmField
    @Autowired
    var flag = 16

    // Holds one of the three mode constants and is set only by the show*Mode methods; it decides
    // what the toggle and the submit button do.
    private var mode: Int = 0

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            // From password mode the toggle goes to code mode; from any other mode it goes to
            // password mode.
            R.id.tv_toggle_tip -> if (mode == PASSWORD_AUTH_MODE) showCaptchaAuthMode() else showPasswordAuthMode()
            R.id.tv_auth_code -> getPresenter().sendVerifyCode(this, phone, "4")
            // One button submits in all three modes, so the action depends only on mode at click
            // time.
            R.id.tv_auth -> when (mode) {
                CAPTCHA_AUTH_MODE -> submitCaptchaAuth()
                PASSWORD_AUTH_MODE -> submitPasswordAuth()
                PASSWORD_SET_MODE -> submitPasswordSet()
            }
            R.id.tv_call_service -> {
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:555-0100")
                }
                startActivity(intent)
            }
        }
    }

    override fun showSafetyAuthInfo(verify: SafetyAuthInfo) {
        if (isRebindFlow()) {
            ARouter.getInstance()
                .build("/ucenter/activity/toggle_bind")
                .withString("value", verify.verify_value)
                .navigation()
            // Closes this screen after starting the next one, so Back does not return to a
            // finished check.
            finish()
        } else {
            // The info the check returned is reused, so whatever it carries is sent again with the
            // new password.
            showSetPasswordMode(verify)
        }
    }

    override fun onAuthSuccess() {
        showToast("设置密码成功")
        finish()
    }

    override fun hasToolbar(): Boolean = true

    private fun submitPasswordAuth() {
        getPresenter().submitSafetyAuth(this, buildPasswordAuthInfo())
    }

    private fun buildPasswordAuthInfo(): SafetyAuthInfo {
        val info = SafetyAuthInfo()
        info.change_type = "1"
        info.phone = phone
        // Only the presenter-encrypted form of the trimmed text is put into the request.
        info.password = getPresenter().encryptPassword(getPasswordText())
        info.verify_type = getPresenter().toVerifyType(flag)
        return info
    }

    private fun submitCaptchaAuth() {
        getPresenter().submitSafetyAuth(this, buildCaptchaAuthInfo())
    }

    private fun buildCaptchaAuthInfo(): SafetyAuthInfo {
        val info = SafetyAuthInfo()
        info.change_type = "0"
        info.phone = phone
        info.captcha = et_auth_code.text.toString().trim()
        info.verify_type = getPresenter().toVerifyType(flag)
        return info
    }

    private fun submitPasswordSet() {
        // Safe only because this branch runs in PASSWORD_SET_MODE, which showSetPasswordMode sets
        // in the same call that stores this tag.
        val info = tv_auth.tag as SafetyAuthInfo
        val password = getPasswordText()

        // Length 8 to 16 is already enforced by the watcher that enables the button, so only the
        // mix of character kinds is checked here before encrypting.
        if (!getPresenter().checkPasswordComplexity(password)) {
            showToast("至少含数字/字母/字符2种组合")
            return
        }

        info.password = getPresenter().encryptPassword(password)
        getPresenter().updateSafetyAuth(this, info)
    }

    private fun getPasswordText(): String {
        return et_password.text.toString().trim()
    }

    override fun initContent() {
        showCaptchaAuthMode()
        et_password.filters = arrayOf<InputFilter>(getPasswordFilter())
        tv_call_service.text = Html.fromHtml(getContextString(this, R.string.call_service_tip))
    }

    override fun onDataReady() {
        tv_toggle_tip.setOnClickListener(this)
        tv_auth_code.setOnClickListener(this)
        tv_auth.setOnClickListener(this)
        tv_call_service.setOnClickListener(this)
        // Both watchers write the same enabled state, so whichever field changed last decides it;
        // for example " 12345 " trims to 5 characters and disables submit.
        et_auth_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val captcha = et_auth_code.text.toString()
                tv_auth.isEnabled = (captcha.trim().length == 6)
            }
        })
        et_password.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val password = et_password.text.toString().trim()
                // For example "abc12345" has 8 characters and enables submit, while 17 characters
                // disable it.
                tv_auth.isEnabled = (password.length in 8..16)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_safety_auth

    private fun showCaptchaAuthMode() {
        mode = CAPTCHA_AUTH_MODE
        // INVISIBLE keeps the hidden block's space, so the layout does not shift when modes swap.
        ly_password_auth.visibility = View.INVISIBLE
        ly_captcha_auth.visibility = View.VISIBLE
        tv_toggle_tip.text = "切换至密码验证"

        // A user with no password set gets no toggle and can only use code verification.
        if (isPasswordNotSet()) {
            tv_toggle_tip.visibility = View.GONE
        }

        tv_auth_phone.text = "${maskPhone(phone)}"
        // Clearing the code and disabling submit keeps input from an earlier mode from being
        // submitted here.
        et_auth_code.setText("")
        tv_auth.isEnabled = false
        tv_call_service.visibility = View.VISIBLE
    }

    private fun showPasswordAuthMode() {
        mode = PASSWORD_AUTH_MODE
        ly_password_auth.visibility = View.VISIBLE
        ly_captcha_auth.visibility = View.INVISIBLE
        tv_toggle_tip.text = "切换至短信验证"
        tv_password_title.text = "密码"

        et_password.setText("")
        et_password.hint = "若包含字母，请注意区分大小写"

        tv_auth.isEnabled = false
        tv_call_service.visibility = View.GONE
    }

    private fun showSetPasswordMode(info: SafetyAuthInfo) {
        mode = PASSWORD_SET_MODE
        ly_password_auth.visibility = View.VISIBLE
        ly_captcha_auth.visibility = View.INVISIBLE
        tv_toggle_tip.visibility = View.GONE
        tv_password_title.text = "设置密码"

        et_password.setText("")
        et_password.hint = "8-16位，至少含数字/字母/字符2种组合"
        // Set mode shows the new password unmasked, while password-check mode keeps whatever
        // transformation the field already had.
        et_password.showPassword()

        tv_auth.isEnabled = false
        tv_safety_tip.text = "设置密码后，可使用【手机号+密码】的方式登录激核"
        title = "设置密码"
        // The verified info is kept on the button for the later password submit
        tv_auth.tag = info
        tv_call_service.visibility = View.GONE
    }

    private fun isPasswordNotSet(): Boolean = !UserInfoMgr.isPasswordSet

    // Flag 18: the verification precedes changing the bound account
    private fun isRebindFlow(): Boolean = flag == 18

    override fun showUserMessage(info: String) {
        showToast(info)
    }

    // Disables the resend button and shows the given countdown in its label; for example "60"
    // gives 重新获取(60).
    override fun showUserError(time: String) {
        tv_auth_code.isEnabled = false
        tv_auth_code.text = "重新获取($time)"
    }

    // Restores the plain label and allows another code request.
    override fun onUserUpdated() {
        tv_auth_code.text = "重新获取"
        tv_auth_code.isEnabled = true
    }

}

// Set-password mode shows the typed password as plain text.
private fun android.widget.EditText.showPassword() {
    // HideReturnsTransformationMethod shows the characters as typed, with no dot masking.
    transformationMethod = android.text.method.HideReturnsTransformationMethod.getInstance()
}
