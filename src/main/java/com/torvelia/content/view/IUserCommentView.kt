/*
 * Comment view with add and remove notifications, plus a switch for whether all comments are
 * visible.
 */
package com.torvelia.content.view

import com.torvelia.base.view.IBaseCommentView

interface IUserCommentView : IBaseCommentView, ICommentCountOperator {

    fun setAllCommentsVisible(visible: Boolean)
}
