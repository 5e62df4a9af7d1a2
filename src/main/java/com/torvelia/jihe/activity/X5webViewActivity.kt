/*
 * Shows a generic web page whose title, address and optional share data arrive as router
 * parameters, and adds sharing and third-party login binding on top of the base web activity. The
 * router fills the fields in injectRouteParams, which hands the title and URL to the base class
 * and parses the share JSON into shareInfo. initContent and onMenuItemClick then read shareInfo to
 * show the share icon and open the share popup. Login callbacks (onAuthInfo, onAuthResult,
 * bindAuthWarning) pass data between the presenter, UserInfoMgr and a warning dialog.
 */
package com.torvelia.jihe.activity

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.torvelia.base.activity.JBaseWebActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.ucenter.UmAuthInfo
import com.torvelia.jihe.community.R
import com.torvelia.jihe.presenter.DefaultWebPresenter
import com.torvelia.jihe.view.IDefaultWebView
import com.torvelia.vendor.UmengVendorMgr

/**
 * 描述：默认的普通Web页，在这上面可以添加其他操作
 *
 */
@Presenter(DefaultWebPresenter::class)
@Route(path = "/host/activity/default_web")
class X5webViewActivity : JBaseWebActivity<IDefaultWebView, DefaultWebPresenter>() , IDefaultWebView {

    /**
     * 页面标题
     */
    @JvmField
    @Autowired(name = "title")
    var toolTitle: String? = null

    /**
     * 页面地址
     */
    @JvmField
    @Autowired
    var url: String? = null

    /**
     * 分享信息
     */
    @JvmField
    @Autowired(name = "share_info")
    var shareInfoStr: String? = null
    /**
     * Parsed from shareInfoStr in injectRouteParams and stays null when no share data was passed,
     * which hides the share menu and turns menu clicks into no-ops.
     */
    private var shareInfo: ShareInfo? = null



    override fun injectRouteParams() {
        super.injectRouteParams()
        // The fields must be injected before they are read, so this line has to stay ahead of the
        // three reads below it.
        ARouter.getInstance().inject(this)
        setInitialTitle(toolTitle)
        setInitialUrl(url)
        if (!TextUtils.isEmpty(shareInfoStr)) {
            // Parsed only for a non-empty string, so the !! cannot hit null here.
            shareInfo = Gson().fromJson(shareInfoStr!!, ShareInfo::class.java)
        }
    }

    /**
     * 初始化View
     */
    override fun initContent() {
        super.initContent()
        // Shown only when share data exists, so initContent must run after injectRouteParams has
        // set shareInfo.
        shareInfo?.let {
            getTitleBar().setMenuIcon(R.drawable.ic_web_share)
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem) {
        super.onMenuItemClick(menuItem)
        shareInfo?.let {
            val shareIcon = it.share_icon
            val shareTitle = it.share_title
            val shareDesc = it.share_desc
            // Icon, title, description and URL all come from the parsed ShareInfo.
            UmengVendorMgr.showSharePopup(this, shareIcon, shareTitle, shareDesc, it.share_url
                    ?: null)
        }
    }

    /**
     * 授权信息返回
     */
    override fun onAuthInfo(authInfo: UmAuthInfo) {
        // Sends the authorization result to the presenter, which logs in with it.
        val presenter = getPresenter()
        presenter.loginWithAuthInfo(this, authInfo)
    }

    /**
     * 授权返回
     */
    override fun onAuthResult(success: Boolean, authInfo: UmAuthInfo?) {
        // Runs for both success and failure; the stored user data below is updated only on
        // success.
        handleBindWxResult(success)
        if (success) {
            //更新用户信息
            val userInfo = UserInfoMgr.copyUserInfo()
            // If there is no user info or no third_auth_info, nothing is stored.
            val thirdAuthInfo = userInfo?.third_auth_info
            if (thirdAuthInfo != null) {
                // Relies on authInfo being non-null whenever success is true.
                thirdAuthInfo.bind(authInfo!!)
                val updater = UserInfoMgr.createUserUpdater()
                updater.updateThirdAuthInfo(thirdAuthInfo)
            }
        }
    }

    /**
     * 绑定授权时账号已被占用，弹出提示语
     */
    override fun bindAuthWarning(info: String, code: Int) {
        // Only an informational dialog: the title is fixed, the message comes from the server
        // text, and the click handler does nothing.
        val dialogInfo = DialogInfo()
        dialogInfo.setMessage(info)
        dialogInfo.setTitle("此账号已被占用")
        dialogInfo.setShowPositive(false)
        dialogInfo.setPositiveText("好的")
        DialogUtils.showInfoDialog(this, dialogInfo, object : IDialogClick() {
            override fun onClick() {}
        })// 点击确定
    }

    /**
     * No views on this page need click handling.
     */
    override fun onViewClick(v: View) {
        //无其他
    }

}
