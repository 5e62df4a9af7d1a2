/*
 * Community home view: post-item callbacks plus rendering the home header data.
 */
package com.torvelia.jihe.community.view

import com.torvelia.data.model.bean.community.CommunityHomeHead

interface ICommunityHomeView : IBasePostsItemView {
    fun showHomeHead(homeHead: CommunityHomeHead)
}
