/*
 * Extends IUserBaseView with a bind-phone message and a success callback.
 */
package com.torvelia.jihe.ucenter.view

interface IBindPhoneView : IUserBaseView {
    fun showBindPhoneMessage(msg: String)

    fun onBindPhoneSuccess()
}
