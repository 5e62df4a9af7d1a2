/*
 * Comment list view: the shared comment view plus one list-display call.
 */
package com.torvelia.jihe.message.view

import com.torvelia.base.view.IBaseCommentView

/**
 * 评论列表
 */
interface ICommentView : IBaseCommentView {
    fun showCommentList()
}
