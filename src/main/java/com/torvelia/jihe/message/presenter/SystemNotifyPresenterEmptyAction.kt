/*
 * Stateless view action that SystemNotifyPresenter runs on event 1 to switch the attached system
 * notice view to its empty state.
 */
package com.torvelia.jihe.message.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.jihe.message.view.ISystemNotifyView

internal object SystemNotifyPresenterEmptyAction : MvpBasePresenter.ViewAction<ISystemNotifyView> {
    override fun run(view: ISystemNotifyView) {
        showEmpty(view)
    }

    private fun showEmpty(view: ISystemNotifyView) {
        view.showSystemNotifyEmpty()
    }

}
