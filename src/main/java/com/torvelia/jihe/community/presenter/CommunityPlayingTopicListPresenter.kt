/*
 * Requests the topic list through CommunityTopicListMode. Paging state is held in the one
 * CommunityTopListQueryIndicator that getQueryIndicator returns. The class adds no response
 * handling beyond what JBaseRefreshPresenter provides.
 */
package com.torvelia.jihe.community.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.CommunityTopListQueryIndicator
import com.torvelia.jihe.community.model.CommunityTopicListMode
import com.torvelia.jihe.community.view.ICommunityPlayingTopicListView

class CommunityPlayingTopicListPresenter :
    JBaseRefreshPresenter<ICommunityPlayingTopicListView>() {

    private val queryIndicator: QueryIndicator = CommunityTopListQueryIndicator()
    private val topicListMode: CommunityTopicListMode = getModel(CommunityTopicListMode::class.java)


    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        // Any other indicator type is ignored, so no request is sent for it.
        if (query is CommunityTopListQueryIndicator) {
            topicListMode.requestTopicList(query)
        }
    }
}
