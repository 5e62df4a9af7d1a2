/*
 * Lays out entries as a row of icons, each with a name and an optional corner tag. Every item's
 * width is set to a fifth of the screen width less a fixed margin. A tap opens the entry's target
 * page and reports the choice to EssenceChoosePresenter.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.Constants
import com.torvelia.base.loadImage
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean

class IconTextAdapter : JBaseAdapter<HotDiscussionBean>(R.layout.item_icon_text) {
    //计算一行的图标位置
    private var horizontalMargin = ConvertUtils.dp2px(46f)
    /**
     * Both values are read once when the adapter is created, so a later change in screen width
     * does not resize items.
     */
    private var screenWidth = ScreenUtils.getScreenWidth()

    override fun bindItem(holder: JBaseViewHolder, bean: HotDiscussionBean) {
        // Integer division gives each of the 5 items an equal width. At 1080 px with a 46 dp
        // margin of 138 px, each item is (1080 - 138) / 5 = 188 px. The params are assigned back
        // so the view picks up the new width.
        holder.itemView.layoutParams?.let {
            it.width = (screenWidth - horizontalMargin) / 5
            holder.itemView.layoutParams = it
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_icon).loadImage(bean.img, errorResId = R.mipmap.ic_default_icon, imageType = Constants.IMAGE_TYPE_50_AND_50)
        holder.itemView.findViewById<TextView>(R.id.tv_icon_name).text = bean.title
        // The tag shows when either flag equals 1.
        holder.itemView.findViewById<ImageView>(R.id.iv_new).visibility = if ((bean.is_new == 1 || bean.is_hot == 1)) View.VISIBLE else View.GONE
        // If both flags are 1, the new icon wins over the hot icon.
        if (bean.is_new == 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_new).setImageResource(R.drawable.ic_tag_new)
        } else if (bean.is_hot == 1) {
            holder.itemView.findViewById<ImageView>(R.id.iv_new).setImageResource(R.drawable.ic_tag_hot)
        }
        // A new presenter is made on each tap, and a null id is sent as "".
        holder.itemView.setOnClickListener {
            BundleBuilder.create().goToTargetPager(mContext,bean)
            EssenceChoosePresenter().chooseGood(bean.id?:"")
        }
    }
}
