/*
 * Lists community topics with their title, post count and read count, and reports the title of a
 * tapped topic to the listener given to setOnTopicListItemClickListener. Each bind stores the
 * topic as the row's tag and registers the adapter as the row's click handler. onTagClick forwards
 * only tags that are topics.
 */
package com.torvelia.jihe.community.adapter

import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.community.CommunityHomeHead
import com.torvelia.jihe.community.R

class CommunityTopicListAdapter : JBaseAdapter<CommunityHomeHead.CommunityTopic>(R.layout.item_community_topic_list) {


    override fun bindItem(helper: JBaseViewHolder, item: CommunityHomeHead.CommunityTopic) {
        helper.itemView.findViewById<TextView>(R.id.tv_community_topic_title).text = item.topicTitle
        helper.itemView.findViewById<TextView>(R.id.tv_community_topic_posts_num).text = "${item.discussNum}条帖子"
        helper.itemView.findViewById<TextView>(R.id.tv_community_topic_read_num).text = "${item.readNum}阅读"
        helper.itemView.tag = item
        helper.itemView.setOnClickListener(this)
    }

    override fun onTagClick(tag: Any, i: Int) {
        if (tag is CommunityHomeHead.CommunityTopic) {
            // With no listener set, the tap is dropped.
            itemClickListener?.onTopicClick(tag.topicTitle)
        }
    }

    private var itemClickListener: OnTopicListItemClickListener? = null
    fun setOnTopicListItemClickListener(mItemClickListener: OnTopicListItemClickListener) {
        // Only one listener is kept, and a later call replaces the earlier one.
        itemClickListener = mItemClickListener
    }

    interface OnTopicListItemClickListener {
        fun onTopicClick(topicTitle: String)
    }

}
