/*
 * Lists and deletes the user's special topics through MyTopicModel, paging with a
 * SpecialQueryIndicator. deleteMyTopic records pendingCode before the request so the later
 * callbacks on code 4096 can report it to the view: onEvent on success and sendErrorData on
 * failure. List results on code -16777216 also toggle the empty state.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.SpecialQueryIndicator
import com.torvelia.jihe.ucenter.model.MyTopicModel
import com.torvelia.jihe.ucenter.view.ITopicView

class MyTopicPresenter : JBaseRefreshPresenter<ITopicView>() {

    private val queryIndicator: QueryIndicator = SpecialQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        if (query is SpecialQueryIndicator) {
            obtainModel().loadMySpecial(query)
        }
    }

    fun deleteMyTopic(ids: String, pendingCode: Int = 0) {
        this.pendingCode = pendingCode
        // Nothing is sent when no view is attached, since the context comes from the view; a null
        // context there throws.
        ifViewAttached {
            obtainModel().apply {
                setContext(it.getContext()!!)
                setDialog(true)
                deleteSpecialIndex3(pendingCode,ids)
            }
        }
    }

    fun deleteAll() {
        // deleteAll is the same call with empty ids and pendingCode 1.
        deleteMyTopic("", 1)
    }


    private var pendingCode = 0

    private fun obtainModel(): MyTopicModel {
        return getModel(MyTopicModel::class.java)
    }

    override fun sendListData(what: Int, d: List<Any>) {
        super.sendListData(what, d)
        if (what == -16777216) {
            // The empty view is hidden only for a non-empty first page; a non-empty later page
            // also calls showEmpty.
            if (d.size > 0 && getQueryIndicator().isFirstPage) {
                ifViewAttached { it.hideEmpty() }
            } else {
                ifViewAttached { it.showEmpty() }
            }
        }
    }

    override fun onEvent(what: Int) {
        super.onEvent(what)
        if (what == 4096) {
            ifViewAttached { it.showTopicCount(pendingCode) }
        }
    }

    override fun sendErrorData(what:Int, d: Throwable) {
        super.sendErrorData(what,d)
        if (what == 4096) {
            ifViewAttached { it.showReplyCount(pendingCode) }
        }
    }

}
