/*
 * Game community view: post-item callbacks plus showing the enter-game info from the header.
 */
package com.torvelia.jihe.community.view

import com.torvelia.data.model.bean.community.GameCommunityHeaderInfo

interface ICommunityGameFragmentView : IBasePostsItemView {
    fun showEnterCommunityGame(value: GameCommunityHeaderInfo.EnterCommunityGameInfo)
}
