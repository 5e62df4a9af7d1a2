/*
 * Serves a refreshable article list: loadData passes an ArticleListQueryIndicator to
 * ArticleListModel.loadCourseList, ignores any other query type, and shows every model message as
 * a toast.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.ArticleListModel
import com.torvelia.content.view.IArticleListView
import com.torvelia.data.model.bean.ArticleListQueryIndicator

class ArticleListPresenter : JBaseRefreshPresenter<IArticleListView>() {
    private val queryIndicator: QueryIndicator = ArticleListQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator = queryIndicator

    override fun loadData(query: QueryIndicator) {
        if (query is ArticleListQueryIndicator) {
            articleListModel().loadCourseList(query)
        }
    }

    override fun onMessage(what: Int, msg: String?) {
        showToast(msg)
    }

    /**
     * Fetched through getModel on each call rather than cached.
     */
    private fun articleListModel(): ArticleListModel {
        return getModel(ArticleListModel::class.java)
    }
}
