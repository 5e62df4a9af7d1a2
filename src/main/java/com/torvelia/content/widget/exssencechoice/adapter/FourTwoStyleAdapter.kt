/*
 * Binds hot-discussion beans into rows with a rounded image, a title and a new/hot flag icon. A
 * tap navigates through BundleBuilder before sending the id to a newly created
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

class FourTwoStyleAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_four_two_style) {

    override fun bindItem(holder: JBaseViewHolder, bean: HotDiscussionBean) {
        holder.apply {
            itemView.findViewById<RoundCornerImageView>(R.id.iv_four_two_icon).loadImage(bean.img, placeResId = R.mipmap.ic_default_79_49, imageType = Constants.IMAGE_TYPE_79_AND_49)
            itemView.findViewById<TextView>(R.id.tv_title).text = bean.title

            // iv_flag is shown only when is_new or is_hot equals 1. When it is hidden, the
            // drawable from an earlier bind stays on the view.
            itemView.findViewById<ImageView>(R.id.iv_flag).visibility = if (bean.is_new == 1 || bean.is_hot == 1) View.VISIBLE else View.GONE
            // Checked before is_hot, so a bean marked both new and hot shows the new tag.
            if (bean.is_new == 1){
                (itemView.findViewById<ImageView>(R.id.iv_flag) as ImageView).setImageResource(R.drawable.ic_tag_new)
            }else if (bean.is_hot == 1){
                (itemView.findViewById<ImageView>(R.id.iv_flag) as ImageView).setImageResource(R.drawable.ic_tag_hot)
            }
            itemView.setOnClickListener {
                BundleBuilder.create().goToTargetPager(mContext, bean)
                // bean.id may be null; in that case an empty string is passed.
                EssenceChoosePresenter().chooseGood(bean.id ?: "")
            }
        }
    }

}
