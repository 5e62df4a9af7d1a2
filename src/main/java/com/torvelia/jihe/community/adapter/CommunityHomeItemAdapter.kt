/*
 * Binds post entries into PostsItemView rows and lets callers remove a post by its id. Each bind
 * shows or hides the close icon according to showCloseImg, hands the item, its position and
 * sharePagerType to the view, and registers the clickable child areas.
 */
package com.torvelia.jihe.community.adapter

import android.widget.ImageView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.widget.PostsItemView
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.jihe.community.R

class CommunityHomeItemAdapter(private val showCloseImg: Boolean = true) : JBaseAdapter<InvDataEntity>(R.layout.item_community_home_posts) {

    /**
     * Forwarded unchanged to every PostsItemView bind; it stays -1 unless a caller sets it.
     */
    var sharePagerType = -1

    override fun bindItem(helper: JBaseViewHolder, item: InvDataEntity) {
        (helper.itemView as? PostsItemView)?.let {
            if (showCloseImg) {
                helper.itemView.findViewById<ImageView>(R.id.iv_posts_close).setImageResource(R.drawable.ic_posts_close)
                helper.addOnClickListener(R.id.iv_posts_close)
            } else {
                helper.setVisible(R.id.iv_posts_close, false)
            }
            it.bindData(item, getItemPosition(item), sharePagerType)
            helper.addOnClickListener(R.id.posts_user_layout)
            helper.addOnClickListener(R.id.posts_share_layout)
            helper.addOnClickListener(R.id.posts_comment_layout)
        }
    }

    fun removeItemByDataId(dataId: String) {
        data?.takeIf {
            it.isNotEmpty()
        }?.let {
            (0 until it.size).forEach { i ->
                if (it[i].invi_id.equals(dataId)) {
                    // Only the first entry whose invi_id equals dataId is removed, since return
                    // exits the whole function; empty data or no match changes nothing.
                    remove(i)
                    return
                }
            }
        }
    }
}
