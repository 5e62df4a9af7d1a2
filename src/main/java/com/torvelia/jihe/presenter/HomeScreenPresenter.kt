/*
 * Shared home-screen logic, generic in the view type so subclasses can narrow it.
 * requestAssistPage asks AssistPageModel for an update check, and the reply tagged 1 in onData
 * reaches showApkInfo only when it is newer than the installed build and is not the stored ignored
 * version. onEvent 4134 sets a preference flag, and loadHome registers a push client through
 * HomeModel.
 */
package com.torvelia.jihe.presenter

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.bean.JhApkInfo
import com.torvelia.data.sp.PreferManager
import com.torvelia.jihe.model.HomeModel
import com.torvelia.jihe.view.IHomeScreenView
import com.torvelia.old.home.AssistPageModel

open class HomeScreenPresenter<V : IHomeScreenView> : JBasePresenter<V>() {

    /**
     * The answer arrives asynchronously in onData under tag 1.
     */
    fun requestAssistPage() {
        getModel(AssistPageModel::class.java).checkAppUpdate()
    }

    override fun onData(
        from: Int,
        data: Any,
    ) {
        when (from) {
            1 -> {
                val apkInfo = data as JhApkInfo
                if (apkInfo.versionCode.isNotEmpty()) {
                    // parseInt throws NumberFormatException on a non-numeric code. Example: "120"
                    // against an installed 118 passes the next check.
                    val versionCode = Integer.parseInt(apkInfo.versionCode)
                    val currentVersionCode = AppUtils.getAppVersionCode()
                    //版本号大于当前版本号
                    if (versionCode > currentVersionCode) {
                        // The ignored version is matched by versionName rather than versionCode,
                        // so a newer build is shown unless its name equals the stored one.
                        val ignoreEdition = PreferManager.getDefaultPreferences<String>()
                            .setKey("upgradeIgnoreEdition")
                            .setDefaultValue("")
                            .get()
                        //对比保存忽略的版本号，如果相同，则不弹
                        if (apkInfo.versionName != ignoreEdition) {
                            //当前显示的版本不是ignor的版本
                            ifViewAttached { it.showApkInfo(apkInfo) }
                        }
                    }
                }
            }
        }
    }

    override fun onEvent(event: Int) {
        // The base handling runs before this class records its own flag.
        super.onEvent(event)
        when (event) {
            4134 -> {
                SPUtils.getInstance().put("ge_tui_request", true)
            }
        }
    }

    override fun sendErrorData(
        from: Int,
        err: Throwable,
    ) {
        super.sendErrorData(from, err)
    }

    fun loadHome(context: Context) {
        // A fresh HomeModel per call, bound to this presenter for callbacks.
        val homeModel = HomeModel(this)
        homeModel.registerPushClient(context)
    }
}
