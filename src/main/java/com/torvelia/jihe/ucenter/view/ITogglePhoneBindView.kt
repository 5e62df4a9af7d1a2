/*
 * Extends IUserBaseView with a bind-phone message and a toggle-success callback.
 */
package com.torvelia.jihe.ucenter.view

interface ITogglePhoneBindView : IUserBaseView {
    fun showBindPhoneMessage(msg: String)

    fun onToggleSuccess()
}
