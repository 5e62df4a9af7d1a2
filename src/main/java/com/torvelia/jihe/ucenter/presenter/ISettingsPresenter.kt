/*
 * Checks for an app update: checkVersion asks JGlobalModel for APK info behind a dialog, and
 * onData compares the returned version with the installed one.
 */
package com.torvelia.jihe.ucenter.presenter

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.data.model.JGlobalModel
import com.torvelia.data.model.bean.JhApkInfo
import com.torvelia.jihe.ucenter.view.ISettingsView

class ISettingsPresenter : JBasePresenter<ISettingsView>() {
    /**
     * 验证版本更新
     */
    fun checkVersion(context: Context) {
        val request = JGlobalModel(this)
        request.setContext(context)
        request.setDialog(true)
        request.loadApkInfo()
    }




    override fun onData(typeTag: Int, d: Any) {
        super.onData(typeTag, d)
        when (typeTag) {
            -16776955 -> {
                val apkInfo = d as JhApkInfo
                // The update dialog appears only when versionCode is non-empty and its integer
                // value exceeds the installed code, e.g. 42 against 41; an empty, equal or lower
                // code shows the up-to-date toast.
                if (apkInfo.versionCode.isNotEmpty()
                        && java.lang.Integer.parseInt(apkInfo.versionCode) > AppUtils.getAppVersionCode()) {
                    //提示更新
                    DialogUtils.showUpdateDialog(apkInfo)
                } else {
                    showToast("已是最新版本！")
                }
            }
        }
    }


}
