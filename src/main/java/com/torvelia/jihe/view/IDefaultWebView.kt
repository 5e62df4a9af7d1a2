package com.torvelia.jihe.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.ucenter.UmAuthInfo

/**
 * The web page screen: the result of binding a third-party account from the page.
 */
interface IDefaultWebView : JBaseView {
    fun onAuthResult(success: Boolean, authInfo: UmAuthInfo?)
    fun bindAuthWarning(info: String, code: Int)
}
