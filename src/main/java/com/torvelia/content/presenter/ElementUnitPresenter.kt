/*
 * Loads element unit page data through a new model on each call, with a dialog and the given
 * context. The result is shown on the view only when it arrives as action 1; other actions are
 * ignored.
 */
package com.torvelia.content.presenter

import android.content.Context
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.model.ElementUnitModel
import com.torvelia.content.view.IElementUnitView
import com.torvelia.data.model.bean.elementunit.ElementUnitBean

/**
 *
 *  元素大全(单元)Presenter
 *
 * */
class ElementUnitPresenter : JBasePresenter<IElementUnitView>() {

    fun loadUnits(artId: Int?, extras: String?, context: Context) {
        val model = ElementUnitModel(this)
        model.setDialog(true)
        model.setContext(context)
        model.loadPageDetail(artId, extras)
    }

    override fun onData(action: Int, d: Any) {
        when(action){
            1 ->{
                ifViewAttached { it.showElementUnit(d as ElementUnitBean) }
            }
        }
    }

}
