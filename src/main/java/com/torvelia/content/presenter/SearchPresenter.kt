/*
 * Runs searches. loadData sends a SearchQueryIndicator to SearchModel only when its keyword is
 * non-empty. For type -16777216, the result object is a SearchAllHeaderInfo and the list holds
 * SearchRelativeContent items. On the first page, the header is shown and the view gets two flags
 * before the items go to sendListData. A failed first page sets both flags to false.
 */
package com.torvelia.content.presenter

import android.text.TextUtils
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.SearchModel
import com.torvelia.content.view.ISearchView
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.data.model.bean.content.search.SearchAllHeaderInfo
import com.torvelia.data.model.bean.content.search.SearchRelativeContent
import com.torvelia.network.bean.RootWrapper

/**
 * @description :搜索界面
 */
class SearchPresenter : JBaseRefreshPresenter<ISearchView>() {
    private val queryIndicator: QueryIndicator = SearchQueryIndicator()
    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        // TextUtils.isEmpty treats a null keyword as empty, so no request is sent for null or "".
        if (query is SearchQueryIndicator && !TextUtils.isEmpty(query.keyword))
            searchModel.loadSearch(query)
    }

    private val searchModel: SearchModel
        get() = getModel(SearchModel::class.java)

    override fun sendRootData(type: Int, wrapper: RootWrapper<*, *>) {
        super.sendRootData(type, wrapper)
        when (type) {
            -16777216 -> {
                val headerInfo = wrapper.data.obj as SearchAllHeaderInfo
                val items = wrapper.data.list as List<SearchRelativeContent>
                //判断当前是否是第一页，如果是，则需要添加到列表头中并判断是否有试玩、工具、用户、帖子、文章
                if (queryIndicator.isFirstPage) {
                    ifViewAttached { view ->
                        view.showHeaderInfo(headerInfo)
                        // Each flag is true only for a non-null, non-empty section. For example,
                        // an empty game_list alongside a postsList with one entry still makes the
                        // combined flag true.
                        val hasGames = headerInfo.game_list != null && headerInfo.game_list!!.isNotEmpty()
                        val hasTools = headerInfo.tool_list != null && headerInfo.tool_list!!.isNotEmpty()
                        val hasUsers = headerInfo.res_user?.data != null && headerInfo.res_user!!.data!!.isNotEmpty()
                        val hasArticles = headerInfo.articleList != null && headerInfo.articleList!!.isNotEmpty()
                        val hasPosts = headerInfo.postsList != null && headerInfo.postsList!!.isNotEmpty()
                        val hasTopics = headerInfo.bestContentList != null && headerInfo.bestContentList!!.isNotEmpty()
                        // The first flag says whether list items exist, and the second ORs all six
                        // header sections.
                        view.showSearchState(
                            items.isNotEmpty(),
                            hasGames || hasTools || hasUsers || hasArticles || hasPosts || hasTopics
                        )
                    }
                }
                // Items are forwarded on every page, not only the first.
                sendListData(type, items)
            }
        }
    }

    override fun sendListData(type: Int, items: List<Any>) {
        when (type) {
            1 -> {
                val items = items as ArrayList<*>
                ifViewAttached { view ->
                }
            }
        }
        // The list reaches the base sendListData for any type.
        super.sendListData(type, items)
    }

    override fun sendErrorData(type: Int, throwable: Throwable) {
        when (type) {
            -16777216 -> {
                // Failures on later pages leave the search state unchanged.
                if (queryIndicator.isFirstPage) {
                    ifViewAttached { view: ISearchView ->
                        view.showSearchState(false, false)
                    }
                }
            }
            1 -> {
                ifViewAttached { view ->

                }
            }
        }
    }

}
