/*
 * Binds each HotDiscussionBean into an item_three_image_and_text row with a rounded image from
 * bean.img, the title and a single flag icon, then wires up a row click. The flag ImageView stays
 * hidden unless is_new or is_hot equals 1. Tapping the row calls goToTargetPager with the bean,
 * then calls chooseGood on a new EssenceChoosePresenter.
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
 * @package      com.torvelia.content.widget.exssencechoice.adapter
 */
class ThreeImageAndTextAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_three_image_and_text) {

    override fun bindItem(holder: JBaseViewHolder, bean: HotDiscussionBean) {
        val img = holder.itemView.findViewById<RoundCornerImageView>(R.id.iv_icon)
        // The ic_default_image placeholder and the IMAGE_TYPE_109_AND_66 constant are handed to
        // loadImage along with the bean's path.
        img.loadImage(
            imgPath = bean.img,
            placeResId = R.mipmap.ic_default_image,
            imageType = Constants.IMAGE_TYPE_109_AND_66
        )
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = bean.title

        val ivNew = holder.itemView.findViewById<ImageView>(R.id.iv_new)
        // Visibility is set on every bind so that a reused holder never keeps a flag left over
        // from an earlier item.
        ivNew.visibility = if (bean.is_new == 1 || bean.is_hot == 1) View.VISIBLE else View.GONE
        // When is_new and is_hot are both 1, the new flag wins.
        if (bean.is_new == 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_new).setImageResource(R.drawable.ic_flag_new)
        } else if (bean.is_hot == 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_new).setImageResource(R.drawable.ic_flag_hot)
        }

        // The listener is replaced on each bind, so the click always acts on the bean the row
        // currently shows.
        holder.itemView.setOnClickListener{
            BundleBuilder.create().goToTargetPager(mContext, bean)
            // When id is null, an empty string is passed instead.
            EssenceChoosePresenter().chooseGood(bean.id?:"")
        }
    }
}
