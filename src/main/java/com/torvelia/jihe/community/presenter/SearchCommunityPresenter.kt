package com.torvelia.jihe.community.presenter

import com.torvelia.data.model.bean.content.search.HotSearchBean
import android.text.TextUtils
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.model.SearchModel
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.jihe.community.view.ISearchCommunityView
import com.torvelia.network.bean.RootWrapper
import java.util.ArrayList

class SearchCommunityPresenter : BasePostsItemPresenter<ISearchCommunityView>() {

    /**
     * This is a getter, so getModel runs on every read of searchModel.
     */
    private val searchModel: SearchModel get() = getModel(SearchModel::class.java)

    override fun getPageType(): Int = 6

    val preloadCount: Int
        get() = 4

    private val queryIndicator: QueryIndicator = SearchQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator = queryIndicator

    override fun loadData(query: QueryIndicator) {
        // An empty keyword, or an indicator of another type, sends no request.
        if (!TextUtils.isEmpty(query.keyword) && query is SearchQueryIndicator) {
            searchModel.loadSearchResults(query)
        }
    }

    fun searchByHotId(hotId: String) {
        searchModel.loadHotSearch(hotId)
    }

    override fun sendRootData(flag: Int, d: RootWrapper<*, *>) {
        super.sendRootData(flag, d)
        // The result list comes inside the root wrapper (with the search head as its obj), so it is
        // handed on to the list handling here.
        if (flag == -16777216) {
            sendListData(flag, d.data.list as List<Any>)
        }
    }

    override fun sendListData(requestCode: Int, data: List<Any>) {
        when (requestCode) {
            1 -> {
                // Request code 1 carries hot-search results, which go straight to the view. The
                // base class still receives every list afterwards.
                val hotInfos = data as ArrayList<HotSearchBean>
                ifViewAttached {
                    it.showHotSearch(hotInfos)
                }
            }
        }
        super.sendListData(requestCode, data)
    }

}
