/*
 * Reply view that joins the comment base with comment favorite operations. It shows one reply bean
 * and receives separate callbacks after the reply is liked or unliked.
 */
package com.torvelia.content.view

import com.torvelia.base.view.IBaseCommentView
import com.torvelia.base.view.ICommentFavoriteOperation
import com.torvelia.data.model.bean.comment.ReplyBean

interface IUserReplyView : IBaseCommentView, ICommentFavoriteOperation {

    fun showReply(reply: ReplyBean)

    fun onReplyLiked()

    fun onReplyUnliked()
}
