/*
 * Drives the praise (like) button on comment and reply rows and opens the reply screen. A toggle
 * runs inside a runIfLoggedIn block: it flips the bean's praise state, passes the bean to the
 * operator's setXxxFavorite call, and then redraws the row's praise view from the bean. The
 * restore methods call rollbackPoint and redraw through the same apply helper, so the view always
 * mirrors the bean rather than keeping its own state. Both navigation methods go through ARouter
 * to "/content/activity/reply".
 */
package com.torvelia.base.unite

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.view.ICommentFavoriteOperation
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ReplyBean

object CommentItemOperation {

    private fun applyCommentPraise(view: TextView, bean: CommentBean) {
        // Only is_point == 1 counts as praised; for example is_point 0 with point_praise 12 shows
        // an unselected view with the text "12".
        view.isSelected = bean.is_point == 1
        view.text = bean.point_praise.toString()
    }

    private fun applyReplyPraise(view: TextView, bean: ReplyBean) {
        view.isSelected = bean.is_point == 1
        view.text = bean.point_praise.toString()
    }

    fun toggleCommentFavorite(
        item: CommentBean,
        operator: ICommentFavoriteOperation
    ) {
        runIfLoggedIn {
            // The bean is changed before the operator is told, so setCommentFavorite and the
            // redraw below both see the new count and flag.
            item.tempTogglePoint()
            operator.setCommentFavorite(item)
            val view = operator.getCommentFavoriteView(item)
            applyCommentPraise(view, item)
        }
    }

    /**
     * Undoes the bean through rollbackPoint, then redraws the same view so its selection and count
     * match the bean again.
     */
    fun restoreCommentPoint(item: CommentBean, operator: ICommentFavoriteOperation) {
        item.rollbackPoint()
        val view = operator.getCommentFavoriteView(item)
        applyCommentPraise(view, item)
    }

    /**
     * state goes into the "userId" extra and may be null.
     */
    fun openCommentReply(item: CommentBean, state: String?) {
        ARouter.getInstance()
            .build("/content/activity/reply")
            .withSerializable("info", item)
            .withString("userId", state)
            .navigation()
    }

    fun openReplyWithShare(
        item: CommentBean,
        state: String?,
        artId: String,
        artType: Int,
        type: Int,
        childId: String,
        shareUrl: String,
        shareInfo: String
    ) {
        // Same route and first two extras as openCommentReply. The share text uses the key
        // "share_info", unlike the camel-case keys, so the reading side must use exactly that key.
        ARouter.getInstance()
            .build("/content/activity/reply")
            .withSerializable("info", item)
            .withString("userId", state)
            .withString("artId", artId)
            .withInt("artType", artType)
            .withInt("type", type)
            .withString("childId", childId)
            .withString("shareUrl", shareUrl)
            .withString("share_info", shareInfo)
            .navigation()
    }

    /**
     * Reply counterpart of restoreCommentPoint; it reads the view through getReplyFavoriteView.
     */
    fun restoreReplyPoint(item: ReplyBean, operator: ICommentFavoriteOperation) {
        item.rollbackPoint()
        val view = operator.getReplyFavoriteView(item)
        applyReplyPraise(view, item)
    }

    fun toggleReplyPraise(
        reply: ReplyBean,
        operator: ICommentFavoriteOperation
    ) {
        runIfLoggedIn {
            // Same order as toggleCommentFavorite: mutate the reply, notify the operator, then
            // redraw from the reply.
            reply.tempTogglePoint()
            operator.setReplyFavorite(reply)
            val view = operator.getReplyFavoriteView(reply)
            applyReplyPraise(view, reply)
        }
    }
}
