/*
 * Combines the share callback and share-popup contracts, without extending JBaseView, and adds
 * hooks that show community game entries and a like count.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.abs.IShareCallBack
import com.torvelia.base.view.ISharePopupActionView
import com.torvelia.data.model.bean.community.CommunityHomeHead

interface IPostView : IShareCallBack, ISharePopupActionView {
    fun showCommunityGames(gameList: List<CommunityHomeHead.CommunityGameInfo>)
    fun showLikeCount(likeCount: Int)
}
