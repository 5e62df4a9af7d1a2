/*
 * Binds one Article to a list row: it fills a fixed label, the title, the intro and a
 * resolved-count line, then lays the row out by article type. Types 0 and 2 show an image when
 * img_path is set, and type 2 also shows a play icon. Type 1 never shows an image. Each layout
 * branch sets the subtitle's end margin and then calls layoutHelperText, so the helper line always
 * sits under the lowest visible text or the image.
 */
package com.torvelia.old.tag.detail.adapter

import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.Article
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.old.R

class TagDetailAdapter
    :JBaseAdapter<Article>(R.layout.bsi) {
    // The adapter's bind hook only hands the row's holder and item to bindItemViews.
    override fun bindItem(helper: JBaseViewHolder, item: Article) {
        bindItemViews(helper,item)
    }


    // Both parameters are nullable but are unwrapped with !!, so a null holder or article throws
    // here.
    fun bindItemViews(helper: JBaseViewHolder?, article: Article?) {
        val v = helper!!.itemView
        val data_type = v.findViewById<TextView>(R.id.data_type)
        data_type.text="攻略"
        val tv_title = v.findViewById<TextView>(R.id.tv_title)
        tv_title.text = article!!.title
        val subTitleView = v.findViewById<TextView>(R.id.arx)
        subTitleView.text = article.intro
        val helperView = v.findViewById<TextView>(R.id.bro)
        // Formats article.resolved_num into the bsH string resource.
        helperView.text = v.context.getString(R.string.bsH,article.resolved_num)
        when(article.type){
            0,2 -> {
                val imgView = v.findViewById<ShapedImageView>(R.id.bpY)
                imgView.visibility= View.VISIBLE
                val playView = v.findViewById<ImageView>(R.id.bqi)
                // The play icon is hidden first, so a recycled row that last showed a type 2
                // article doesn't keep it for type 0.
                playView.visibility= View.GONE


                if (article.type==2){
                    playView.visibility= View.VISIBLE
                }


                // With an image slot, the subtitle's end margin uses the bpk dimension, and
                // getDimension's float pixels are truncated by toInt.
                subTitleView.layoutParams.run {

                    val lp = this as ConstraintLayout.LayoutParams

                    lp.marginEnd = v.context.resources.getDimension(R.dimen.bpk).toInt()

                }

                // TextUtils.isEmpty is true for both null and "", so a missing path goes to the
                // no-image branch.
                if (!TextUtils.isEmpty(article.img_path)){
                    //加载图片
                    Glide.with(v.context)
                        .load(article.img_path)
                        .apply(RequestOptions().fallback(R.mipmap.WG))
                        .into(v.findViewById<ShapedImageView>(R.id.bpY))
                }else{
                    // With no path, both views are hidden even for type 2, and the margin drops to
                    // bpl, the same as type 1.
                    imgView.visibility= View.GONE
                    playView.visibility= View.GONE


                    subTitleView.layoutParams.run {

                        val lp = this as ConstraintLayout.LayoutParams

                        lp.marginEnd = v.context.resources.getDimension(R.dimen.bpl).toInt()

                    }
                }

                // Runs after the visibility changes so the helper line's anchor matches what was
                // just shown.
                layoutHelperText(helper,article)

            }

            1->{
                val imgView = v.findViewById<ShapedImageView>(R.id.bpY)
                imgView.visibility= View.GONE
                val playView = v.findViewById<ImageView>(R.id.bqi)
                playView.visibility= View.GONE

                subTitleView.layoutParams.run {

                    val lp = this as ConstraintLayout.LayoutParams

                    lp.marginEnd = v.context.resources.getDimension(R.dimen.bpl).toInt()

                }
                layoutHelperText(helper,article)
            }
        }
    }

    // Picks the view the helper line hangs below. A non-empty img_path anchors it to the image.
    // Otherwise a non-empty intro anchors it to the subtitle, and with neither it goes under the
    // title. For example, an empty path with intro "abc" gives topToBottom = arx.
    fun layoutHelperText(helper: JBaseViewHolder, item: Article) {

        val v = helper.itemView

        val helperView = v.findViewById<TextView>(R.id.bro)

        helperView.layoutParams.run {
            val lp = this as ConstraintLayout.LayoutParams
            if (TextUtils.isEmpty(item.img_path)){
                if (!TextUtils.isEmpty(item.intro)){
                    lp.topToBottom=R.id.arx
                }else{
                    lp.topToBottom=R.id.tv_title
                }
            }else {
                lp.topToBottom=R.id.bpY
            }
        }
    }


}
