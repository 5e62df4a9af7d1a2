/*
 * Loads hot discussions page by page through the refresh base presenter, using one BlockMoreQuery
 * for every load.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.BlockMoreQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.HotDiscussionModel
import com.torvelia.content.view.IHotDiscussionView

class HotDiscussionPresenter : JBaseRefreshPresenter<IHotDiscussionView>() {

    /**
     * The same object is returned on every call, so any state it holds carries over between loads.
     */
    private val moreQuery = BlockMoreQuery()

    override fun getQueryIndicator(): BlockMoreQuery {
        return moreQuery
    }

    /**
     * A new HotDiscussionModel is built for each load, and queries of any other type are ignored.
     */
    override fun loadData(query: QueryIndicator) {
        when (query) {
            is BlockMoreQuery -> HotDiscussionModel(this).loadHotDiscussion(query)
        }
    }
}
