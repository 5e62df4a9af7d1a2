/*
 * Renders the user's own Articles with a status tag drawn inside the title, the publish time, the
 * game name, and read, comment and approval counts. Articles with type 2 are handled as videos:
 * they get a play icon, a header image from img_path, and navigation to the video screen. Every
 * other type uses the strategy screen and a fallback image choice. Status "3" or "0" counts as
 * failed; it reveals down_reason under the item and is passed to the detail screen.
 */
package com.torvelia.jihe.ucenter.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.Article
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.galmetec.resources.R

class MyCreationAdapter : JBaseAdapter<Article>(R.layout.item_my_creation) {


    private var listType = 0

    fun setListType(listType: Int) {
        this.listType = listType
    }

    protected override fun bindItem(holder: JBaseViewHolder, article: Article) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_title).text = buildTitle(article)
            findViewById<TextView>(R.id.tv_time).text =
                    "发表于 ${DateUtil.formatDateOrRelative(article.release_time)}"
            findViewById<TextView>(R.id.tv_game_name).text = article.game_name
            findViewById<TextView>(R.id.tv_read_comment_approve).text = "阅读 ${article.click_num} ·" +
                    "评论 ${article.only_comment_cnt} · 认可 ${article.point_praise}"

            // Both the play icon and the cover are hidden first because holders are recycled; only
            // the branches below make them visible again.
            val iconPlay = findViewById<ImageView>(R.id.iv_video_icon)
            iconPlay.visibility = View.GONE
            val ivIcon = findViewById<ShapedImageView>(R.id.iv_icon)
            ivIcon.visibility = View.GONE
            if(article.type != null && article.type == 2) {
                iconPlay.visibility = View.VISIBLE
            }

            if(article.type == null || article.type != 2) {
                val picUrl = article.img_path
                //有文章头图, 直接设置
                if (!picUrl.isNullOrEmpty()) {
                    holder?.setVisible(R.id.iv_icon, true)
                    ivIcon.loadImage(picUrl, placeResId = R.mipmap.ic_default_image)
                }
                //如果没有头图, 但是文章图片不少于3张, 取第一张图
                else if ((article.art_imgs?.size() ?: 0) >= 3) {
                    holder?.setVisible(R.id.iv_icon, true)
                    ivIcon.loadImage(article.art_imgs?.get(0)?.asString, placeResId = R.mipmap.ic_default_image)
                }
                //有图片, 但是少于3张, 仍然设置第一张图
                else if ((article.art_imgs?.size() ?: 0) > 0) {
                    holder?.setVisible(R.id.iv_icon, true)
                    ivIcon.loadImage(article.art_imgs?.get(0)?.asString, placeResId = R.mipmap.ic_default_image)
                } else {
                    // With no img_path and an empty or null art_imgs, the default image is set but
                    // iv_icon stays hidden.
                    ivIcon.setImageResource(R.mipmap.ic_default_image)
                }
            }
            else {
                ivIcon.loadImage(article.img_path, placeResId = R.mipmap.ic_default_image)
                holder.setVisible(R.id.iv_icon, true)
            }


            findViewById<ConstraintLayout>(R.id.layout_item).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The route choice matches the type check in the binding, so a null type goes
                    // to the strategy screen.
                    if(article.type == null || article.type != 2) {
                        ARouter
                            .getInstance()
                            .build("/content/activity/strategy")
                            .withString("artId", article.art_id)
                            .withBoolean("is_my_creation_check_failed", isFailedStatus(
                                article.status))
                            .navigation()
                    }
                    else {
                        ARouter
                            .getInstance()
                            .build("/content/activity/video")
                            .withString("artId", article.art_id)
                            .withBoolean("is_my_creation_check_failed", isFailedStatus(
                                article.status))
                            .navigation()
                    }
                }
            })


            val tvCheckFailed = holder.getView<TextView>(R.id.tv_check_failed_tips)
            tvCheckFailed.text = article.down_reason
            // Shown only when the status is failed and down_reason is non-empty; status "0" with
            // an empty reason stays hidden.
            tvCheckFailed.visibility = if (!isFailedStatus(article.status)) {
                View.GONE
            } else if(!TextUtils.isEmpty(article.down_reason)) View.VISIBLE else View.GONE

        }
    }

    /**
     * A null status is not failed; status strings other than these two, including "1" and "2",
     * return false.
     */
    private fun isFailedStatus(status:String?): Boolean {
        return status == "3" || status == "0"
    }

    private fun buildTitle(article: Article): CharSequence {
        // Eight leading spaces: the span set below replaces the first five with the tag image,
        // leaving three as a gap before the title.
        val charSequence = "        ${article.title}"
        val spannableString = SpannableString(charSequence)


        // Any status other than "1", "2" or "3", including "0" and null, gets the same
        // check-failed tag as "3".
        val resourceId = when(article.status) {
            "1"-> {
                R.drawable.ic_tag_status_1
            }
            "2"-> {

                R.drawable.ic_tag_status_2
            }
            "3"-> {

                R.drawable.ic_tag_check_failed

            }
            else-> {

                R.drawable.ic_tag_check_failed
            }
        }

        spannableString.setSpan(
            VerticalCenterImageSpan(mContext, resourceId), 0, 5,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    /**
     * ImageSpan 居中显示
     */
    class VerticalCenterImageSpan(context: Context, @DrawableRes resourceId: Int) :
        ImageSpan(context, resourceId) {
        /**
         * Ignores the baseline y and centers on the line box instead. With top 0, bottom 60 and
         * drawable bounds ending at 40, the offset is (60 - 0 - 40) / 2 = 10, so the image spans
         * 10 to 50.
         */
        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            // image to draw
            val b = drawable

            // offset that centers the image between top and bottom of the line
            val offset_for_text_baseline = (bottom - top - b.bounds.bottom) / 2

            // save and restore keep the translation from shifting whatever the canvas draws after
            // the span.
            canvas.save()
            // translate to the start point
            canvas.translate(x, top + offset_for_text_baseline.toFloat())
            // draw it
            b.draw(canvas)
            canvas.restore()
        }
    }


}
