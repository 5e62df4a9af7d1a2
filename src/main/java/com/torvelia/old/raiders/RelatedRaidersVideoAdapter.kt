/*
 * Binds Article items to video rows showing the title, a help count and a cover image loaded
 * through the loadImage extension, with a default drawable on error. updateResolveCount rewrites
 * the help count of a row already on screen, matched by art_id, without rebinding the item.
 */
package com.torvelia.old.raiders

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.event.bean.RaiderEvent
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.Article
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.old.R

class RelatedRaidersVideoAdapter :
        JBaseAdapter<Article>(R.layout.item_related_raider_video) {
    override fun bindItem(helper: JBaseViewHolder, item: Article) {
        val tvTitle: TextView = helper.itemView.findViewById(R.id.tvVideoDesc)
        tvTitle.text = item.title

        val tv_praise_count = helper.itemView.findViewById<TextView>(R.id.tv_help_count)
        tv_praise_count.text = mContext.getString(R.string.help_count, item.resolved_num)

        val iv = helper.itemView.findViewById<ShapedImageView>(R.id.ivCover)

        // only the path and the fallback image are given, the rest use their defaults
        iv.loadImage(item.img_path, errorResId = R.drawable.img_cover_default)
    }

    fun updateResolveCount(praise: RaiderEvent, recycler: RecyclerView) {

        // Takes the first item whose art_id matches the event. A result of -1 means no row is
        // updated.
        val position = this.data.indexOfFirst { it.art_id == praise.artId }
        if (position >= 0) {
            // Throws when the matched row is not laid out, because the lookup then gives null.
            val itemView = recycler.findViewHolderForAdapterPosition(position)!!.itemView

            val tv_praise_count = itemView.findViewById<TextView>(R.id.tv_help_count)
            tv_praise_count.text = mContext.getString(R.string.help_count, praise.resolvedCount)
        }
    }
}
