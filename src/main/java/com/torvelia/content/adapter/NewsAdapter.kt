/*
 * Binds each Article into a news row and picks at most one of two image layouts: the single image
 * QI or the three-image group Pw. It checks the image sources in a fixed priority order. Which one
 * ends up visible, together with the measured title width, sets the top margin of the SB text. A
 * click on the row opens either the video screen or the strategy screen, chosen by type.
 */
package com.torvelia.content.adapter

import android.support.constraint.Group
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.data.model.bean.Article
import com.torvelia.library.util.DateUtil

class NewsAdapter : JBaseAdapter<Article>(R.layout.auc) {

    override fun bindItem(helper: JBaseViewHolder, item: Article) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.title

        helper.itemView.findViewById<TextView>(R.id.SB).text = item.nickname

        // The relative or absolute date is followed by a " · " separator, and the comment count is
        // shown after it.
        helper.itemView.findViewById<TextView>(R.id.TC).text = DateUtil.formatDateOrRelative(item.release_time) + " · "

        helper.itemView.findViewById<TextView>(R.id.SO).text = item.comment_count
        // Rows are recycled, so both image areas are hidden first. Otherwise a row that shows no
        // image could still display the pictures of the row bound there before.
        helper.itemView.findViewById<RoundCornerImageView>(R.id.QI).visibility = View.GONE
        helper.itemView.findViewById<Group>(R.id.Pw).visibility = View.GONE
        // The first matching branch wins: headImgPath, then type 2, then img_path, then three or
        // more art_imgs, then at least one. If none matches, both image areas stay hidden.
        when {
            !item.headImgPath.isNullOrEmpty() -> {
                // 1 图
                helper.setVisible(R.id.QI, true)
                helper.itemView.findViewById<RoundCornerImageView>(R.id.QI).loadImage(item.headImgPath, placeResId = R.mipmap.WF)
            }
            // This branch comes before the img_path emptiness check, so a type 2 article always
            // shows the single image, loaded from img_path.
            item.type == 2 -> {
                helper.setVisible(R.id.QI, true)
                helper.itemView.findViewById<RoundCornerImageView>(R.id.QI).loadImage(item.img_path, placeResId = R.mipmap.WF)
            }
            !item.img_path.isNullOrEmpty() -> {
                // 1 图
                helper.setVisible(R.id.QI, true)
                helper.itemView.findViewById<RoundCornerImageView>(R.id.QI).loadImage(item.img_path, placeResId = R.mipmap.WF)
            }
            (item.art_imgs?.size() ?: 0) >= 3 -> {
                // 3 图
                helper.setVisible(R.id.Pw, true)
                // Only the first three entries of art_imgs are used, even when more exist.
                helper.itemView.findViewById<RoundCornerImageView>(R.id.Rh).loadImage(item.art_imgs?.get(0)?.asString, placeResId = R.mipmap.WF)
                helper.itemView.findViewById<RoundCornerImageView>(R.id.Ri).loadImage(item.art_imgs?.get(1)?.asString, placeResId = R.mipmap.WF)
                helper.itemView.findViewById<RoundCornerImageView>(R.id.Rj).loadImage(item.art_imgs?.get(2)?.asString, placeResId = R.mipmap.WF)
            }
            (item.art_imgs?.size() ?: 0) > 0 -> {
                // 1 图
                helper.setVisible(R.id.QI, true)
                helper.itemView.findViewById<RoundCornerImageView>(R.id.QI).loadImage(item.art_imgs?.get(0)?.asString, placeResId = R.mipmap.WF)
            }
        }

        // The margin decision reads the visibility left by the when block above, so it must run
        // after the images are chosen.
        if (helper.itemView.findViewById<RoundCornerImageView>(R.id.QI).visibility == View.VISIBLE) {
            val tvTitle = helper.itemView.findViewById<TextView>(R.id.tv_title)
            val measureText = tvTitle.paint.measureText(item.title)
            // The limit is screen width minus 159dp. For example, on a 1080px screen at density 3
            // the limit is 1080 − 477 = 603px. A title wider than that gets a 15dp top margin on
            // SB, and a shorter one gets 34dp.
            if (measureText > ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(159f))
                run {
                    val layoutParams = helper.itemView.findViewById<TextView>(R.id.SB).layoutParams as android.support.constraint.ConstraintLayout.LayoutParams
                    layoutParams.topMargin = ConvertUtils.dp2px(15f)
                    helper.itemView.findViewById<TextView>(R.id.SB).layoutParams = layoutParams
                }
            else
                run {
                    val layoutParams = helper.itemView.findViewById<TextView>(R.id.SB).layoutParams as android.support.constraint.ConstraintLayout.LayoutParams
                    layoutParams.topMargin = ConvertUtils.dp2px(34f)
                    helper.itemView.findViewById<TextView>(R.id.SB).layoutParams = layoutParams
                }
        } else {
            // With no single image shown, the title width is not measured and SB always gets the
            // 15dp margin.
            val layoutParams = helper.itemView.findViewById<TextView>(R.id.SB).layoutParams as android.support.constraint.ConstraintLayout.LayoutParams
            layoutParams.topMargin = ConvertUtils.dp2px(15f)
            helper.itemView.findViewById<TextView>(R.id.SB).layoutParams = layoutParams
        }

        // The whole row is clickable. art_id is passed as "artId" to the video route when type is
        // 2, and to the strategy route otherwise.
        helper.itemView.setOnClickListener {

            if (item.type == 2)
                navigateWithParams("/content/activity/video", arrayOf("artId"), item.art_id)
            else
                navigateWithParams("/content/activity/strategy", arrayOf("artId"), item.art_id)

        }
    }
}
