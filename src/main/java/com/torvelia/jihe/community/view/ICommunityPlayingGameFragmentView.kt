/*
 * Playing-game view: post-item callbacks plus a loading state and per-post follow-state updates.
 */
package com.torvelia.jihe.community.view

interface ICommunityPlayingGameFragmentView : IBasePostsItemView {
    fun showLoadingState()
    fun updateFollowState(postId: Int, followed: Boolean)
}
