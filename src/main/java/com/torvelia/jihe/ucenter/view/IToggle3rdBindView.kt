/*
 * Declares the same three string display methods as IAccountSafetyView, but on its own, directly
 * on JBaseView.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView

interface IToggle3rdBindView : JBaseView {
    fun showPhoneNumber(number: String)
    fun showEmailAddress(email: String)
    fun showThirdPartyAccount(accounts: String)
}
