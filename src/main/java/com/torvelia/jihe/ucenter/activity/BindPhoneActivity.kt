/*
 * Lets the user bind a phone number to their account using a verification code. The presenter does
 * the work: it sends codes, binds the number, and reports back through the IBindPhoneView
 * callbacks implemented here. While a code countdown runs, showUserError disables the code button
 * and shows the remaining time, and onUserUpdated restores it. Failure text appears in the tip
 * view. A bind message from the presenter opens a confirmation dialog, whose confirm button calls
 * sendPhoneCode. On success the activity returns RESULT_OK and finishes.
 */
package com.torvelia.jihe.ucenter.activity

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.torvelia.jihe.ucenter.presenter.BindPhonePresenter
import com.torvelia.jihe.ucenter.view.IBindPhoneView
import com.torvelia.library.widget.text.AutoCleanEditText
import com.torvelia.vendor.UmengStatisticsMgr
import com.galmetec.resources.R

@Presenter(BindPhonePresenter::class)
@Route(path = "/ucenter/activity/bind_phone", extras = 16)
class BindPhoneActivity : JExtendableActivity<IBindPhoneView, BindPhonePresenter>(), IBindPhoneView {

    /**
     * When true, leaving through the close icon shows a toast pointing the user to the account
     * security settings.
     */
    @JvmField
    @Autowired
    var shouldToastBind = false

    /**
     * When true, the success toast is skipped, but RESULT_OK is still returned.
     */
    @JvmField
    @Autowired
    var fromUnbind3rd = false

    override fun injectRouteParams() {
        // Fills both @Autowired flags from the route extras, so this must run before onViewClick
        // or onBindPhoneSuccess reads them.
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
    }

    /**
     * All three clickable views register this activity as their listener, so every click ends up
     * in onViewClick.
     */
    override fun onDataReady() {
        findViewById<AutoCleanEditText>(R.id.et_phone_num)
            .setTextWatcher(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The number is reformatted on each change, so getPhoneNumber must strip what
                    // the formatting adds before the number is validated or sent.
                    formatPhoneInput(findViewById(R.id.et_phone_num), s)
                }

                override fun afterTextChanged(s: Editable) {
                    // Typing must not re-enable the code button while a countdown runs;
                    // onUserUpdated re-enables it afterwards.
                    val enableGetCode = !presenter.isCounting() && checkPhoneValid()
                    findViewById<TextView>(R.id.tv_auth_code).isEnabled = enableGetCode
                    // Any edit hides the failure tip left by an earlier showUserMessage.
                    findViewById<TextView>(R.id.tv_failed_tip).visibility = View.GONE
                }
            })
        findViewById<AutoCleanEditText>(R.id.et_phone_num)
            .setFocusChangeListener(object : AutoCleanEditText.OnCustomFocusChangeListener {
                override fun onCustomFocusChange(view: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        // Fires only when the field gains focus, so each entry into the field
                        // counts once.
                        UmengStatisticsMgr.trackBindPhone()
                    }
                }
            })
        findViewById<AutoCleanEditText>(R.id.et_auth_code)
            .setFocusChangeListener(object : AutoCleanEditText.OnCustomFocusChangeListener {
                override fun onCustomFocusChange(view: View, hasFocus: Boolean) {
                    if (hasFocus) {
                        UmengStatisticsMgr.trackBindVercode()
                    }
                }
            })
        findViewById<TextView>(R.id.tv_bind).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_auth_code).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    /**
     * Handles clicks by view id for the views given this listener in onDataReady.
     */
    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_auth_code -> {
                // The presenter gets the space-free number.
                presenter.sendVerifyCode(this, getPhoneNumber(), "2")
                UmengStatisticsMgr.trackBindGetVercode()
            }
            R.id.iv_close -> {
                finish()
                // The toast is called after finish(), but it is not tied to this window, so it
                // still shows.
                if (shouldToastBind) showToast("请到账号与安全中绑定手机号")
                UmengStatisticsMgr.trackBindClose()
            }
            R.id.tv_bind -> {
                // The phone number is checked first and the code second, and the request goes out
                // only when both pass. For example, a valid number with the code "12345" gets the
                // code toast.
                if (!checkPhoneValid()) {
                    showToast("请填写正确的手机号码")
                } else if (!isAuthCodeValid()) {
                    showToast("请填写6位有效验证码")
                } else {
                    presenter.bindPhone(this, getPhoneNumber(), getAuthCode())
                    UmengStatisticsMgr.trackBind(getPhoneNumber(), getAuthCode())
                }
            }
        }
    }

    override fun showUserMessage(info: String) {
        findViewById<TextView>(R.id.tv_failed_tip).visibility = View.VISIBLE
        // The message is shown with a leading asterisk.
        findViewById<TextView>(R.id.tv_failed_tip).text = "*$info"
    }

    override fun showUserError(time: String) {
        // Keeps the button disabled while the given time is shown in its label.
        findViewById<TextView>(R.id.tv_auth_code).isEnabled = false
        findViewById<TextView>(R.id.tv_auth_code).text = "重新获取($time)"
    }

    override fun onUserUpdated() {
        findViewById<TextView>(R.id.tv_auth_code).text = "重新获取"
        // Re-enables the button only for a valid number; otherwise it stays disabled until
        // afterTextChanged sees a valid one.
        if (checkPhoneValid()) findViewById<TextView>(R.id.tv_auth_code).isEnabled = true
    }

    // Entered phone number, trimmed and with the formatting spaces removed
    private fun getPhoneNumber(): String =
        findViewById<AutoCleanEditText>(R.id.et_phone_num).text.toString().trim().replace(" ", "")

    private fun getAuthCode(): String =
        findViewById<AutoCleanEditText>(R.id.et_auth_code).text.toString().trim()

    /**
     * Validity is judged on the trimmed, space-free string.
     */
    private fun checkPhoneValid() = isValidPhoneNumber(getPhoneNumber())

    private fun isAuthCodeValid(): Boolean {
        // Only the trimmed length is checked, so any six characters pass here.
        return findViewById<AutoCleanEditText>(R.id.et_auth_code).text.toString().trim().length == 6
    }

    override fun onBindPhoneSuccess() {
        if (!fromUnbind3rd) showToast("绑定成功")
        // Lets a caller that started this screen for a result know the binding succeeded.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Only the confirm button has a handler here, and it asks the presenter to send a code for the
     * entered number.
     */
    private fun changePhoneDialogWarn(hint: String) {
        DialogUtils.showInfoDialog(
            this, DialogInfo().apply {
                title = "是否继续绑定？"
                // Default warning, used when no message is given
                val defaultMsg = "该手机号已绑定其他账号，绑定后将无法使用手机号${maskPhone(UserInfoMgr.phone)}登录原账号"
                // An empty hint falls back to the default, which names the logged-in user's
                // current phone in masked form.
                message = if (!TextUtils.isEmpty(hint)) hint else defaultMsg
            }, object : IDialogClick() {
                override fun onClick() {
                    presenter.sendPhoneCode(this@BindPhoneActivity, getPhoneNumber())
                }
            }
        )
    }

    override fun showBindPhoneMessage(errMsg: String) {
        // The presenter's bind message never shows as a toast; it always goes through the
        // confirmation dialog.
        changePhoneDialogWarn(errMsg)
    }
}
