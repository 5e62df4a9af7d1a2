/*
 * Binds each TopicBean into one row of the favourited-anthology list: it loads course_icon into
 * the ShapedImageView with a placeholder, fills three text views from game_name, nickname plus
 * art_count, and course_name, and makes the LinearLayout open the anthology screen for that item's
 * course_id.
 */
package com.torvelia.content.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.library.widget.image.ShapedImageView

/**
 * 我收藏的专栏
 */
class MyFavAnthologyAdapter : JBaseAdapter<TopicBean>(R.layout.ati) {

    override fun bindItem(helper: JBaseViewHolder, item: TopicBean) {
        helper.itemView.findViewById<ShapedImageView>(R.id.QB)
                .loadImage(item.course_icon, placeResId = R.mipmap.WH)

        helper.itemView.findViewById<TextView>(R.id.TZ).text = item.game_name

        val articleCount = item.art_count

        // The text joins nickname and the count with a middle dot, e.g. nickname "Lin" and
        // art_count 5 give "Lin · 5 篇文章".
        helper.itemView.findViewById<TextView>(R.id.SA).text = "${item.nickname} · ${articleCount} 篇文章"

        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.course_name

        // The click handler is set on this inner LinearLayout, not on itemView, so only that area
        // opens the anthology.
        helper.itemView.findViewById<LinearLayout>(R.id.PO).setOnClickListener {
            navigateWithParams("/content/activity/anthology", arrayOf("course_id"), item.course_id)
        }
    }

}
