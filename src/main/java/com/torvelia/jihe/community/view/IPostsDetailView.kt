/*
 * Post detail contract: comment and favorite operations, plus rendering the post, like, share and
 * collect states, follow visibility, reply input, load-more and empty comments.
 */
package com.torvelia.jihe.community.view

import com.torvelia.base.view.IBaseCommentView
import com.torvelia.base.view.ICommentFavoriteOperation
import com.torvelia.data.model.bean.InvDataEntity

interface IPostsDetailView : IBaseCommentView, ICommentFavoriteOperation {
    fun showPostsDetail(invDataEntity: InvDataEntity)
    fun showLikeState()
    fun showShareState()
    fun showCollectState()
    fun setFollowVisible(visible: Boolean)
    fun showReplyInput()
    fun showLoadMore()
    fun showEmptyComments2()
}
