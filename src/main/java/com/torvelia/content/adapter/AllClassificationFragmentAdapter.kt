/*
 * Binds discussion entries into rows showing a rounded cover image, a title and an intro. The
 * cover loads at a fixed image size constant and falls back to a default image on error. Tapping
 * the row hands the item, as a link, to BundleBuilder so it can open the item's target page.
 */
package com.torvelia.content.adapter

import android.widget.TextView

import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.data.model.bean.HotDiscussionBean
import com.torvelia.data.model.bean.IBaseLink

class AllClassificationFragmentAdapter() : JBaseAdapter<HotDiscussionBean>(R.layout.item_all_classification_content) {

    override fun bindItem(helper: JBaseViewHolder, item: HotDiscussionBean) {
        //封面
        val imageView = helper.getView<RoundCornerImageView>(R.id.iv_icon)
        imageView.loadImage(item.img, errorResId = R.mipmap.img_default, imageType = Constants.IMAGE_TYPE_100_AND_75)

        //标题
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.title

        //描述
        val tvIntro = helper.getView<TextView>(R.id.tv_intro)
        tvIntro.text = item.intro

        //点击
        helper.itemView.setOnClickListener {
            // The cast requires every HotDiscussionBean given to this adapter to implement
            // IBaseLink.
            BundleBuilder.create().goToTargetPager(mContext, item as IBaseLink)
        }
    }
}
