/*
 * Adapter that fills each item_head row with one PointUserBean's head image.
 */
package com.torvelia.widget

import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.content.video.PointUserBean
import kotlinx.android.synthetic.main.item_head.view.*

class HeadAdapter : JBaseAdapter<PointUserBean>(R.layout.item_head) {
    // Loads item.head into iv_head, with the default head shown as placeholder.
    override fun bindItem(helper: JBaseViewHolder, item: PointUserBean) {
        helper.itemView.iv_head.loadImage(item.head, placeResId = R.mipmap.ic_default_head, imageType = Constants.IMAGE_TYPE_50_AND_50)
    }
}
