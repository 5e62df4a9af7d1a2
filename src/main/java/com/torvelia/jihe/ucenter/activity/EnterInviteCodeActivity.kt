/*
 * Screen where the user types an invite code and submits it through EnterInvitePresenter. A text
 * watcher keeps the submit button enabled only while the field holds text. A click on that button
 * trims the input and hands it to the presenter. When the presenter reports success through
 * onInviteCodeSuccess, a dialog that cannot be dismissed appears; its button posts
 * CodeExchangeSuccessEvent and closes the screen.
 */
package com.torvelia.jihe.ucenter.activity

import android.app.Dialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.CodeExchangeSuccessEvent
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.jihe.ucenter.presenter.EnterInvitePresenter
import com.torvelia.jihe.ucenter.view.IEnterInviteCodeView
import com.torvelia.library.widget.text.SuperTextView
import com.galmetec.resources.R

/**
 * 填写邀请码
 *
 */
@Route(path = "/ucenter/activity/exchange_code")
@Presenter(EnterInvitePresenter::class)
class EnterInviteCodeActivity :
    JExtendableActivity<IEnterInviteCodeView, EnterInvitePresenter>(),
    IEnterInviteCodeView {

    override fun initContent() {
        val codeText = findViewById<EditText>(R.id.et_input_code)
        codeText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Checks the untrimmed text, so input made only of spaces enables the button, and
            // submitExchangeCode then sends it as an empty string after trimming.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val btn = findViewById<SuperTextView>(R.id.tv_submit_exchange)
                btn.isEnabled = !TextUtils.isEmpty(s)
            }
        })

        val submitBtn = findViewById<SuperTextView>(R.id.tv_submit_exchange)
        // The activity itself is the click listener; onViewClick matches this button's id to start
        // the submission.
        submitBtn.setOnClickListener(this)

    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun onViewClick(view: View) {
        if (view.id == R.id.tv_submit_exchange) {
            submitExchangeCode()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_enter_invite_code
    }

    private fun submitExchangeCode() {
        val codeText = findViewById<EditText>(R.id.et_input_code)
        var code: String = codeText.text.toString()
        code = code.trim()
        presenter.submitInviteCode(this, code)
    }

    /**
     * Called back after a successful submission. The event is posted and the screen finished only
     * from the dialog button, not when the dialog first appears.
     */
    override fun onInviteCodeSuccess() {
        val dialog: Dialog = DialogUtils.showSubmitSuccessDialog(
            this, object : IDialogClick() {
                override fun onClick() {
                    EventProxy.postCodeExchangeSuccess(CodeExchangeSuccessEvent())
                    finish()
                }
            }
        )
        // Blocking outside taps and the back key leaves the dialog button as the only way out, so
        // the event is always posted before the screen closes.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }


}
