/*
 * A feedback screen contract with toast, error-message and success callbacks.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView

interface IFeedBackView : JBaseView {
    fun showToast(msg: String)
    fun onFeedbackSuccess()
    fun showErrorMessage(msg: String)
}
