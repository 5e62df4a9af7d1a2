package com.torvelia.jihe.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.JhApkInfo

/**
 * A home screen: offered an update when the server names a newer version.
 */
interface IHomeScreenView : JBaseView {
    fun showApkInfo(info: JhApkInfo)
}
