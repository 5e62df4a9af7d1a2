/*
 * Shows the user's own posts, binding each InvDataEntity into a PostsItemView row with the share
 * icon hidden and the more icon shown. Once a locally created post finishes uploading, callers can
 * mark it uploaded by its local id.
 */
package com.torvelia.jihe.ucenter.adapter

import android.text.TextUtils
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.widget.PostsItemView
import com.torvelia.data.model.bean.InvDataEntity
import com.galmetec.resources.R

class MyPostAdapter: JBaseAdapter<InvDataEntity>(R.layout.item_my_post) {

    /**
     * Passed unchanged to PostsItemView.bindData for every row; -1 until a caller sets it.
     */
    var sharePagerType: Int = -1

    override fun bindItem(helper: JBaseViewHolder, item: InvDataEntity) {
        helper.setGone(R.id.iv_share, true)
        helper.setGone(R.id.iv_more, false)
        // If the row is not a PostsItemView, nothing is bound and no child click listeners are
        // registered for it.
        val itemView = helper.itemView as? PostsItemView
        itemView?.run {
            bindData(item, getItemPosition(item), sharePagerType)
            helper.addOnClickListener(R.id.ll_like)
            helper.addOnClickListener(R.id.ll_comment)
            helper.addOnClickListener(R.id.iv_share)
            helper.addOnClickListener(R.id.tv_content)
            helper.addOnClickListener(R.id.tv_user_id)
        }
    }

    /**
     * desc   : 根据本地 id，找到对应的这条帖子，更改其发送状态
     */
    fun markUploadedByLocalId(localId: String) {
        if (mData != null && mData.isNotEmpty()) {
            mData.forEach {
                // Entries with an empty localId never match, so an empty argument changes nothing.
                if (!TextUtils.isEmpty(it.localId) && it.localId == localId) {
                    it.uploadState = 2
                    notifyDataSetChanged()
                }
            }
        }
    }

}
