/*
 * Loads a tool's comments through BaseCommentPresenter, keeping one CommentQuery for its lifetime.
 * loadData sends the query to UserCommentModel. The reply arrives in sendRootData under code
 * -0x1000000: on the first page the comment count from the CommentHotBean goes to the view, and
 * the list goes on to sendListData. loadToolComments is a separate request, calling
 * requestShareToolCount on a new ToolCommentModel.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.indicator.CommentQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.model.UserCommentModel
import com.torvelia.base.presenter.BaseCommentPresenter
import com.torvelia.content.model.ToolCommentModel
import com.torvelia.content.view.IToolCFView
import com.torvelia.data.model.bean.content.CommentHotBean
import com.torvelia.network.bean.RootWrapper

class ToolCFPresenter : BaseCommentPresenter<IToolCFView>() {
    private val commentQuery = CommentQuery()

    override fun getQueryIndicator(): CommentQuery {
        return commentQuery
    }

    override fun loadData(queryInfo: QueryIndicator) {
        // Any other query type is dropped, so no request is made.
        if (queryInfo is CommentQuery)
            UserCommentModel(this).loadCommentList(queryInfo)
    }

    override fun getDirectOperationCode(): Int {
        return 4
    }

    override fun sendRootData(i: Int, d: RootWrapper<*, *>) {
        super.sendRootData(i, d)
        when (i) {
            -0x1000000 -> {
                // d.data and obj are checked for null before the cast, so a reply without obj
                // still reaches the list step.
                if (commentQuery.isFirstPage && d.data != null && d.data.obj != null) {
                    val commentHotBean = d.data.obj as CommentHotBean
                    if (null != commentHotBean) {
                        ifViewAttached(MvpBasePresenter.ViewAction { view ->
                            view.showCommentCount(commentHotBean.comment_count)
                        })
                    }
                }
                // A null list counts as empty; items go on to sendListData under the same code.
                sendListData(i, d.data.list ?: ArrayList())
            }
        }
    }

    /**
     * Each call makes a new ToolCommentModel bound to this presenter.
     */
    fun loadToolComments(toolId: String) {
        ToolCommentModel(this).requestShareToolCount(toolId)
    }
}
