/*
 * View action that disables the collect control; queued when request 1792 reports an error.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.content.view.IDetailBaseView

internal class ResetStateAction<V : IDetailBaseView> : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) = with(view) {
        setCollectEnabled(false)
    }
}
