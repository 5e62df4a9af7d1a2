/*
 * Base for IBindPhoneView, ISafetyAuthView and other user screens, with update, message and error
 * callbacks.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView

interface IUserBaseView : JBaseView {
    fun onUserUpdated()
    fun showUserMessage(msg: String)
    fun showUserError(error: String)
}
