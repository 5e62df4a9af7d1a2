/*
 * Drives a refreshable insert-tool list that is searched through SearchModel, and also loads the
 * assist list for the same view. The refresh base gets the single SearchQueryIndicator kept here
 * from getQueryIndicator and passes it to loadData. Root-wrapped results are unwrapped in
 * sendRootData and fall into sendListData, which shows assist items for one request code after the
 * base list handling.
 */
package com.torvelia.content.presenter

import com.torvelia.data.model.bean.AssistInfo
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.SearchModel
import com.torvelia.content.view.IInsertToolView
import com.torvelia.data.model.JGlobalModel
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.network.bean.RootWrapper

class InsertToolPresenter : JBaseRefreshPresenter<IInsertToolView>() {
    private val indicator: QueryIndicator = SearchQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator {
        return indicator
    }

    override fun loadData(query: QueryIndicator) {
        // Only a SearchQueryIndicator starts a load; any other indicator is ignored.
        if (query is SearchQueryIndicator) {
            getSearchModel().loadInsertToolList(query)
        }
    }

    private fun getSearchModel(): SearchModel {
        return getModel(
            SearchModel::class.java
        )
    }

    fun requestQuery() {
        // Each call makes a new JGlobalModel that reports back to this presenter.
        val globalModel = JGlobalModel(this)
        globalModel.loadAssistList(QueryIndicator())
    }

    override fun sendRootData(i: Int, d: RootWrapper<out Any, out Any>) {
        super.sendRootData(i, d)
        // A null data or null list skips sendListData; otherwise the list goes through the same code
        // dispatch as plain list results.
        d.data?.list?.let { sendListData(i, it) }
    }

    override fun sendErrorData(i: Int, d: Throwable) {
        super.sendErrorData(i, d)
    }

    override fun sendListData(i: Int, d: List<Any>) {
        // Unlike InsertContentPresenter, base handling runs here before the view gets the assist
        // items.
        super.sendListData(i, d)
        when (i) {
            -16776957 -> {
                val items = d as ArrayList<AssistInfo>
                ifViewAttached(object : MvpBasePresenter.ViewAction<IInsertToolView> {
                    override fun run(view: IInsertToolView) {
                        view.showAssistInfo(items)
                    }
                })
            }
            else -> {
            }
        }
    }
}
