/*
 * Comment view with add and remove notifications that default to empty bodies, leaving
 * showCommentCount as the explicit count update.
 */
package com.torvelia.content.view

import com.torvelia.base.view.IBaseCommentView

interface IToolCFView : IBaseCommentView, ICommentCountOperator {

    fun showCommentCount(count: Int)

    override fun onCommentAdded() {
    }

    override fun onCommentRemoved() {
    }
}
