/*
 * Shows selected local pictures as square thumbnails, three across the screen. Each thumbnail
 * loads the compressed path if the picture was compressed, else the original path. Tapping a
 * thumbnail opens a preview of every picture starting at that row. The delete icon reports the
 * item to the registered listener.
 */
package com.torvelia.base.adapter

import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.base.R
import com.torvelia.base.activity.PictureExtPreviewActivity
import com.torvelia.base.loadImage
import com.torvelia.library.widget.image.ShapedImageView
import com.luck.picture.lib.entity.LocalMedia

class SelectPicItemAdapter : JBaseAdapter<LocalMedia>(R.layout.item_select_pic) {
    /**
     * Can be set only through setOnSelectPicClickListener; it stays null until then, and delete
     * taps are then ignored.
     */
    var itemClickListener: OnSelectPicClickListener? = null
        private set
    private var screenWidth: Int = ScreenUtils.getScreenWidth()
    private var itemSpacing: Int = ConvertUtils.dp2px(54f)

    override fun convert(helper: JBaseViewHolder, item: LocalMedia) {
        bindItem(helper, item)
    }

    override fun bindItem(helper: JBaseViewHolder, item: LocalMedia) {
        val layoutParams = helper.itemView.findViewById<ShapedImageView>(R.id.iv_add)
                .layoutParams as ConstraintLayout.LayoutParams
        // Three items share the width left after itemSpacing: on a 1080 px screen at density 3, 54
        // dp is 162 px, so each side is (1080 - 162) / 3 = 306 px.
        val size = (screenWidth - itemSpacing) / 3
        layoutParams.width = size
        layoutParams.height = size
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_add).layoutParams = layoutParams
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_add).loadImage(
                if (item.isCompressed) item.compressPath else item.path, placeResId = R.drawable.ic_pic_placeholder
        )
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_add).setOnClickListener {
            // Paths are rebuilt from the current data on each tap, so the preview matches the list
            // as it is at that moment.
            val paths = ArrayList<String>()
            data.forEach {
                paths.add(if (it.isCompressed) it.compressPath else it.path)
            }
            PictureExtPreviewActivity.start(mContext, helper.adapterPosition, paths)
        }
        helper.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            // The listener only receives the item; removing it from the list is left to the
            // listener.
            itemClickListener?.onPicClick(item)
        }
    }

    fun setOnSelectPicClickListener(listener: OnSelectPicClickListener) {
        this.itemClickListener = listener
    }

    interface OnSelectPicClickListener {
        fun onPicClick(media: LocalMedia)
    }
}
