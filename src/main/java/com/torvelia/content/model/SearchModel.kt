/*
 * Builds and sends search requests for a presenter bridge. Each method picks an API call from
 * NetRequest.apiDefiner, attaches it to a request builder bound to this model, and sends it with
 * request(). The value given to withColor is the only per-request marker set here: the hot-search
 * load uses 1 and every other method uses -16777216.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.network.NetRequest

class SearchModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    /**
     * gameId defaults to "0" when callers pass only the hot-search id.
     */
    fun loadHotSearch(hotId: String, gameId: String = "0") {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(1)
                .withFlowable(NetRequest.apiDefiner.getHotSearch(hotId, gameId))
                .request()
    }

    fun loadSearch(query: SearchQueryIndicator) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(NetRequest.apiDefiner.getSearch(query))
                .withColor(-16777216)
                .request()
    }

    /**
     * Search types 3 and 5 have no branch, so search_type 3, for example, goes to
     * getRelativeSearch like any unlisted value.
     */
    fun loadSearchResults(query: SearchQueryIndicator) {
        // Pick the list endpoint by search type; anything else falls back to the relative search
        val flowable = when (query.search_type) {
            1 -> NetRequest.apiDefiner.getSearchGameList(query)
            2 -> NetRequest.apiDefiner.getSearchToolList(query)
            4 -> NetRequest.apiDefiner.getSearchUserList(query)
            6 -> NetRequest.apiDefiner.getSearchCommunityList(query)
            7 -> NetRequest.apiDefiner.getSearchArticleList(query)
            8 -> NetRequest.apiDefiner.getSearchSpecialArticleList(query)
            9 -> NetRequest.apiDefiner.getSearchBestContentList(query)
            else -> NetRequest.apiDefiner.getRelativeSearch(query)
        }
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(flowable)
                .withColor(-16777216)
                .request()
    }

    /**
     * Uses the same builder chain and marker as loadSearchResults; only the endpoint differs.
     */
    fun loadInsertToolList(query: SearchQueryIndicator) {
        val flowable = NetRequest.apiDefiner.getSearchInsertToolList(query)
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(flowable)
                .withColor(-16777216)
                .request()
    }

    companion object

}
