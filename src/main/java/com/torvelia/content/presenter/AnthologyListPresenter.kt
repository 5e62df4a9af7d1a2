/*
 * Loads the anthology list page by page through a model fetched by getModel. Filters live in
 * anthologyListQueryIndicator, which the refresh base class gets from getQueryIndicator. loadData
 * sends a request only while a view is attached, and passes that view's hasMoreData2().
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.AnthologyListMode
import com.torvelia.content.view.IAnthologyListView
import com.torvelia.data.model.bean.AnthologyListQueryIndicator

class AnthologyListPresenter : JBaseRefreshPresenter<IAnthologyListView>() {

    /**
     * 筛选条件
     */
    val anthologyListQueryIndicator: AnthologyListQueryIndicator

    private val mode = getModel(AnthologyListMode::class.java)

    init {
        anthologyListQueryIndicator = AnthologyListQueryIndicator()
    }

    override fun getQueryIndicator(): QueryIndicator {
        return anthologyListQueryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        if (query is AnthologyListQueryIndicator) {
            // With no view attached, no request is sent.
            ifViewAttached {
                mode.loadAnthologyList(query, it.hasMoreData2())
            }
        }
    }
}
