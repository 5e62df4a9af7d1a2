/*
 * Binds hot-discussion beans into image-and-title rows with an optional new/hot tag. A tap hands
 * the bean to BundleBuilder for navigation and then reports its id through a new
 * EssenceChoosePresenter.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean

/**
 * @ClassName     FourImageAndTextAdapter
 * Describe : 图文
 */
class FourImageAndTextAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_four_image_and_text) {

    override fun bindItem(helper: JBaseViewHolder, bean: HotDiscussionBean) {

        helper.apply {
            itemView.findViewById<RoundCornerImageView>(R.id.iv_icon).loadImage(bean.img, placeResId = R.mipmap.ic_default_79_49, imageType = Constants.IMAGE_TYPE_79_AND_49)
            itemView.findViewById<TextView>(R.id.tv_title).text = bean.title

            // The tag shows when either flag equals 1. With both at 0 it is hidden, and its
            // drawable from an earlier bind is not reset.
            itemView.findViewById<ImageView>(R.id.iv_new).visibility = if (bean.is_new == 1 || bean.is_hot == 1) View.VISIBLE else View.GONE
            // is_new is checked first, so a bean with is_new = 1 and is_hot = 1 gets the new tag.
            if (bean.is_new == 1) {
                (itemView.findViewById<ImageView>(R.id.iv_new) as ImageView).setImageResource(R.drawable.ic_tag_new)
            } else if (bean.is_hot == 1) {
                (itemView.findViewById<ImageView>(R.id.iv_new) as ImageView).setImageResource(R.drawable.ic_tag_hot)
            }

            itemView.setOnClickListener {
                BundleBuilder.create().goToTargetPager(mContext, bean)
                // Runs after navigation has been started; a null id is reported as an empty
                // string.
                EssenceChoosePresenter().chooseGood(bean.id ?: "")
            }
        }
    }
}
