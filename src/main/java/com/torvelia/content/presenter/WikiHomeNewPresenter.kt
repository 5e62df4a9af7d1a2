/*
 * Loads either a wiki home or a strategy home into one refreshable list, chosen by type. loadData
 * routes the query by type. onData shows the wrapper's header data only for the first page, then
 * always sends an article list, empty when there are no articles.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.GamingGiliQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.WikiHomeNewModel
import com.torvelia.content.view.IWikiHomeNewView
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.content.wiki.WikiDataWrapper

class WikiHomeNewPresenter : JBaseRefreshPresenter<IWikiHomeNewView>() {

    companion object {
        /**
         * Kept in the companion, so it is shared by every instance; each presenter starts with
         * this value, and a type of 1 loads the wiki home.
         */
        private var defaultType = 1

        fun getDefaultType(): Int {
            return defaultType
        }
    }

    val gamingQuery = GamingGiliQuery()
    private var type = defaultType

    override fun getQueryIndicator(): GamingGiliQuery {
        return gamingQuery
    }

    fun setType(type: Int) {
        this.type = type
    }

    override fun loadData(query: QueryIndicator) {
        if(query is GamingGiliQuery) {
            // Any type other than defaultType, for example after setType(2), loads the strategy
            // home instead.
            if(type == defaultType) {
                getHomeModel().loadWikiHome(query)

            } else {
                getHomeModel().loadStrategyHome(query)

            }
        }
    }

    private fun getHomeModel(): WikiHomeNewModel {
        return getModel(WikiHomeNewModel::class.java)
    }

    override fun onData(what: Int, d: Any) {
        super.onData(what, d)
        when(what) {
            -16777216 -> {
                val wrapper = d as WikiDataWrapper
                // 获取Wiki首页第一页数据的时候，刷新数据
                if(gamingQuery.isFirstPage) {
                    ifViewAttached { it.showWikiData(wrapper) }
                }

                // 刷新列表
                val artList = wrapper.other_modules?.art_list
                if (artList != null && artList.size > 0) {
                    sendListData(what, artList)
                } else {
                    // An empty list is still sent when art_list is null or empty, so the list gets
                    // a result for this page instead of none.
                    val articleList = ArrayList<Article>()
                    sendListData(what, articleList)
                }
            }
        }
    }
}
