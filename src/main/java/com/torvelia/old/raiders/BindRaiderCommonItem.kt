/*
 * Fills one list row from an Article: it optionally labels the row by data type, sets the title,
 * intro and helper count, then shows or hides the cover image and play icon by article type and
 * sets the subtitle's end margin to match. The helper text is re-anchored by layoutHelper at the
 * end of each handled type branch, after image visibility is settled. Views are looked up by id on
 * every call, so rows that are recycled keep whatever this code does not overwrite.
 */
package com.torvelia.old.raiders

import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.Article
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.old.R

class BindRaiderCommonItem {

    companion object {
        /**
         * Although holder and article are nullable, both are dereferenced with !!, so a null for
         * either, or a null resolved_num, throws a NullPointerException.
         */
        fun bind(holder: JBaseViewHolder?, dataType: String, article: Article?) {
            // Only "1" writes into data_type; "2", "3" and any other value leave that view's
            // previous text as it was.
            when (dataType) {
                "1" -> {
                    val dataTypeView = holder!!.itemView.findViewById<TextView>(R.id.data_type)
                    dataTypeView.text = "攻略"
                }
                "2" -> {
                }
                "3" -> {
                }
            }

            val titleView = holder!!.itemView.findViewById<TextView>(R.id.tv_title)
            titleView.text = article!!.title

            val subTitleView = holder.itemView.findViewById<TextView>(R.id.tv_sub_title)
            subTitleView.text = article.intro

            val helperView = holder.itemView.findViewById<TextView>(R.id.tv_helper)
            helperView.text = holder.itemView.context.getString(R.string.raider_helper_count, article.resolved_num!!.toString())

            // Types 0 and 2 may show an image, and 2 also shows the play icon. Type 1 never shows
            // one. Any other type changes neither visibility, margin nor helper anchor.
            when (article.type) {
                0, 2 -> {
                    val imgView = holder.itemView.findViewById<ShapedImageView>(R.id.img_)
                    imgView.visibility = View.VISIBLE

                    val playView = holder.itemView.findViewById<ImageView>(R.id.img_play)
                    // The play icon is hidden first so that a row recycled from type 2 does not
                    // keep it when bound as type 0.
                    playView.visibility = View.GONE

                    if (article.type == 2) {
                        val playView = holder.itemView.findViewById<ImageView>(R.id.img_play)
                        playView.visibility = View.VISIBLE
                    }

                    val subTitleParamsView = holder.itemView.findViewById<TextView>(R.id.tv_sub_title)
                    val params = subTitleParamsView.layoutParams as ConstraintLayout.LayoutParams
                    // This margin assumes an image is present; the else branch below replaces it
                    // when there is no path.
                    params.marginEnd = holder.itemView.context.resources.getDimension(R.dimen.sub_title_margin_end_with_image).toInt()

                    // Example: a type 2 article with an empty img_path hides both image and play
                    // icon and gets the no-image margin, so it lays out like type 1.
                    if (!TextUtils.isEmpty(article.img_path)) {
                        Glide.with(holder.itemView.context)
                                .load(article.img_path)
                                .apply(RequestOptions().fallback(R.mipmap.img_default))
                                .into(holder.itemView.findViewById<ShapedImageView>(R.id.img_))
                    } else {
                        val imgView = holder.itemView.findViewById<ShapedImageView>(R.id.img_)
                        imgView.visibility = View.GONE

                        val playView = holder.itemView.findViewById<ImageView>(R.id.img_play)
                        playView.visibility = View.GONE

                        val subTitleParamsView = holder.itemView.findViewById<TextView>(R.id.tv_sub_title)
                        val params = subTitleParamsView.layoutParams as ConstraintLayout.LayoutParams
                        params.marginEnd = holder.itemView.context.resources.getDimension(R.dimen.sub_title_margin_end_no_image).toInt()
                    }
                    layoutHelper(holder, article)
                }
                1 -> {
                    val imgView = holder.itemView.findViewById<ShapedImageView>(R.id.img_)
                    imgView.visibility = View.GONE

                    val playView = holder.itemView.findViewById<ImageView>(R.id.img_play)
                    playView.visibility = View.GONE

                    val subTitleParamsView = holder.itemView.findViewById<TextView>(R.id.tv_sub_title)
                    val params = subTitleParamsView.layoutParams as ConstraintLayout.LayoutParams
                    params.marginEnd = holder.itemView.context.resources.getDimension(R.dimen.sub_title_margin_end_no_image).toInt()

                    layoutHelper(holder, article)
                }
            }
        }

        // Anchors the helper text below the image, the subtitle or the title, whichever comes last.
        fun layoutHelper(helper: JBaseViewHolder, item: Article) {
            val helperView = helper.itemView.findViewById<TextView>(R.id.tv_helper)
            val params = helperView.layoutParams as ConstraintLayout.LayoutParams
            // These are the same cases in which bind hides img_, so the helper is anchored to img_
            // only when the image is shown.
            if (TextUtils.isEmpty(item.img_path) || item.type == 1) {
                // Example: a type 1 article with an empty intro leaves the subtitle blank, so the
                // helper goes directly under tv_title.
                if (!TextUtils.isEmpty(item.intro)) {
                    params.topToBottom = R.id.tv_sub_title
                } else {
                    params.topToBottom = R.id.tv_title
                }
            } else {
                params.topToBottom = R.id.img_
            }
        }

    }

}
