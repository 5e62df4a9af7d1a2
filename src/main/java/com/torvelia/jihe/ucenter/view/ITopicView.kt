/*
 * A refreshable contract that shows topic and reply counts as ints and adds an empty-state show
 * and hide.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView

interface ITopicView : JBaseRefreshView {
    fun showTopicCount(topicCount: Int)
    fun showReplyCount(replyCount: Int)
    fun showEmpty()
    fun hideEmpty()
}
