/*
 * Comment-screen view built on the praise and collection list view. Clicks on a comment and on a
 * reply each have a matching callback that hands over the prepared SendData together with its
 * target ICommentRelate. It adds delete, like and report hooks, a popup for selected text, and
 * empty, error and loading states for the comment list.
 */
package com.torvelia.base.view

import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.SendData

interface IBaseCommentView : IBaseComPraColView {
    fun onCommentClicked(comment: ICommentRelate)
    fun onSendDataReady(sendData: SendData, comment: ICommentRelate)
    fun onReplyClicked(comment: ICommentRelate)
    fun onReplySendDataReady(sendData: SendData, comment: ICommentRelate)
    fun onCommentDeleted(comment: ICommentRelate)
    fun onCommentLiked(comment: ICommentRelate)
    fun onCommentReported(comment: ICommentRelate)
    fun showCommentPopup(selectedText: String, start: Int, end: Int)
    fun showEmptyComments()
    fun showCommentError()
    fun hideCommentLoading()
    fun getCommentText(): String
}
