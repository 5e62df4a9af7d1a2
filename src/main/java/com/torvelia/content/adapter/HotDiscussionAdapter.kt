/*
 * Renders each HotDiscussionBean as an image, an "updated" date and a title. A tap opens the
 * target page through goToTargetPager and reports the item id through
 * EssenceChoosePresenter.chooseGood.
 */
package com.torvelia.content.adapter

import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean
import com.torvelia.library.util.DateUtil
import kotlinx.android.synthetic.main.item_hot_discussion.view.*

class HotDiscussionAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_hot_discussion) {
    override fun bindItem(helper: JBaseViewHolder, item: HotDiscussionBean) {
        helper.itemView.apply {
            //帖子图片
            iv_icon.loadImage(item.img, 0, R.mipmap.ic_default_image, 0, false, Constants.IMAGE_TYPE_165_AND_109)
            //帖子更新时间
            tv_date.text = "更新于 ${DateUtil.formatDateNormalized(item.date,"MM-dd")}"
            //帖子题目
            tv_title.text = item.title
            //帖子点击跳转 bundle
            hot_discussion_item_layout.setOnClickListener {
                // Both calls run inside apply, with a new BundleBuilder as receiver.
                BundleBuilder
                    .create()
                    .apply {
                        goToTargetPager(mContext, item)
                        // A new presenter is made on each tap. A null id is sent as an empty
                        // string.
                        EssenceChoosePresenter().chooseGood(item.id ?: "")
                    }
            }
        }
    }
}
