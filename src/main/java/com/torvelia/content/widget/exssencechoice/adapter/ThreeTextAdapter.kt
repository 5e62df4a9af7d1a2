/*
 * Binds HotDiscussionBean items into text-only item_three_text rows that show the title plus one
 * flag icon. The icon is shown when is_new or is_hot is 1. A row click opens the target page
 * through BundleBuilder, then passes the item id, or an empty string if it is null, to chooseGood
 * on a new EssenceChoosePresenter.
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
 * @package      com.torvelia.content.widget.exssencechoice.adapter
 */
class ThreeTextAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_three_text) {

    override fun bindItem(helper: JBaseViewHolder, item: HotDiscussionBean) {
        val tvTitle = helper.itemView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = item.title

        val ivNew = helper.itemView.findViewById<ImageView>(R.id.iv_new)
        ivNew.visibility = if (item.is_new == 1 || item.is_hot == 1) View.VISIBLE else View.GONE
        // Because is_new is checked first, is_new=1 with is_hot=1 gives ic_flag_new, while
        // is_new=0 with is_hot=1 gives ic_flag_hot.
        if (item.is_new == 1) {
            helper.itemView.findViewById<ImageView>(R.id.iv_new).setImageResource(R.drawable.ic_flag_new)
        } else if (item.is_hot == 1) {
            helper.itemView.findViewById<ImageView>(R.id.iv_new).setImageResource(R.drawable.ic_flag_hot)
        }

        // The listener is set again on every bind so that it captures the current item.
        helper.itemView.setOnClickListener{
            BundleBuilder.create().goToTargetPager(mContext, item)
            EssenceChoosePresenter().chooseGood(item.id?:"")
        }
    }
}
