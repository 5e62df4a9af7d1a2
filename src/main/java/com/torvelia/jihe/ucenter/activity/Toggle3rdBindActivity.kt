/*
 * Lets the signed-in user link or unlink QQ, WeChat and Sina accounts using three switches, based
 * on the cached user record. A switch click goes through toggleBind. That either starts a Umeng
 * platform-info request, whose callbacks pass the result to the presenter, or starts an unlink
 * through a routed page or a confirm dialog. The presenter answers through the IToggle3rdBindView
 * methods, and user-data events on the main thread redraw the switches. authInfo carries the last
 * authorization from onComplete to the later "bind anyway" dialog, so that dialog depends on
 * onComplete having run first.
 */
package com.torvelia.jihe.ucenter.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.showToast
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.jihe.ucenter.presenter.Toggle3rdBindPresenter
import com.torvelia.jihe.ucenter.view.IToggle3rdBindView
import com.torvelia.library.widget.switcher.SwitchFitButton
import com.torvelia.vendor.UmengVendorMgr
import com.galmetec.resources.R
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ucenter/activity/toggle_3rd")
@Presenter(Toggle3rdBindPresenter::class)
class Toggle3rdBindActivity : JExtendableActivity<IToggle3rdBindView, Toggle3rdBindPresenter>(), IToggle3rdBindView, UMAuthListener {

    /**
     * Set only in onComplete. It is read back through getAuthInfo when the user confirms a bind in
     * showThirdPartyAccount.
     */
    private var authInfo: UmAuthInfo? = null
    private var pendingMedia: SHARE_MEDIA? = null

    companion object {

    }

    /**
     * Each switch sends the inverse of its current checked state. An unchecked QQ switch gives
     * toggleBind(true, QQ) and starts authorization, while a checked one gives false and starts
     * the unlink path.
     */
    override fun onViewClick(view: View) {
        when(view.id){
            R.id.sw_3rd_qq -> {
                val switchFitButton: SwitchFitButton = findViewById(R.id.sw_3rd_qq)
                toggleBind(!switchFitButton.isChecked, SHARE_MEDIA.QQ)
            }

            R.id.sw_3rd_wx -> {
                val switchFitButton: SwitchFitButton = findViewById(R.id.sw_3rd_wx)
                toggleBind(!switchFitButton.isChecked, SHARE_MEDIA.WEIXIN)
            }

            R.id.sw_3rd_wb -> {
                val switchFitButton: SwitchFitButton = findViewById(R.id.sw_3rd_wb)
                toggleBind(!switchFitButton.isChecked, SHARE_MEDIA.SINA)
            }
        }
    }

    /**
     * Listeners are attached here rather than in initContent, so clicks are handled only after the
     * base class reports that data is ready.
     */
    override fun onDataReady() {
        findViewById<SwitchFitButton>(R.id.sw_3rd_qq).setOnClickListener(this)
        findViewById<SwitchFitButton>(R.id.sw_3rd_wx).setOnClickListener(this)
        findViewById<SwitchFitButton>(R.id.sw_3rd_wb).setOnClickListener(this)
    }

    /**
     * Fills the switches and labels from the cached user record before any interaction.
     */
    override fun initContent() {
        refreshBindStatus()
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_toggle_3rd_bind
    }

    /**
     * Reads a copy from UserInfoMgr, so nothing here changes the cached record. With no user, the
     * views keep their layout defaults.
     */
    private fun refreshBindStatus(){
        val userInfo = UserInfoMgr.copyUserInfo()
        if (userInfo != null) {
            var thirdAuthInfo = userInfo.third_auth_info
            findViewById<SwitchFitButton>(R.id.sw_3rd_qq).isChecked = thirdAuthInfo.isBindQQ()
            findViewById<SwitchFitButton>(R.id.sw_3rd_wx).isChecked = thirdAuthInfo.isBindWX()
            findViewById<SwitchFitButton>(R.id.sw_3rd_wb).isChecked = thirdAuthInfo.isBindWB()
            // A bound platform shows its stored nickname, and an unbound one shows a fixed "not
            // bound" label.
            findViewById<TextView>(R.id.tv_3rd_qq_status).text =  if (thirdAuthInfo.isBindQQ()) thirdAuthInfo.qq_nickname else "未绑定"
            findViewById<TextView>(R.id.tv_3rd_wx_status).text =  if (thirdAuthInfo.isBindWX()) thirdAuthInfo.wx_nickname else "未绑定"
            findViewById<TextView>(R.id.tv_3rd_wb_status).text =  if (thirdAuthInfo.isBindWB()) thirdAuthInfo.sina_nickname else "未绑定"
        }
    }

    /**
     * 开始授权
     *
     * @param platform 平台名称
     */
    override fun onStart(platform: SHARE_MEDIA?) {

    }

    fun getAuthInfo(): UmAuthInfo? {
        return authInfo
    }

    /**
     * 授权成功
     *
     * @param platform 平台名称
     * @param action 行为序号
     * @param data 用户资料返回
     */
    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
        // Stored before calling the presenter so that a later confirm dialog can resend the same
        // authorization.
        val info = UmAuthInfo(platform, data)
        authInfo = info
        // The Umeng result is not applied locally. The presenter decides what to do and reports
        // back through the view methods.
        presenter.bindThirdAuth(this, info)
    }

    /**
     * 授权取消
     *
     * @param platform 平台名称
     * @param action 行为序号
     */
    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        showToast("授权取消")
    }

    /**
     * 授权失败
     *
     * @param platform 平台名称
     * @param action 行为序号
     * @param t 错误原因
     */
    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        showToast("授权失败")
    }


    /**
     * Runs on the main thread because it touches views. Event type 6 redraws the bind state from
     * the cache, 16 closes the screen, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(data:UserEvent){
        when(data.eventType) {
            6 -> {
                refreshBindStatus()
            }

            16 -> {
                finish()
            }

        }
    }

    /**
     * Unlinking the only third-party login of an account with no phone bound goes to the routed
     * unbind page, carrying the platform's auth key and type. Otherwise the user confirms in a
     * dialog and the presenter unlinks directly.
     */
    private fun requestUnbind(media: SHARE_MEDIA, unbind: Boolean = true){
        var userInfo = UserInfoMgr.copyUserInfo()
        if (userInfo != null) {
            if (!userInfo.third_auth_info.isBindMoreThanOne() &&!userInfo.isBindPhone ){
                ARouter.getInstance().build("/ucenter/activity/unbind3thd")
                        .withString("auth_key", userInfo.third_auth_info.getAuthKey(media))
                        .withString("auth_type", userInfo.third_auth_info.getAuthType(media))
                        .navigation()
            }else{
                val info = DialogInfo("")
                info.setTitle("是否继续解除绑定？")
                DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
                    override fun onClick() {
                        // userInfo is the copy taken when the dialog opened, so the key and type
                        // reflect the state at that moment.
                        presenter.unbind(userInfo.third_auth_info.getAuthKey(media), userInfo.third_auth_info.getAuthType(media))
                    }
                })

            }
        }

    }

    private fun toggleBind(bToBind: Boolean, media: SHARE_MEDIA){
        if (bToBind){
            authorize(media)
        }else{
            requestUnbind(media)
        }
    }

    /**
     * If the platform app is not installed, the only result is a toast naming the missing client.
     * Media other than the three platforms do nothing.
     */
    private fun authorize(media: SHARE_MEDIA){
        if (UMShareAPI.get(this).isInstall(this, media)) {
            // This activity is the UMAuthListener, so the result arrives in onComplete, onCancel
            // or onError.
            UMShareAPI.get(this).getPlatformInfo(this, media, this)
        } else {
            when (media) {
                SHARE_MEDIA.WEIXIN -> {
                    showToast("请安装微信客户端")
                }
                SHARE_MEDIA.QQ -> {
                    showToast("请安装QQ客户端")
                }
                SHARE_MEDIA.SINA -> {
                    showToast("请安装新浪客户端")
                }
                else -> {}
            }
        }
    }

    /**
     * Shown when the chosen account is already taken. The message falls back to a fixed text when
     * msg is empty, and the click handler does nothing.
     */
    override fun showPhoneNumber(msg: String) {
        val info = DialogInfo()
        info.setMessage(if(!TextUtils.isEmpty(msg)) msg else "该账号已被绑定/注册，请更换账号或解绑原账号")
        info.setTitle("此账号已被占用")
        info.setShowPositive(false)
        info.setPositiveText("好的")
        DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
            override fun onClick() {

            }
        })
    }

    /**
     * Confirming resends the authorization saved in onComplete through updateThirdAuth.
     */
    override fun showThirdPartyAccount(errorMsg: String) {
        val info = DialogInfo()
        info.setMessage(errorMsg)
        info.setTitle("是否继续绑定？")
        info.setPositiveText("一键绑定")
        DialogUtils.showInfoDialog(this, info, object : IDialogClick() {
            override fun onClick() {
                presenter.updateThirdAuth(this@Toggle3rdBindActivity, getAuthInfo()!!)
            }
        })
    }

    /**
     * Shows an unbind-success toast, removes the platform of the given type from a fresh copy of
     * the user record, and writes that copy back through the user updater.
     */
    override fun showEmailAddress(type: String) {
        showToast("成功解绑")
        val userInfo = UserInfoMgr.copyUserInfo()
        if (userInfo != null) {
            userInfo.third_auth_info.unbind(type)
            UserInfoMgr.createUserUpdater().updateThirdAuthInfo(userInfo.third_auth_info)
        }
    }

    /**
     * Results go to UmengVendorMgr first, so it sees every result before the request-code check
     * below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UmengVendorMgr.onActivityResult(requestCode, resultCode, data)

        // Request code 1 with a success result resumes the unlink for pendingMedia, and is skipped
        // when pendingMedia is null.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val media = pendingMedia
            if (media != null) {
                requestUnbind(media, false)
            }
        }
    }
}
