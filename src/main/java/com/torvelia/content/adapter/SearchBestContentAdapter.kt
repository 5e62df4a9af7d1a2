/*
 * Binds topic search results, showing the icon, game name, author with article count and a
 * highlighted topic name. A tap on the topic row posts an InsertEvent carrying the topic and the
 * two insert indices when the adapter is built with isInsert. Otherwise the tap opens the
 * anthology screen for the topic's course_id.
 */
package com.torvelia.content.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.InsertEvent
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.library.widget.image.ShapedImageView

class SearchBestContentAdapter(private val isInsert: Boolean = false) :
    SearchBaseAdapter<TopicBean>(R.layout.adapter_search_best_content) {

    /**
     * Both indices default to -1 and are not assigned in this class. The click handler reads their
     * current values, not the values at bind time.
     */
    var insertChangePos = -1

    var insertStartIndex = -1

    override fun bindItem(helper: JBaseViewHolder, item: TopicBean) {
        bindTopic(helper, item)
    }

    override fun convert(helper: JBaseViewHolder, topic: TopicBean) {
        bindTopic(helper, topic)
    }

    protected fun bindTopic(
        helper: JBaseViewHolder, item: TopicBean
    ) {
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_icon)
            .loadImage(item.course_icon, placeResId = R.mipmap.ic_course_placeholder)
        // 游戏名
        helper.itemView.findViewById<TextView>(R.id.tv_tag).text = item.game_name
        // 文章数
        val words = item.art_count
        // For example, nickname "A" with art_count 12 gives "A · 12 篇文章".
        helper.itemView.findViewById<TextView>(R.id.tv_author).text = "${item.nickname} · $words 篇文章"
        // 话题
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = (item.course_name ?: "").highlight()
        helper.itemView.findViewById<LinearLayout>(R.id.ll_Topic).setOnClickListener {
            if (isInsert) {
                EventProxy.post(InsertEvent(3, null, null, item, null, insertChangePos, insertStartIndex))
            } else {
                navigateWithParams("/content/activity/anthology", arrayOf("course_id"), item.course_id)
            }

        }
    }
}
