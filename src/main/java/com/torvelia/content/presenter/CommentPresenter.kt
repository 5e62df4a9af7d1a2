/*
 * Loads a comment message list paged by one CommentQueryIndicator and opens reply pages for single
 * comments. getQueryIndicator and loadData both use that same indicator instance, and loadData
 * ignores queries of any other type. openReplyListPage does nothing when no view is attached;
 * otherwise it passes the view's current comment text along with the article and share details.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.BaseCommentPresenter
import com.torvelia.base.unite.CommentItemOperation
import com.torvelia.content.model.CommentMsgModel
import com.torvelia.content.view.ICommentView
import com.torvelia.data.model.bean.CommentQueryIndicator
import com.torvelia.data.model.bean.comment.CommentBean

class CommentPresenter : BaseCommentPresenter<ICommentView>() {

    private val commentIndicator = CommentQueryIndicator()

    override fun getQueryIndicator(): QueryIndicator {
        return getCommentIndicator()
    }

    fun getCommentIndicator() = commentIndicator

    override fun loadData(query: QueryIndicator) {
        if (query is CommentQueryIndicator) {
            getCommentModel().loadCommentMsgList(query)
        }
    }

    private fun getCommentModel() = getModel(CommentMsgModel::class.java)

    /**
     * Gives the base comment presenter the fixed operation code 3.
     */
    override fun getDirectOperationCode() = 3

    fun openReplyListPage(c: CommentBean,
                          artId: String,
                          type: Int,
                          isCard: Int,
                          childId: String = "",
                          shareUrl: String = "",
                          shareInfo: String = "") {
        ifViewAttached {
            CommentItemOperation.openReplyWithShare(c, it.getCommentText(), artId, type, isCard, childId, shareUrl, shareInfo)
        }
    }

}
