/*
 * Shared post-item view contract: share callbacks plus like count, comment count and short-link
 * updates.
 */
package com.torvelia.jihe.community.view

import com.torvelia.base.abs.IShareCallBack
import com.torvelia.base.view.ISharePopupActionView

interface IBasePostsItemView : IShareCallBack, ISharePopupActionView {
    fun updateLikeCount(count: Int)
    fun updateCommentCount(count: Int)
    fun showShareLink(shortUrl: String)
}
