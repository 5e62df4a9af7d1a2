/*
 * A screen contract that takes a phone number, an email address and third-party accounts, each as
 * a plain string.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView

interface IAccountSafetyView : JBaseView {
    fun showPhoneNumber(number: String)
    fun showEmailAddress(email: String)
    fun showThirdPartyAccount(accounts: String)
}
