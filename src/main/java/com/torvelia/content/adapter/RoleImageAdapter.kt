/*
 * Shows image URLs as square thumbnails sized so five fit across the screen width, loading each
 * one through ImageLoader. Pixel sizes are converted once, lazily, and read through the plain
 * getters at the bottom. bindItem works out the width and margins again on every bind, so recycled
 * views are reset.
 */
package com.torvelia.content.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loader.graphics.ImageLoader
import com.torvelia.content.R

class RoleImageAdapter : JBaseAdapter<String>(R.layout.ate) {

    private val screenWidthLazy by lazy { ScreenUtils.getScreenWidth() }
    /**
     * Six 15dp gaps. At 3x density dp2px(15F) is 45, giving 270px, so a 1080px screen gets (1080 -
     * 270) / 5 = 162px per image.
     */
    private val dpMarginLazy by lazy { ConvertUtils.dp2px(15F) * 6 }
    private val dp15Lazy by lazy { ConvertUtils.dp2px(15F) }
    private val dp10Lazy by lazy { ConvertUtils.dp2px(10F) }

    override fun bindItem(helper: JBaseViewHolder, pic: String) {
        // Five images share the screen width minus the side margins
        val singleWidth = (screenWidth - dpMargin) / 5
        val imageView = helper.itemView.findViewById<ImageView>(R.id.ann)
        val margin = imageView.layoutParams
        // Only LinearLayout params are resized; with any other params type the view keeps its size
        // and just the image is loaded.
        if (margin is LinearLayout.LayoutParams) {
            margin.width = singleWidth
            margin.height = singleWidth
            margin.leftMargin = dp15
            // This is reset on every bind because a recycled view may still carry the last item's
            // 15dp right margin.
            margin.rightMargin = 0
            if (dataSize > 5 && helper.adapterPosition == 0) {
                margin.leftMargin = dp10
            }
            if (dataSize > 5 && helper.adapterPosition == dataSize - 1) {
                margin.rightMargin = dp15
            }
            helper.itemView.findViewById<ImageView>(R.id.ann).layoutParams = margin
        }
        ImageLoader.loadImage(helper.itemView.findViewById<ImageView>(R.id.ann), pic)
    }

    private val screenWidth
        get() = screenWidthLazy

    private val dpMargin
        get() = dpMarginLazy

    private val dp15
        get() = dp15Lazy

    private val dp10
        get() = dp10Lazy
}
