/*
 * Requests the topic list through CommunityTopicListMode. The single
 * CommunityTopListQueryIndicator held here supplies the paging state. Responses are handled only
 * by JBaseRefreshPresenter, since nothing else is overridden.
 */
package com.torvelia.jihe.community.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.CommunityTopListQueryIndicator
import com.torvelia.jihe.community.model.CommunityTopicListMode
import com.torvelia.jihe.community.view.ICommunityTopicListView

class CommunityTopicListPresenter : JBaseRefreshPresenter<ICommunityTopicListView>() {


    private val queryIndicator: QueryIndicator = CommunityTopListQueryIndicator()
    private val topicListMode: CommunityTopicListMode = getModel(CommunityTopicListMode::class.java)


    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        // An indicator of any other type is silently skipped, and no request goes out.
        if (query is CommunityTopListQueryIndicator) {
            topicListMode.requestTopicList(query)
        }
    }
}
