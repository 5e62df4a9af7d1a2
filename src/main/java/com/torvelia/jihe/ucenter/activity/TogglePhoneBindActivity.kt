/*
 * Lets the user replace the account's bound phone number with a new one after confirming a 6-digit
 * SMS code. Text watchers on the two fields keep the code button and the submit button enabled
 * only while the inputs pass validation, and a click either asks the presenter to send a code or
 * submits the change. The presenter then drives the screen through callbacks: a countdown label on
 * the code button, a reset when it ends, closing on success, or a confirmation dialog that leads
 * to bindPhone when the number already belongs to another account.
 */
package com.torvelia.jihe.ucenter.activity

import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.formatPhoneInput
import com.torvelia.base.isValidPhoneNumber
import com.torvelia.base.maskPhone
import com.torvelia.base.showToast
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.simple.SimpleTextWatcher
import com.torvelia.jihe.ucenter.presenter.TogglePhoneBindPresenter
import com.torvelia.jihe.ucenter.view.ITogglePhoneBindView
import com.torvelia.library.util.StringExpandUtil
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.activity_toggle_phone_bind.*
import kotlin.jvm.JvmField

@Route(path = "/ucenter/activity/toggle_bind",extras = 16) //绑定手机号(修改绑定的手机号)
@Presenter(TogglePhoneBindPresenter::class)
class TogglePhoneBindActivity : JExtendableActivity<ITogglePhoneBindView, TogglePhoneBindPresenter>(), ITogglePhoneBindView {

    /**
     * Filled by ARouter from the route extras in injectRouteParams; it stays an empty string if
     * the caller passes nothing, and is handed unchanged to changePhone.
     */
    @JvmField
    @Autowired()
    var value=""

    override fun onViewClick(v: View) {
        when (v.id) {
            // The number is not revalidated here; the phone watcher only enables this button when
            // the number is valid and no countdown is running.
            R.id.tv_auth_code -> {
                presenter.sendVerifyCode(this, getPhoneNumber(), "5")
            }
            R.id.tv_auth -> {
                // The checks run in order, so when both fields are wrong only the phone toast
                // appears, e.g. a short number plus code "12" shows 请填写正确的手机号码.
                when {
                    !isPhoneNumberValid() -> showToast("请填写正确的手机号码")
                    !isAuthCodeValid() -> showToast("请填写6位有效验证码")
                    else -> {
                        presenter.changePhone(this, getPhoneNumber(), getAuthCode(),value)
                    }
                }
            }
        }
    }

    private fun getAuthCode(): String {
        return et_auth_code.text.toString().trim()
    }

    /**
     * Only the trimmed length is checked, so any six characters pass, e.g. " 123456 " counts as 6.
     */
    private fun isAuthCodeValid(): Boolean {
        return et_auth_code.text.toString().trim().length == 6
    }

    /**
     * Spaces inside the field, including any added by display formatting, are stripped, so
     * validation and the presenter get a bare string such as "13800138000".
     */
    private fun getPhoneNumber(): String {
        return et_phone_num.text.toString().trim().replace(" ", "")
    }

    override fun onDataReady() {
        tv_auth_code.setOnClickListener(this)
        tv_auth.setOnClickListener(this)
        //添加手机号输入框添加监听
        et_phone_num.setTextWatcher(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The field is reformatted on every change, and afterTextChanged then reads the
                // formatted text back through getPhoneNumber.
                formatPhoneInput(et_phone_num, s)
            }

            override fun afterTextChanged(s: Editable) {
                // Both conditions are needed, so typing a valid number during a countdown does not
                // re-enable the button early.
                tv_auth_code.isEnabled = !presenter.isCounting() && isPhoneNumberValid()
                updateAuthButtonState()
            }
        })
        //添加验证码输入框添加监听
        et_auth_code.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                updateAuthButtonState()
            }
        })
    }

    /**
     * Both watchers call this, so the submit button reflects both fields whichever one changed
     * last.
     */
    private fun updateAuthButtonState() {
        tv_auth.isEnabled = isAuthCodeValid() && isPhoneNumberValid()
    }

    // 手机号码输入校验
    private fun isPhoneNumberValid(): Boolean {
        return isValidPhoneNumber(getPhoneNumber())
    }

    override fun initContent() {
        // The current number comes from UserInfoMgr and is masked before it goes into the tip.
        val safetyTipText =
            StringExpandUtil.toHalfWidth("您账号目前绑定的手机号是${maskPhone(UserInfoMgr.phone)}，请输入你希望绑定的新手机号")
        tv_safety_tip.text = safetyTipText
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun showUserMessage(info: String) {
        showToast(info)
    }

    /**
     * Keeps the code button disabled and shows the remaining time from the presenter, e.g. time
     * "45" gives 重新获取(45).
     */
    override fun showUserError(time: String) {
        tv_auth_code.apply {
            isEnabled=false
            text="重新获取($time)"
        }
    }

    /**
     * The label is always reset, but the button is only re-enabled if the number in the field is
     * still valid.
     */
    override fun onUserUpdated() {
        tv_auth_code.apply {
            text="重新获取"
        }
        if (isPhoneNumberValid()){
            tv_auth_code.apply {
                isEnabled=true
            }
        }
    }

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_toggle_phone_bind
    }

    override fun onToggleSuccess() {
        showToast("换绑成功")
        this.finish()
    }

    /**
     * A non-empty message from the presenter replaces the default warning. Confirming calls
     * bindPhone with the number read at click time, not when the dialog opened.
     */
    private fun changePhoneDialogWarn(s: String) {
        val info = DialogInfo()
        info.setTitle("是否继续绑定？")
        val defaultMsg = "该手机号已绑定其他账号，绑定后将无法使用手机号${maskPhone(UserInfoMgr.phone)}登录原账号"
        info.message = if (!TextUtils.isEmpty(s)) s else defaultMsg
        DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
            override fun onClick() {
                presenter.bindPhone(this@TogglePhoneBindActivity, getPhoneNumber())
            }
        })
    }

    override fun showBindPhoneMessage(errMsg: String) {
        changePhoneDialogWarn(errMsg)
    }

}
