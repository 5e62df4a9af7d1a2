/*
 * Binds hot-discussion beans into title-only rows, using the same new/hot tag rules and tap
 * handling as the image rows. A tap navigates through BundleBuilder, then sends the id to a new
 * EssenceChoosePresenter.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean

/**
 * @ClassName     FourTextAdapter
 * Describe : 纯文本adapter
 */
class FourTextAdapter:JBaseAdapter<HotDiscussionBean>(R.layout.item_four_text) {

    override fun bindItem(helper: JBaseViewHolder, item: HotDiscussionBean) {

        helper.apply {
            itemView.findViewById<TextView>(R.id.tv_title).text = item.title

            // Visible for is_new = 1 or is_hot = 1 and gone otherwise, so any other flag value
            // such as 2 counts as not set.
            itemView.findViewById<ImageView>(R.id.iv_new).visibility = if(item.is_new ==1 || item.is_hot == 1) View.VISIBLE else View.GONE
            // New outranks hot when both flags are 1.
            if (item.is_new == 1 ){
                (itemView.findViewById<ImageView>(R.id.iv_new) as ImageView).setImageResource(R.drawable.ic_tag_new)
            }else if (item.is_hot == 1){
                (itemView.findViewById<ImageView>(R.id.iv_new) as ImageView).setImageResource(R.drawable.ic_tag_hot)
            }

            itemView.setOnClickListener {
                BundleBuilder.create().goToTargetPager(mContext, item)
                // Runs after navigation has been started; a null id becomes an empty string.
                EssenceChoosePresenter().chooseGood(item.id ?: "")
            }
        }
    }
}
