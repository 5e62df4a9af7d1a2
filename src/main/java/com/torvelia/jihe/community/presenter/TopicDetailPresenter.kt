/*
 * Backs a topic detail screen: loadData passes a TopicDetailIndicator to TopicDetailMode. The
 * -16777216 result carries a TopicDetailHeader plus a page of posts, which sendRootData splits
 * between the view's header and the inherited list handling. A single indicator instance is kept,
 * so its refresh mode decides whether the header is redrawn.
 */
package com.torvelia.jihe.community.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.TopicDetailIndicator
import com.torvelia.data.model.bean.community.TopicDetailHeader
import com.torvelia.jihe.community.model.TopicDetailMode
import com.torvelia.jihe.community.view.ITopicDetailView
import com.torvelia.network.bean.RootWrapper

class TopicDetailPresenter : BasePostsItemPresenter<ITopicDetailView>() {

    private val queryIndicator: QueryIndicator = TopicDetailIndicator()

    override fun getQueryIndicator(): QueryIndicator = queryIndicator

    private val topicDetailMode = getModel(TopicDetailMode::class.java)

    /**
     * A getter, so it yields 3 on every read.
     */
    val preloadCount: Int
        get() = 3

    override fun getPageType(): Int = 4

    override fun loadData(query: QueryIndicator) {
        // Any other indicator type is ignored and no request is made.
        if (query is TopicDetailIndicator) {
            topicDetailMode.requestTopicDetail(query)
        }
    }

    override fun sendRootData(requestCode: Int, root: RootWrapper<*, *>) {
        super.sendRootData(requestCode, root)
        when (requestCode) {
            -16777216 -> {
                val topicDetailInfo = root.data.obj as TopicDetailHeader
                // The list is cast unchecked, so its elements are only checked as InvDataEntity
                // when they are read.
                @Suppress("UNCHECKED_CAST") val topicList = root.data.list as List<InvDataEntity>
                // The header is drawn only on refresh. The topic list goes to sendListData in every
                // mode, so later pages add posts without touching the header.
                if (queryIndicator.isRefreshMode) {
                    ifViewAttached {
                        it.showTopicHeader(topicDetailInfo)
                    }
                }
                sendListData(requestCode, topicList)
            }
        }
    }

}
