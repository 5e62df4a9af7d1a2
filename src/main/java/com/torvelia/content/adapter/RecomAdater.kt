/*
 * Binds Article items into a recommendation row, highlighting search keywords taken from the
 * hosting activity, and routes a tap either to an insert event or to a detail screen. In insert
 * mode a tap posts an InsertEvent carrying insertChangePos and insertStartIndex, so callers should
 * set both before the user can tap. Otherwise type 2 opens the video route and any other type
 * opens the strategy route, both keyed by art_id.
 */
package com.torvelia.content.adapter

import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.InsertEvent
import com.torvelia.content.R
import com.torvelia.content.activity.InsertContentActivity
import com.torvelia.content.activity.SearchActivity
import com.torvelia.data.model.bean.Article
import kotlinx.android.synthetic.main.item_recommend.view.*

class RecomAdater(private val searchArticle: Boolean = false, val isInsert: Boolean = false) : JBaseAdapter<Article>(R.layout.item_recommend) {

    // Both default to -1 and are passed unchanged into the insert event; they are read only when
    // isInsert is true.
    var insertChangePos: Int = -1
    var insertStartIndex: Int = -1

    override fun bindItem(helper: JBaseViewHolder, item: Article) {
        val keywords = getKeywords()
        helper.itemView.recommendItemView.bindArticle(item, keywords)
        // Consumes clicks on the icon so they do not reach the item
        helper.itemView.recommendItemView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
        }
        helper.itemView.recommendItemView.setOnClickListener {
            when {
                isInsert -> {
                    // Insert mode takes precedence over the article type, so no screen is opened
                    // from here.
                    EventProxy.postInsert(InsertEvent(1, item, null, null, null, insertChangePos, insertStartIndex))
                }
                item.type != 2 -> // 普通攻略
                    ARouter.getInstance()
                            .build("/content/activity/strategy")
                            .withString("artId", item.art_id)
                            .navigation()
                else -> // 视频攻略
                    ARouter.getInstance()
                            .build("/content/activity/video")
                            .withString("artId", item.art_id)
                            .navigation()
            }
        }
        // Only search listings change the close icon's visibility; other instances leave it as
        // laid out.
        if (searchArticle) {
            helper.setGone(R.id.iv_close, false)
        }
    }

    // Any context other than these two activities yields null, so bindArticle gets no keywords to
    // highlight.
    private fun getKeywords(): Array<String>? {
        return when {
            mContext is SearchActivity -> (mContext as SearchActivity).searchKeywords
            mContext is InsertContentActivity -> (mContext as InsertContentActivity).searchKeywords
            else -> null
        }
    }

}
