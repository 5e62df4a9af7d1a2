/*
 * Shows a single button that, after a confirmation dialog, asks the presenter to unbind the
 * third-party auth given by the auth_key and auth_type route parameters. Success arrives through
 * showEmailAddress, which updates the local auth info, refreshes the user info, opens the home
 * route and closes this screen. The other two view callbacks do nothing here.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.navigateTo
import com.torvelia.base.showToast
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.jihe.ucenter.presenter.Toggle3rdBindPresenter
import com.torvelia.jihe.ucenter.view.IToggle3rdBindView
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.activity_unbind.*
import kotlin.jvm.JvmField

/**
 * 解绑第三方绑定
 */
@Route(path = "/ucenter/activity/unbind3thd")
@Presenter(Toggle3rdBindPresenter::class)
class UnbindActivity : JExtendableActivity<IToggle3rdBindView, Toggle3rdBindPresenter>(), IToggle3rdBindView {

    /**
     * Injected from the route key "auth_type"; it defaults to "1" when the caller omits it.
     */
    @JvmField
    @Autowired(name = "auth_type")
    var authType: String = "1"

    @JvmField
    @Autowired(name = "auth_key")
    var authKey: String = "1"

    override fun getLayoutId(): Int {
        return R.layout.activity_unbind
    }

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
    }

    override fun onDataReady() {
        btn_cancel_account.setOnClickListener(this)
    }

    override fun onViewClick(v: View) {
        // The clicked view is compared by instance, not by id.
        if (v == btn_cancel_account) {
            showCancellationDialog()
        }
    }

    // 显示注销确认对话框
    private fun showCancellationDialog() {
        val info = DialogInfo()
        info.message = "请再次确认是否要注销账号？"
        info.positiveText = "确定"
        info.negativeText = "取消"
        // The presenter call happens only inside the dialog's onClick callback, never directly
        // from the button press.
        DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
            override fun onClick() {
                presenter.unbind(authKey, authType)
            }

        })
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun showPhoneNumber(errorMsg: String) {

    }

    /**
     * The type passed in by the presenter, not authType, selects which binding is removed locally.
     * The local update runs before refreshUserInfo(true) and navigation, and finish comes last.
     */
    override fun showEmailAddress(type: String) {
        showToast("成功解绑")
        UserInfoMgr.copyUserInfo()?.apply {
            third_auth_info.unbind(type)
            UserInfoMgr.createUserUpdater().updateThirdAuthInfo(third_auth_info)
        }
        UserInfoMgr.refreshUserInfo(true)
        navigateTo("/host/activity/newhome")
        this.finish()
    }

    override fun showThirdPartyAccount(errorMsg: String) {

    }
}
