/*
 * Singleton view action that clears the search view's history; ISearchBasePresenter queues it for
 * message code 1.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.content.view.ISearchBaseView

internal object ErrorStateAction : MvpBasePresenter.ViewAction<ISearchBaseView> {
    override fun run(view: ISearchBaseView) = with(view) {
        clearHistory()
    }
}
