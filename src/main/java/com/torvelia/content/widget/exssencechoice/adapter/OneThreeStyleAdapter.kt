/*
 * Shows each entry as a nearly full-width card with a cover image, a month-day date, a title and
 * the author's avatar and nickname. A tap opens the entry's target page and reports the choice to
 * EssenceChoosePresenter.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.Constants
import com.torvelia.base.loadImage
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView

class OneThreeStyleAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_one_three_style) {
    private val horizontalMargin = ConvertUtils.dp2px(40f)
    private val screenWidth = ScreenUtils.getScreenWidth()

    override fun bindItem(helper: JBaseViewHolder, item: HotDiscussionBean) {

        // The width becomes the screen width less 40 dp. At 1080 px and density 3 that is 1080 -
        // 120 = 960 px. Nothing changes when the item has no layout params yet.
        helper.itemView.layoutParams?.let {
            it.width = screenWidth - horizontalMargin
        }
        helper.itemView.findViewById<RoundCornerImageView>(R.id.iv_icon)
                .loadImage(item.img, errorResId = R.mipmap.ic_default_image, imageType = Constants.IMAGE_TYPE_100_AND_75)
        helper.itemView.findViewById<TextView>(R.id.tv_date).text = DateUtil.formatDateNormalized(item.date, "MM-dd")
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        // The avatar and nickname are read through the nullable user_info, so a missing user
        // passes a null head to loadImage and a null nickname to the text view.
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_head)
                .loadImage(item.user_info?.head, errorResId = R.mipmap.ic_default_image
                , imageType = Constants.IMAGE_TYPE_50_AND_50)
        helper.itemView.findViewById<TextView>(R.id.tv_nickname).text = item.user_info?.nickname
        // Row taps open the page first, then report the id, or "" when it is null.
        helper.itemView.setOnClickListener {
            BundleBuilder.create().goToTargetPager(mContext,item)
            EssenceChoosePresenter().chooseGood(item.id?:"")
        }
    }
}
