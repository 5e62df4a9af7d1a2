/*
 * Community search view: post-item callbacks plus showing the hot search list.
 */
package com.torvelia.jihe.community.view

import com.torvelia.data.model.bean.content.search.HotSearchBean

interface ISearchCommunityView : IBasePostsItemView {
    fun showHotSearch(hotSearchList: ArrayList<HotSearchBean>)
}
