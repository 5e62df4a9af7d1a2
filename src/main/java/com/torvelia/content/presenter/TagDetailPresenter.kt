/*
 * Pages through a tag's detail content with JBaseRefreshPresenter, using one TagDetailQuery held
 * for the presenter's lifetime. The base class calls loadData with the current query, which goes
 * to TagDetailModel. The reply comes back through sendRootData under code -0x1000000. On a refresh
 * the header object is shown first, and the list part is then passed to the inherited
 * sendListData.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.TagDetailModel
import com.torvelia.content.view.ITagDetailView
import com.torvelia.data.model.bean.TagDetail
import com.torvelia.data.model.bean.TagDetailQuery
import com.torvelia.network.bean.RootWrapper

class TagDetailPresenter : JBaseRefreshPresenter<ITagDetailView>() {
    /**
     * getQueryIndicator returns this same instance, so sendRootData reads isRefreshMode from
     * whatever state the base class has set on it.
     */
    private val query = TagDetailQuery()

    override fun getQueryIndicator(): TagDetailQuery {
        return query
    }

    /**
     * Narrows the base class's current query to TagDetailQuery; the cast throws if it is any other
     * type.
     */
    override fun getCurrentQueryIndicator(): TagDetailQuery {
        return super.getCurrentQueryIndicator() as TagDetailQuery
    }

    override fun loadData(queryInfo: QueryIndicator) {
        // The cast throws for any query that is not a TagDetailQuery.
        getTagDetailModel().loadTagDetail(queryInfo as TagDetailQuery)
    }

    override fun sendRootData(i: Int, d: RootWrapper<*, *>) {
        super.sendRootData(i, d)
        when (i) {
            -0x1000000 -> {
                // Only refresh mode shows the header; other replies pass on just the list items.
                if (query.isRefreshMode) {
                    ifViewAttached(MvpBasePresenter.ViewAction { view ->
                        view.showTagDetail(d.data.obj as TagDetail?)
                    })
                }
                // The !! throws on a null list; items go on to sendListData under the same code.
                val list = d.data.list!!
                sendListData(i, list)
            }

        }
    }

    private fun getTagDetailModel(): TagDetailModel {
        return getModel(TagDetailModel::class.java)
    }
}
