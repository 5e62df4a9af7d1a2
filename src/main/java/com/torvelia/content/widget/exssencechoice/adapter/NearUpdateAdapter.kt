/*
 * Binds each recently updated entry as an image with a title. A tap opens the entry's target page
 * and passes its id to EssenceChoosePresenter.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import android.widget.TextView
import com.torvelia.Constants
import com.torvelia.base.loadImage
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean

class NearUpdateAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_near_update) {

    override fun bindItem(helper: JBaseViewHolder, item: HotDiscussionBean) {
        helper.itemView.findViewById<RoundCornerImageView>(R.id.iv_near_update_icon).loadImage(item.img, errorResId = R.mipmap.ic_default_icon,imageType = Constants.IMAGE_TYPE_79_AND_49)
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        // The click sends "" when the id is null.
        helper.itemView.setOnClickListener {
            BundleBuilder.create().goToTargetPager(mContext,item)
            EssenceChoosePresenter().chooseGood(item.id?:"")
        }
    }
}
