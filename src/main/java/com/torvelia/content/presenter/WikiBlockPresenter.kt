/*
 * Loads a wiki list through WikiRelateModel, fetched by class from the base getModel, with the
 * WikiListQuery as its query. The flag passed with each request is the view's isEditMode value.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.WikiListQuery
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.WikiRelateModel
import com.torvelia.content.view.IWikiBlockView

class WikiBlockPresenter : JBaseRefreshPresenter<IWikiBlockView>() {
    private val wikiQuery: QueryIndicator = WikiListQuery()

    override fun getQueryIndicator(): QueryIndicator {
        return wikiQuery
    }

    override fun loadData(query: QueryIndicator) {
        getRelateModel().loadWikiList(isRefreshing(), query as WikiListQuery)
    }

    private fun getRelateModel(): WikiRelateModel {
        return getModel(WikiRelateModel::class.java)
    }

    /**
     * Read fresh on every load, so a change to isEditMode affects the next request.
     */
    private fun isRefreshing(): Boolean {
        return getView().isEditMode
    }
}
