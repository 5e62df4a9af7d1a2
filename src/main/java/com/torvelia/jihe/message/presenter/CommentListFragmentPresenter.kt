// Presenter of MessageCommentListFragment (missing from the first commit): loads the comment/reply notices and opens an item's reply page.
package com.torvelia.jihe.message.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.BaseCommentPresenter
import com.torvelia.base.unite.CommentItemOperation
import com.torvelia.data.model.bean.CommentQueryIndicator
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.jihe.message.model.CommentMsgModel
import com.torvelia.jihe.message.view.ICommentView

class CommentListFragmentPresenter : BaseCommentPresenter<ICommentView>() {

    /**
     * One indicator is kept for the presenter's whole life, and getQueryIndicator hands out this
     * same instance each time.
     */
    private val commentQueryIndicator = CommentQueryIndicator()

    override fun getQueryIndicator(): CommentQueryIndicator = commentQueryIndicator

    override fun loadData(query: QueryIndicator) {
        // Only a CommentQueryIndicator starts a request; any other indicator is ignored without a
        // load.
        if (query is CommentQueryIndicator) {
            getModel(CommentMsgModel::class.java).requestCommentMsgList(query)
        }
    }

    override fun sendListData(code: Int, d: List<Any>) {
        // The base handling runs first, so the view is told to show the list only after the list
        // data has been handed on.
        super.sendListData(code, d)
        if (code == -16777216) ifViewAttached { it.showCommentList() }
    }

    fun openReplyListPage(comment: CommentBean, artId: String, artType: Int, type: Int,
                          childId: String = "", shareUrl: String = "", shareInfo: String = "") {
        // Nothing opens while no view is attached, because the reply page needs the view's current
        // comment text.
        ifViewAttached {
            CommentItemOperation.openReplyWithShare(comment, it.getCommentText(), artId, artType, type, childId, shareUrl, shareInfo)
        }
    }
}
