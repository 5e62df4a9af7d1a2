package com.torvelia.base.view

import com.torvelia.data.model.bean.comment.ICommentRelate

/**
 * Makes the comment click, reply click, delete, like and report callbacks no-ops by default.
 */
interface IBaseCommentAndReplyCommitView : ISendView {
    override fun onCommentClicked(commentBean: ICommentRelate) {

    }

    override fun onReplyClicked(replyBean: ICommentRelate) {
    }

    override fun onCommentDeleted(commentBean: ICommentRelate) {
    }

    override fun onCommentLiked(commentBean: ICommentRelate) {
    }

    override fun onCommentReported(comment: ICommentRelate) {
    }
}
