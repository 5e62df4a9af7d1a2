/*
 * Topic detail view: post-item callbacks plus rendering the topic header.
 */
package com.torvelia.jihe.community.view

import com.torvelia.data.model.bean.community.TopicDetailHeader

interface ITopicDetailView : IBasePostsItemView {
    fun showTopicHeader(header: TopicDetailHeader)
}
