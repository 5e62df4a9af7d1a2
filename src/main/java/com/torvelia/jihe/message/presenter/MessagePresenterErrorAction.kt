/*
 * Stateless view action run by MessagePresenter on error code 1; it ignores the view and shows a
 * fixed toast about a failed message delete.
 */
package com.torvelia.jihe.message.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.showToast
import com.torvelia.jihe.message.view.IMessageView

internal object MessagePresenterErrorAction : MvpBasePresenter.ViewAction<IMessageView> {

    override fun run(view: IMessageView) {
        showError(view)
    }

    fun showError(view: IMessageView) {
        showToast("消息删除失败")
    }
}
