/*
 * Binds the same tag category list as AllTagAdapter, but draws each tag as an image tile with its
 * name, and reuses the parent's header binding, toggleItem and moves. Each row reads editMode,
 * spanCount, width and maxWidth at bind time.
 */
package com.torvelia.old.tag

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.old.R

/**
 * 标签分类中的图片情况
 */
class AllTagImgAdapter(activity: Activity, allTagView: IAllTagView, layoutId: Int) : AllTagAdapter(activity, allTagView, layoutId) {

    override fun convert(holder: BaseViewHolder, o: TagSectionEntity) {
        bindTag(holder, o)
    }

    override fun bindNormalItem(helper: BaseViewHolder, entity: TagSectionEntity?) {
        this.bindTag(helper, entity)
        if (editMode) {
            val delete = helper.itemView.findViewById<ImageView>(R.id.img_add_or_del_img)
            // Replaces the delete icon that bindTag just set with the add icon.
            delete.setImageResource(R.drawable.ic_add)
        }
    }


    /**
     * Replaces the parent's binding entirely and uses the image layout's own view ids.
     */
    override fun bindTag(helper: BaseViewHolder, entity: TagSectionEntity?) {
        val tvTag = helper.itemView.findViewById<TextView>(R.id.tv_label_name)
        tvTag.text = entity!!.t.tagName

        if (spanCount >= 4) {
            tvTag.textSize = 12f
        } else {
            tvTag.textSize = 14f
        }

        val icon = helper.itemView.findViewById<ShapedImageView>(R.id.img_bg)
        icon.loadImage(entity.t.tagIcon, placeResId = R.mipmap.ic_tag_placeholder)

        if (editMode) {
            val delete = helper.itemView.findViewById<ImageView>(R.id.img_add_or_del_img)
            delete.visibility = View.VISIBLE
            delete.setImageResource(R.drawable.ic_delete)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.img_add_or_del_img).visibility = View.GONE
        }

        val layout = helper.itemView.findViewById<ConstraintLayout>(R.id.tag_img_layout)
        layout.layoutParams.width = width

        val imgLayout = helper.itemView.findViewById<ShapedImageView>(R.id.img_bg).layoutParams
        imgLayout.width = maxWidth
        // Height follows the column count. With maxWidth 300, three or more columns give 300 / 1.5
        // = 200 px, and fewer give 300 / 2.3 = 130 px after truncation.
        if (spanCount >= 3) {
            imgLayout.height = (imgLayout.width / 1.5f).toInt()
        } else {
            imgLayout.height = (imgLayout.width / 2.3f).toInt()
        }

        // The cover gets exactly the same width and height as img_bg.
        helper.itemView.findViewById<ShapedImageView>(R.id.img_bg_cover).layoutParams.width = maxWidth
        helper.itemView.findViewById<ShapedImageView>(R.id.img_bg_cover).layoutParams.height = imgLayout.height

        helper.itemView.findViewById<TextView>(R.id.tv_label_name).layoutParams.width = maxWidth


        // As in the parent, the button responds only while editing because it is GONE otherwise,
        // and taps on the tile open the tag only outside edit mode.
        helper.itemView.findViewById<ImageView>(R.id.img_add_or_del_img).setOnClickListener { toggleItem(entity) }

        helper.itemView.setOnClickListener {
            if (!editMode) {
                allTagView.openTagContent(entity.t, !entity.mine)
            }
        }
    }


}
