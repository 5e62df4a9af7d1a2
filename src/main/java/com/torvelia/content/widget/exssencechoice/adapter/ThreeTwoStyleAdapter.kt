/*
 * Binds HotDiscussionBean items into item_three_two_style rows with an image, a title and a flag
 * icon. It follows the same steps as ThreeImageAndTextAdapter but uses its own view ids,
 * iv_three_two_icon and iv_flag, and the IMAGE_TYPE_107_AND_70 image type. A row click navigates
 * first and then reports the id to chooseGood.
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
class ThreeTwoStyleAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_three_two_style){

    override fun bindItem(holder: JBaseViewHolder, bean: HotDiscussionBean) {
        val img = holder.itemView.findViewById<RoundCornerImageView>(R.id.iv_three_two_icon)
        // The ic_default_image placeholder is given to loadImage together with bean.img and the
        // image type constant.
        img.loadImage(
            imgPath = bean.img,
            placeResId = R.mipmap.ic_default_image,
            imageType = Constants.IMAGE_TYPE_107_AND_70
        )
        val tvTitle =  holder.itemView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = bean.title

        val ivFlag = holder.itemView.findViewById<ImageView>(R.id.iv_flag)
        // The flag is hidden again whenever neither value is 1, which clears any flag a reused
        // holder showed before.
        ivFlag.visibility = if (bean.is_new == 1 || bean.is_hot == 1) View.VISIBLE else View.GONE
        // When both flags are 1, the new drawable is used, since is_new is tested first.
        if (bean.is_new == 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_flag).setImageResource(R.drawable.ic_flag_new)
        } else if (bean.is_hot == 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_flag).setImageResource(R.drawable.ic_flag_hot)
        }

        // Navigation runs before chooseGood, and a null id is passed as an empty string.
        holder.itemView.setOnClickListener {
            BundleBuilder.create().goToTargetPager(mContext, bean)
            EssenceChoosePresenter().chooseGood(bean.id ?: "")
        }
    }
}
