/*
 * Stateless view action that switches a message view to its empty state; MessagePresenter runs it
 * on event 1 while the view is attached.
 */
package com.torvelia.jihe.message.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.jihe.message.view.IMessageView

internal object MessagePresenterEmptyAction : MvpBasePresenter.ViewAction<IMessageView> {
    override fun run(view: IMessageView) {
        showEmpty(view)
    }

    private fun showEmpty(view: IMessageView) {
        view.showMessageEmptyState()
    }

}
