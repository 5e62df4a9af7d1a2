/*
 * Loads the assist list through a JGlobalModel bound to this presenter and passes it to the
 * attached view. requestQuery starts the load, and the result comes back through sendListData,
 * which sends one request code to showAssistInfo.
 */
package com.torvelia.content.presenter

import com.torvelia.data.model.bean.AssistInfo
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.view.IInsertContentView
import com.torvelia.data.model.JGlobalModel

class InsertContentPresenter : JBasePresenter<IInsertContentView>() {

    private val globalModel = JGlobalModel(this)

    fun requestQuery() {
        globalModel.loadAssistList(QueryIndicator())
    }

    override fun sendListData(i: Int, d: List<Any>) {
        when (i) {
            -16776957 -> {
                val items = d as ArrayList<AssistInfo>
                ifViewAttached(object : MvpBasePresenter.ViewAction<IInsertContentView> {
                    override fun run(view: IInsertContentView) {
                        view.showAssistInfo(items)
                    }
                })
            }
            else -> {
            }
        }
        // Base handling runs after the view action, and it also runs for codes that match no
        // branch.
        super.sendListData(i, d)
    }
}
