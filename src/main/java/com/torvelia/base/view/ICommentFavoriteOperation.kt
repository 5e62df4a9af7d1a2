/*
 * For a CommentBean or a ReplyBean, supplies the TextView that shows its favorite state, and
 * setters that apply that state to it.
 */
package com.torvelia.base.view

import android.widget.TextView
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ReplyBean

interface ICommentFavoriteOperation {

    fun getCommentFavoriteView(data: CommentBean): TextView

    fun getReplyFavoriteView(data: ReplyBean): TextView

    fun setCommentFavorite(data: CommentBean)

    fun setReplyFavorite(data: ReplyBean)

}
