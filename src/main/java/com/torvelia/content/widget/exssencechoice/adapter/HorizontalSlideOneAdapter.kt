/*
 * Binds hot-discussion beans into horizontally sliding cards with a rounded image, an update date
 * and a title. A tap navigates through BundleBuilder and then reports the id to a new
 * EssenceChoosePresenter.
 */
package com.torvelia.content.widget.exssencechoice.adapter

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
import com.torvelia.library.util.DateUtil

class HorizontalSlideOneAdapter:JBaseAdapter<HotDiscussionBean>(R.layout.item_horizontal_slide_one) {
    override fun bindItem(helper: JBaseViewHolder, item: HotDiscussionBean) {
        helper.apply {
            itemView.findViewById<RoundCornerImageView>(R.id.iv_icon).loadImage(item.img, placeResId = R.mipmap.ic_default_140_93, imageType = Constants.IMAGE_TYPE_140_AND_93)
            // The date is formatted with the MM-dd pattern, month then day, and placed after a
            // fixed prefix in the label.
            itemView.findViewById<TextView>(R.id.tv_date).text = "更新于 ${DateUtil.formatDateNormalized(item.date, "MM-dd")}"
            itemView.findViewById<TextView>(R.id.tv_title).text = item.title

            itemView.setOnClickListener {
                BundleBuilder.create().goToTargetPager(mContext, item)
                // Runs after navigation has been started; a null id is reported as an empty
                // string.
                EssenceChoosePresenter().chooseGood(item.id ?: "")
            }
        }
    }
}
