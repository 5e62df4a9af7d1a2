/*
 * Shared detail-page contract that joins the comment base view with add and remove comment
 * notifications. It adds raider display, praise and collect enablement, an explicit comment count,
 * comment refresh, and success callbacks for share, praise and collect.
 */
package com.torvelia.content.view

import com.torvelia.base.view.IBaseCommentView
import com.torvelia.data.model.bean.Raider

interface IDetailBaseView : IBaseCommentView, ICommentCountOperator {

    fun showRaider(raider: Raider)

    fun setPraiseEnabled(enabled: Boolean)

    fun setCollectEnabled(cancelable: Boolean)

    fun showCommentCount(commentCount: Int)

    /**
     * Empty default bodies let implementers ignore these notifications, with showCommentCount
     * remaining the way to set a number.
     */
    override fun onCommentAdded() {

    }

    override fun onCommentRemoved() {

    }

    fun refreshComments()

    fun onShareSuccess()

    fun onPraiseSuccess()

    fun onCollectSuccess()
}
