/*
 * Binds related-content entries into rows showing a cover image, a title and a count line, and
 * opens the anthology screen for entries of the special or anthology type.
 */
package com.torvelia.content.adapter

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.data.model.bean.content.special.RelativeContentBean
import kotlinx.android.synthetic.main.item_related_content.view.*

class RelatedContentAdapter : JBaseAdapter<RelativeContentBean>(R.layout.item_related_content) {

    override fun bindItem(holder: JBaseViewHolder, item: RelativeContentBean) {
        holder.itemView.ivIcon.loadImage(item.relation_img, errorResId = R.mipmap
            .ic_default_cover)
        holder.itemView.tvTitle.text = item.relation_name
        // With art_count 12 and click_num 300, this reads "12篇內容 · 300人浏览".
        holder.itemView.tvCount.text = item.art_count.toString() + "篇內容 · " + item.click_num + "人浏览"
        // The bound item becomes the row's tag and the adapter is its click listener, so
        // onTagClick casts that tag back to RelativeContentBean.
        holder.itemView.itemMain.tag = item
        holder.itemView.itemMain.setOnClickListener(this)
    }

    override fun onTagClick(tag: Any, position: Int) {
        super.onTagClick(tag, position)
        (tag as RelativeContentBean).apply {
            // Other types do nothing beyond the base handling; both listed types pass relation_id
            // as course_id.
            if (this.type == RelativeContentBean.TYPE_SPECIAL
                || this.type == RelativeContentBean.TYPE_ANTHOLOGY
            ) {
                navigateWithParams("/content/activity/anthology",
                    arrayOf("course_id"),
                    this.relation_id
                )
            }
        }
    }

}
