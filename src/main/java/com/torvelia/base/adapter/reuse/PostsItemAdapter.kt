/*
 * Binds posts into PostsItemView rows and edits the loaded list in place. bindPost works only when
 * the row view is a PostsItemView: it hides or sets the more icon, passes the item with its
 * position, sharePagerType and extraUrls to the view, and registers child click ids. The setters
 * only store values that the next bind reads. removeByDataId and updateFollowStatus change the
 * data and notify the adapter.
 */
package com.torvelia.base.adapter.reuse

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.widget.PostsItemView
import com.torvelia.data.model.bean.InvDataEntity

class PostsItemAdapter(private val isShowMoreIcon: Boolean = true) : JBaseAdapter<InvDataEntity>(R.layout.item_invcode) {

    /**
     * Stays at -1 until setSharePagerType is called.
     */
    private var sharePagerType: Int = -1
    private var extraUrls: Array<String>? = null

    override fun bindItem(holder: JBaseViewHolder, item: InvDataEntity) {
        bindPost(holder, item)
    }

    override fun convert(helper: JBaseViewHolder, item: InvDataEntity) {
        bindPost(helper,item)
    }

    protected fun bindPost(helper: JBaseViewHolder, item: InvDataEntity) {
        val view = helper.itemView
        if (view is PostsItemView) {
            if (!isShowMoreIcon) {
                // Passing false to setGone hides ivMore entirely.
                helper.setGone(R.id.ivMore, false)
            } else {
                helper.getView<ImageView>(R.id.ivMore).setImageResource(R.drawable.track_dynamic_arrow)
            }
            view.bindData(item, getItemPosition(item), sharePagerType, false, false, extraUrls)
            // These ids report taps through the adapter's child click listener rather than through
            // the row click.
            helper.addOnClickListener(R.id.ivUserHead)
                    .addOnClickListener(R.id.frContentView)
                    .addOnClickListener(R.id.tvFollow)
                    .addOnClickListener(R.id.ivMore)
        }
    }

    /**
     * Removes only the first post whose invi_id matches and then stops; does nothing on an empty
     * list or when no post matches.
     */
    fun removeByDataId(dataId: String) {
        if (data == null || data.size <= 0) return
        val len = data.size
        for (i in 0 until len) {
            val invData = data[i] as InvDataEntity
            if (invData.invi_id.equals(dataId)) {
                remove(i)
                return
            }
        }
    }

    /**
     * Changes follow_status on every post by that user, then refreshes all rows; an empty list
     * triggers no refresh.
     */
    fun updateFollowStatus(userId: String, followStatus: Int) {
        if (data != null && data.size > 0) {
            val len = data.size
            for (i in 0 until len) {
                val invData = data[i] as InvDataEntity
                if (invData.user_id.equals(userId)) {
                    invData.follow_status = followStatus
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * No refresh is triggered, so rows already bound keep the old value until rebound.
     */
    fun setSharePagerType(sharePagerType: Int) {
        this.sharePagerType = sharePagerType
    }

    fun setExtraUrls(extraUrls: Array<String>?) {
        this.extraUrls = extraUrls
    }
}
