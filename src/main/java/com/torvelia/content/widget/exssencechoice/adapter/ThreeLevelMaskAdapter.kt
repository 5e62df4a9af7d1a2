/*
 * Binds HotDiscussionBean items into item_three_level_mask rows, which show only an image and a
 * title. The image loads from item.img with the ic_default_mask placeholder. There are two click
 * targets: the title SuperTextView only navigates, while the rest of the row both navigates and
 * calls chooseGood with the item id.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean
import com.torvelia.library.widget.text.SuperTextView

/**
 * @package      com.torvelia.content.widget.exssencechoice.adapter
 */
class ThreeLevelMaskAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_three_level_mask){

    override fun bindItem(helper: JBaseViewHolder, item: HotDiscussionBean) {
        val img = helper.itemView.findViewById<RoundCornerImageView>(R.id.iv_icon)
        img.loadImage(
            imgPath = item.img,
            placeResId = R.mipmap.ic_default_mask,
            imageType = Constants.IMAGE_TYPE_107_AND_70
        )
        val tvTitle = helper.itemView.findViewById<SuperTextView>(R.id.tv_title)
        tvTitle.text = item.title
        // The title view takes its own clicks through this listener, so a tap on the title opens
        // the page without the chooseGood call made by the row listener below.
        helper.itemView.findViewById<SuperTextView>(R.id.tv_title).setOnClickListener {
            BundleBuilder.create().goToTargetPager(mContext, item)
        }
        helper.itemView.setOnClickListener{
            BundleBuilder.create().goToTargetPager(mContext, item)
            // A null id is sent to chooseGood as an empty string.
            EssenceChoosePresenter().chooseGood(item.id?:"")
        }
    }
}
