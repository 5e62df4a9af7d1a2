/*
 * Loads the community home page through CommunityMode and forwards its response. The header goes
 * to the view through showHomeHead only in refresh mode, while the posts list always goes to
 * sendListData unchanged. loadData starts the request and ignores any indicator that is not a
 * CommunityHomeQueryIndicator.
 */
package com.torvelia.jihe.community.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.bean.CommunityHomeQueryIndicator
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.community.CommunityHomeHead
import com.torvelia.jihe.community.model.CommunityMode
import com.torvelia.jihe.community.view.ICommunityHomeView
import com.torvelia.network.bean.RootWrapper

class CommunityHomePresenter : BasePostsItemPresenter<ICommunityHomeView>() {

    private val queryIndicator: QueryIndicator = CommunityHomeQueryIndicator()
    private val communityMode: CommunityMode = getModel(CommunityMode::class.java)


    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        if (query is CommunityHomeQueryIndicator) {
            communityMode.requestCommunityHome(query)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun sendRootData(what: Int, d: RootWrapper<*, *>) {
        super.sendRootData(what, d)
        when (what) {
            //头部信息和帖子列表
            -16777216 -> {
                // The cast on obj throws ClassCastException if the response carries another type.
                // The list cast does not check element types.
                val header = d.data.obj as CommunityHomeHead
                val postsList = d.data.list as List<InvDataEntity>
                if (queryIndicator.isRefreshMode) {
                    ifViewAttached {
                        it.showHomeHead(header)
                    }
                }
                sendListData(what, postsList)
            }
        }
    }

    override fun getPageType(): Int {
        return 1
    }

    fun getSpanCount(): Int {
        return 3
    }
}
