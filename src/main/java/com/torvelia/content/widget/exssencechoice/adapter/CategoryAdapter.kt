/*
 * Binds classification entries into fixed-width cells. Each cell's width comes from the screen
 * width, and each cell shows a local or remote icon plus the name. A tap opens the classification
 * route with the entry's id, then reports that id through a new EssenceChoosePresenter.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.bean.ClassificationItemEntity
import com.torvelia.library.widget.image.ShapedImageView

class CategoryAdapter : JBaseAdapter<ClassificationItemEntity>(R.layout.item_essence_category){

    /**
     * Read once when the adapter is created; every later bind reuses this value.
     */
    private var screenWidth = ScreenUtils.getScreenWidth()

    private var horizontalMargin = ConvertUtils.dp2px(52f)

    override fun bindItem(helper: JBaseViewHolder, item: ClassificationItemEntity) {
        helper.run {
            val layoutParams = itemView.layoutParams
            // five items share the usable screen width
            layoutParams?.let {
                // Integer division truncates. With a 1080 px screen and 52 dp = 156 px at density
                // 3, each cell is (1080 - 156) / 5 = 184 px. When layoutParams is null, the width
                // stays as the layout gives it.
                layoutParams.width = (screenWidth - horizontalMargin) / 5
                itemView.layoutParams = layoutParams
            }

            // A positive resId picks a bundled drawable. Zero or negative loads item.img, showing
            // a placeholder meanwhile.
            if (item.resId > 0){
                (itemView.findViewById<ShapedImageView>(R.id.iv_category_icon) as ImageView).setImageResource(item.resId)
            }else {
                (itemView.findViewById<ShapedImageView>(R.id.iv_category_icon) as ImageView).loadImage(item.img, placeResId = R.mipmap.ic_default_50_50, imageType = Constants.IMAGE_TYPE_50_AND_50)
            }
            itemView.findViewById<TextView>(R.id.tv_category_name).text = item.name

            itemView.setOnClickListener {
                ARouter.getInstance().build("/content/all/classification/activity")
                        .withString("selectId",item.id)
                        .navigation()
                EssenceChoosePresenter().chooseGood(item.id)
            }
        }

    }
}
