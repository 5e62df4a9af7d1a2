/*
 * Binds each Article into a recommended-reading row. It sets the title's colour and text, shows
 * the play button for video articles, and shows the image frame only when img_path is present,
 * adjusting the title's end margin to match. A row click navigates through ARouter to the video or
 * strategy screen, using the same video check as the play button.
 */
package com.torvelia.content.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.Article
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.text.AutoLineSpacingTextView
import org.jetbrains.anko.textColor

/**
 * The context is only used to resolve colour resources.
 */
class RCMDReadingsAdapter(private val context: Context) : JBaseAdapter<Article>(R.layout.auv) {

    override fun bindItem(helper: JBaseViewHolder, item: Article) {
        // A detail_type of 1 makes the title white. Any other value, including null, uses the aib
        // colour.
        helper.getView<AutoLineSpacingTextView>(R.id.anW).textColor = (if (item.detail_type == 1) {
            ContextCompat.getColor(context, R.color.white)
        } else {
            ContextCompat.getColor(context, R.color.aib)
        })
        val title = helper.getView<AutoLineSpacingTextView>(R.id.anW)
        title.text = item.title
        val ivVideo = helper.getView<ImageButton>(R.id.anT)
        // The play button and the click target both use isVideoType, so they always agree for a
        // given article.
        if (isVideoType(item))
            ivVideo.visibility = View.VISIBLE
        else
            ivVideo.visibility = View.GONE

        // 设置 layout params
        val titleLayoutParams = helper.getView<AutoLineSpacingTextView>(R.id.anW).layoutParams as LinearLayout.LayoutParams
        // TextUtils.isEmpty is true for both null and "". In that case the frame is hidden and the
        // end margin is set to 0, so the title gets the full width.
        if (TextUtils.isEmpty(item.img_path)) {

            helper.getView<FrameLayout>(R.id.anV).visibility = View.GONE
            titleLayoutParams.marginEnd = 0

        } else {

            helper.getView<FrameLayout>(R.id.anV).visibility = View.VISIBLE
            // When the image is shown, a 12dp end margin keeps the title off the image frame.
            titleLayoutParams.marginEnd = SizeUtils.dp2px(12f)
            helper.getView<ShapedImageView>(R.id.anU).loadImage(item.img_path, placeResId = R.mipmap.WG)

        }
        // Assigning the params back makes the view re-lay out with the margin changed above.
        // Editing the object alone may not take effect.
        helper.getView<AutoLineSpacingTextView>(R.id.anW).layoutParams = titleLayoutParams

        helper.itemView.setOnClickListener {

            if (isVideoType(item))
                // art_id is passed as the "artId" string extra to whichever route is chosen.
                ARouter.getInstance().build("/content/activity/video").withString("artId", item.art_id).navigation()
            else
                ARouter.getInstance().build("/content/activity/strategy").withString("artId", item.art_id).navigation()

        }
    }

    // 是否为视频文章
    private fun isVideoType(article: Article) = article.type != null && article.type == Article.ARTICLE_TYPE_VIDEO

}
