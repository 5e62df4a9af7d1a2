/*
 * Connects the search fragment to StrategySearchModel. It passes on the word and search type,
 * starts loads, and logs a statistics event for each search type. A reply under the model's
 * requestCode gives an event id, which is saved through UserSearchEventOperator. A reply under the
 * flag set in the model's loadData gives the highlight keywords, which go to the view's
 * showResults. pendingVisibleLoad controls the first visibility refresh in the fragment.
 */
package com.torvelia.old.search

import com.google.gson.JsonObject
import com.google.gson.internal.LinkedTreeMap
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.network.bean.RootWrapper
import com.torvelia.vendor.UmengStatisticsMgr

/**
 * @ClassName: StrategySearchPresenter
 * @Description: 攻略-搜索攻略
 */
class StrategySearchPresenter : JBaseRefreshPresenter<ISearchDetailView>() {
    private val modelLazy = lazy {
        getModel(StrategySearchModel::class.java)
    }
    private var pendingVisibleLoad: Boolean = true

    private val model: StrategySearchModel
        get() = modelLazy.value

    fun setPendingVisibleLoad(pendingVisibleLoad: Boolean) {
        this.pendingVisibleLoad = pendingVisibleLoad
    }

    override fun loadData(qi: QueryIndicator) {
        model.loadData(qi);
        when (model.searchType) {
            SearchType.STRATEGY -> UmengStatisticsMgr.trackSearchStrategy()
            SearchType.TOOLS -> UmengStatisticsMgr.trackSearchTools()
            else -> {}
        }
    }

    fun setSearchWord(word: String) {
        model.setSearchWord(word)
    }

    fun setSearchType(searchStrategy: SearchType) {
        model.searchType = searchStrategy
    }


    fun refreshIfPending() {
        if (model.isPendingSearch) {
            // Reloads only when the model holds a word that has not been loaded yet.
            loadFirstPage()
        }
    }

    fun isPendingVisibleLoad(): Boolean {
        return pendingVisibleLoad
    }

    override fun sendRootData(requestCode: Int, d: RootWrapper<*, *>) {
        super.sendRootData(requestCode, d)
        if (requestCode == model.requestCode) {
            val obj = d.data.obj
            if (obj != null) {
                val json = obj as JsonObject
                val eid = json.get("event_id").toString()
                UserSearchEventOperator.saveEventID(eid)
            }
        }
        if (requestCode == -0x1000000) {
            val obj = d.data.obj
            if (obj != null) {
                // the first value holds the keywords used for highlighting
                val data = (obj as LinkedTreeMap<*, *>).values
                // The first value in the reply must be a list of strings, because this cast is
                // unchecked.
                val s = data.toList()[0] as ArrayList<String>
                ifViewAttached { view ->
                    val keywords = Array(s.size) { "" }
                    s.forEachIndexed { index, keyword -> keywords[index] = keyword }
                    view.showResults(keywords)
                }
            }
        }
    }
}
