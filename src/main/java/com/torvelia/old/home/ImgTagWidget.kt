/*
 * Extends TextTagWidget by supplying image-and-label item views for TagInfo items, clearing the
 * content view's horizontal padding and fixing the line limit at two. Each item's image shape
 * depends on the bound module, and a click opens a different page depending on the tag's level.
 */
package com.torvelia.old.home

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.TagInfo
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.old.R

/**
 * 图文标签模块
 */
class ImgTagWidget : TextTagWidget {
    constructor(context: Context?) : super(context)

    override fun createItemView(item: Any): View {
        val itemView = View.inflate(context,R.layout.item_img_tag, null)
        itemView.findViewById<TextView>(R.id.tv_label_name).text = (item as TagInfo).tagName
        val imgEntry = itemView.findViewById<ShapedImageView>(R.id.img_bg)
        val params = imgEntry.layoutParams as ConstraintLayout.LayoutParams
        // A module with a show_cnt of 3 or more gets the squarer 1.5:1 image; a lower count, or no
        // module, gets the wider 2.3:1 image.
        getModule()?.let {
            if (getModule()!!.show_cnt.toInt() >= 3) {
                params.dimensionRatio = "1.5:1"
            } else {
                params.dimensionRatio = "2.3:1"
            }
        } ?: let {
            params.dimensionRatio = "2.3:1"
        }
        itemView.findViewById<ShapedImageView>(R.id.img_bg).loadImage(item.tagIcon, 0, R.mipmap.img_tag_default)

        itemView.tag = item
        itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {

                // Levels "2" and "3" open the strategy or video page by the related article id;
                // any other level opens the tag content page, which reads the module's id and
                // title through getModule()!!.
                if (item.level == "2") {
                    ARouter.getInstance().build("/content/activity/strategy")
                        .withString("artId", item.relationParam!!.art_id).navigation()
                } else if (item.level == "3") {
                    ARouter.getInstance().build("/content/activity/video")
                        .withString("artId", item.relationParam!!.art_id!!).navigation()
                } else {

                    ARouter.getInstance().build("/old/activity/tagcontent")
                        .withString("tagId", item.tagId)
                        .withString("moduleId", getModule()!!.modules_id).withString(
                            "moduleName",
                            getModule()!!.modules_title
                        )
                        .withString("tagName", item.tagName).withInt("type", 1)
                        .navigation()
                }

            }
        })
        return itemView
    }

    override fun setContentView(view: View) {
        view.setPadding(0, view.paddingTop, 0, view.paddingBottom)
    }

    /**
     * Sets the maxLines field as well as returning 2, so the two always agree.
     */
    override fun resolveMaxLines(): Int {
        maxLines = 2
        return 2
    }
}
