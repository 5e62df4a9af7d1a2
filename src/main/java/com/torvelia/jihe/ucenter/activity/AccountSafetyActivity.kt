package com.torvelia.jihe.ucenter.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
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
import com.torvelia.data.model.bean.ucenter.UserInfo
import com.torvelia.jihe.ucenter.presenter.AccountSafetyPresenter
import com.torvelia.jihe.ucenter.view.IAccountSafetyView
import com.torvelia.vendor.UmengVendorMgr
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.galmetec.resources.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows bind states for the phone and three third-party accounts and lets the user bind or unbind
 * them. State is read from a copy returned by UserInfoMgr. Clicks need a logged-in user. An
 * unbound third-party account starts authorization through UMShareAPI, with this activity as the
 * UMAuthListener, and a successful result goes to presenter.bindThirdAccount. A bound account
 * opens the unbind page, but only once a phone is bound. A UserEvent of type 6 on the EventBus
 * re-reads the states.
 */
@Deprecated(message = "弃用")
@Presenter(AccountSafetyPresenter::class)
class AccountSafetyActivity : JExtendableActivity<IAccountSafetyView,AccountSafetyPresenter>(),
IAccountSafetyView,UMAuthListener {
    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_safety
    }

    /**
     * Returning true lets the base activity register for EventBus, so onEventUserDataChanged
     * receives events.
     */
    override fun isEventBusEnabled() = true

    override fun initContent() {
        refreshBindStates()
    }

    private fun refreshBindStates() {
        // When no user copy is available, every label keeps its layout text.
        UserInfoMgr.copyUserInfo()?.let {
            // Labels pair with auth flags as written: login_password_state shows isBindWX,
            // 3rd_binding_state shows isBindQQ, and bind_wb_state shows isBindWB.
            findViewById<TextView>(R.id.tv_login_password_state).text = getBindStatusText(it.third_auth_info.isBindWX())
            findViewById<TextView>(R.id.tv_3rd_binding_state).text = getBindStatusText(it.third_auth_info.isBindQQ())
            findViewById<TextView>(R.id.tv_bind_wb_state).text = getBindStatusText(it.third_auth_info.isBindWB())
            // A bound phone is shown masked through maskPhone; otherwise the fixed unbound text is
            // shown.
            findViewById<TextView>(R.id.tv_bind_phone_state).text = if (it.isBindPhone) maskPhone(it.phone) else "未绑定"
        }
    }

    private fun getBindStatusText(bound:Boolean): String{
        val bindStatusText = if (bound.not()) "未绑定" else "已绑定"
        return bindStatusText
    }

    override fun onDataReady() {
        findViewById<TextView>(R.id.tv_bind_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bind_wx).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bind_qq).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bind_wb).setOnClickListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent){
        // Only eventType 6 triggers a refresh; all other types are ignored.
        when(d.eventType){
            6 -> refreshBindStates()
        }
    }

    /**
     * Ignores errorMsg and always shows the same fixed title and message. The positive button is
     * hidden and the click callback does nothing.
     */
    override fun showPhoneNumber(errorMsg:String) {
        val info = DialogInfo()
        info.message = "该账号已被绑定/注册，请更换账号或解绑原账号"
        info.title = "此账号已存在绑定"
        info.isShowPositive = false
        DialogUtils.showInfoDialog(this,info,object :IDialogClick(){
            override fun onClick() {

            }
        })
    }

    override fun showEmailAddress(type:String) {
    }

    override fun showThirdPartyAccount(errorMsg:String) {
    }

    override fun onStart(platform:SHARE_MEDIA?) {
    }

    /**
     * Wraps the platform and the returned data map in UmAuthInfo and hands it to the presenter to
     * bind.
     */
    override fun onComplete(platform:SHARE_MEDIA?, action:Int, data:Map<String, String>?) {
        val authInfo = UmAuthInfo(platform,data)
        presenter.bindThirdAccount(this,authInfo)
    }

    override fun onCancel(platform:SHARE_MEDIA?, action:Int) {
        showToast("授权取消")
    }

    override fun onError(platform:SHARE_MEDIA?, action:Int, error:Throwable?) {
        showToast("授权失败")
    }

    override fun onViewClick(v: View) {
        UserInfoMgr.run {
            // Every branch is skipped unless checkLogin passes, and only then is copyUserInfo
            // asserted non-null.
            if (checkLogin()){
                val userInfo = copyUserInfo()!!
                val third_auth_info = userInfo.third_auth_info
                when(v.id){
                    R.id.tv_bind_phone ->{
                        val info = copyUserInfo()
                        // The phone page opens only when the account has no bound phone; tapping a
                        // bound phone does nothing.
                        if (info == null||!info.isBindPhone){
                            navigateTo("/ucenter/activity/bind_phone")
                        }
                    }
                    R.id.tv_bind_wx -> {
                        if (third_auth_info.isBindWX()){
                            // Unbinding sends a type code with the stored key: "2" with wx_key
                            // here, "1" with qq_key, and "3" with sina_key.
                            if (isPhoneBound(userInfo)) openUnbindPage("2",third_auth_info.wx_key)
                        } else {
                            startThirdPartyAuth(SHARE_MEDIA.WEIXIN)
                        }
                    }
                    R.id.tv_bind_qq-> {
                        if (third_auth_info.isBindQQ()){
                            if (isPhoneBound(userInfo)) openUnbindPage("1",third_auth_info.qq_key)
                        } else {
                            startThirdPartyAuth(SHARE_MEDIA.QQ)
                        }
                    }
                    R.id.tv_bind_wb -> {
                        if (third_auth_info.isBindWB()){
                            if (isPhoneBound(userInfo)) openUnbindPage("3",third_auth_info.sina_key)
                        } else {
                            startThirdPartyAuth(SHARE_MEDIA.SINA)
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns true when a phone is bound. Otherwise it shows a toast and returns false, because
     * also runs only on the false branch.
     */
    private fun isPhoneBound(userInfo :UserInfo) = if (userInfo.isBindPhone) true else false.also { showToast("请先绑定手机") }

    /**
     * 打开解绑页面
     */
    private fun openUnbindPage(key_type: String, open_id: String) {
        // Passes the type code and open id to the unbind route as the "type" and "key" extras.
        ARouter.getInstance().build("/ucenter/activity/unbind")
            .withString("type",key_type)
            .withString("key",open_id)
            .navigation()
    }

    /**
     * 请求第三方授权
     */
    private fun startThirdPartyAuth(media:SHARE_MEDIA) {
        // Asks for platform info only when the client app is installed; the result arrives at this
        // activity's UMAuthListener methods. Otherwise a platform-specific install toast is shown.
        if (UMShareAPI.get(this).isInstall(this,media)) {
            UMShareAPI.get(this).getPlatformInfo(this,media,this)
        } else {
            when(media){
                SHARE_MEDIA.WEIXIN -> showToast("请安装微信客户端")
                SHARE_MEDIA.QQ -> showToast("请安装QQ客户端")
                SHARE_MEDIA.SINA -> showToast("请安装新浪客户端")
                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Also passes the result to UmengVendorMgr, since the third-party authorization result
        // comes back through onActivityResult.
        UmengVendorMgr.onActivityResult(requestCode,resultCode,data)
    }
}
