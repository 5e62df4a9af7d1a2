package com.torvelia.demo.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.demo.model.DemoModel
import com.torvelia.demo.view.IListRequestDemoView

class ListRequestPresenter : JBaseRefreshPresenter<IListRequestDemoView>() {
    override fun loadData(query: QueryIndicator) {
        this.getDemoModel().loadAssistList(query)
    }

    /**
     * Uses getModel and does not build a new DemoModel per load, unlike YListPresenter.
     */
    private fun getDemoModel(): DemoModel {
        return getModel(DemoModel::class.java)
    }
}
