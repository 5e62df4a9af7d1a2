/*
 * Calls onPraiseSuccess on the detail view; queued when the first comment page is null or empty.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.content.view.IDetailBaseView

internal class ShowNoDataAction<V : IDetailBaseView> : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) = with(view) { onPraiseSuccess() }
}
