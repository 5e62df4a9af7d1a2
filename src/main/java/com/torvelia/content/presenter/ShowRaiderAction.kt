/*
 * Shows a reply's data.obj on the detail view as a Raider and does nothing when obj is null; an
 * object of any other type throws ClassCastException.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.content.view.IDetailBaseView
import com.torvelia.data.model.bean.Raider
import com.torvelia.network.bean.RootWrapper

internal class ShowRaiderAction<V : IDetailBaseView>(private val wrapper: RootWrapper<*, *>) : MvpBasePresenter.ViewAction<V> {

    override fun run(view: V) = with(view) {
        val obj = wrapper.data.obj
        if (obj != null) showRaider(obj as Raider)
    }
}
