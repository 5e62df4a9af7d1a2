/*
 * View action that enables the detail view's praise control; queued when request 1536 succeeds.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.content.view.IDetailBaseView

internal class RefreshStartAction<V : IDetailBaseView> : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) = with(view) {
        setPraiseEnabled(true)
    }
}
