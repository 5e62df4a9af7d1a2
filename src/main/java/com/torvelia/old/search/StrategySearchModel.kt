/*
 * Holds the search word, search type and filters, and builds one paged search request from them.
 * setSearchWord marks a search as pending only when the word actually changes. loadData sends the
 * strategy or tools query for the requested page and then clears that mark. The presenter reads
 * the mark to decide whether a refresh is due.
 */
package com.torvelia.old.search

import com.blankj.utilcode.util.StringUtils
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest
import com.torvelia.base.abs.IModelPresenterBridge

/**
 * @ClassName: StrategySearchModel
 * @Description: 攻略-搜索攻略
 */

class StrategySearchModel : JBaseModel {

    val requestCode = 325

    var searchType = SearchType.STRATEGY

    private var searchCategory: String? = null

    private var tagId: String? = null

    private var searchWord: String? = null

    var isPendingSearch = false
        private set

    constructor(bridge: IModelPresenterBridge) : super(bridge) {
    }

    fun setSearchWord(word: String) {
        // Entering the same word again leaves isPendingSearch unchanged, so it causes no reload.
        if (searchWord != null && word.contentEquals(searchWord!!)) return
        isPendingSearch = true
        this.searchWord = word
    }

    fun loadData(query: QueryIndicator) {
        if (searchWord == null) return
        // StrategySearchPresenter.sendRootData matches this same value to read the highlight
        // keywords.
        setFlag(-0x1000000)
        if (searchType == SearchType.STRATEGY) {
            // A tag id takes priority over a category. With neither one set, the strategy search
            // is sent without a filter.
            if (!StringUtils.isEmpty(tagId)) {
                NetRequest.subscribeWithDialog(this, getApiDefiner().searchStrategy(searchWord!!, relation_id = tagId!!, page = query.requestPage))
            } else if (!StringUtils.isEmpty(searchCategory)) {
                NetRequest.subscribeWithDialog(this, getApiDefiner().searchStrategy(searchWord!!, m_id = searchCategory!!, page = query.requestPage))
            } else {
                NetRequest.subscribeWithDialog(this, getApiDefiner().searchStrategy(searchWord!!, page = query.requestPage))
            }
        } else {
            NetRequest.subscribeWithDialog(this, getApiDefiner().searchTools(searchWord!!, page = query.requestPage))
        }
        // Cleared as soon as the request is subscribed, not when its reply arrives.
        isPendingSearch = false
    }

}
