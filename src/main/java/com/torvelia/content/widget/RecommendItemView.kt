/*
 * Binds one recommended `Article` into a row inflated from `layout_recommend_item`: it sets the
 * title (optionally keyword-highlighted), date and nickname, then shows one image layout. Each
 * `bindArticle` call first hides every image group and restores the layout's original anchors for
 * `tv_pre_hour` and `iv_close`, so a reused view keeps no state from an earlier article. Then a
 * priority chain picks a single image, a video thumbnail, a wide video cover or a three-image row.
 * Finally it sets the top margins of the two anchored views to fit the chosen layout and the title
 * length.
 */
package com.torvelia.content.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.Constants
import com.torvelia.base.highlightKeywords
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.Article
import com.torvelia.library.util.DateUtil
import kotlinx.android.synthetic.main.layout_recommend_item.view.*

class RecommendItemView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet)

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr)

    init {
        // The `init` block is declared before the anchor properties, so the layout is inflated
        // first; the property initializers below can only read `tv_pre_hour` and `iv_close`
        // because of this order.
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_item, this)
    }

    // Anchors from the layout, restored on every bind.
    private val preHourTopToBottom = (tv_pre_hour.layoutParams as ConstraintLayout.LayoutParams).topToBottom
    // These anchors are captured once from the inflated layout, since `setTitleTopToBottom`
    // overwrites them for the three-image and wide-cover cases.
    private val closeTopToBottom = (iv_close.layoutParams as ConstraintLayout.LayoutParams).topToBottom

    // When `ss` is non-null, the title is shown with those keywords highlighted; otherwise the
    // plain title is used.
    fun bindArticle(article: Article, ss: Array<String>? = null) {
        if (ss != null) {
            tv_title.text = highlightTitle(article.title ?: "", ss)
        } else {
            tv_title.text = article.title
        }
        //default hidden others
        iv_one_img.visibility = View.GONE
        iv_video_icon.visibility = View.GONE
        group_three_img.visibility = View.GONE
        video_big_cover_group.visibility = View.GONE
        (tv_pre_hour.layoutParams as ConstraintLayout.LayoutParams).topToBottom = preHourTopToBottom
        (iv_close.layoutParams as ConstraintLayout.LayoutParams).topToBottom = closeTopToBottom

        // The date goes into `tv_author_name` and the nickname into `tv_pre_hour`, crossing what
        // the view names suggest.
        tv_author_name.text = DateUtil.formatDateOrRelative(article.release_time)
        tv_pre_hour.text = article.nickname

        // Only the first matching branch runs, in this priority order: head image, then video
        // (`type` 2), then `img_path`, then three or more `art_imgs`, then at least one. For
        // example, an article with `type` 1, no head image, an empty `img_path` and 3 `art_imgs`
        // gets the three-image row; with 2 `art_imgs` it gets a single image from the first one.
        // If nothing matches, every image view stays hidden.
        when {
            //head image priority
            !article.headImgPath.isNullOrEmpty() -> {
                iv_one_img.visibility = View.VISIBLE
                iv_one_img.loadImage(
                        imgPath = article.headImgPath,
                        placeResId = R.mipmap.ic_image_placeholder
                )
                bindCoverImage(iv_one_img, article.headImgPath)
            }
            //video
            article.type == 2 -> {
                // A video with `videoCoverType` 2 gets the full-width cover; any other video shows
                // `img_path` as a thumbnail with the play icon over it.
                if (article.videoCoverType == 2) {
                    bindVideoCover(article)
                } else {
                    iv_one_img.visibility = View.VISIBLE
                    iv_video_icon.visibility = View.VISIBLE
                    iv_one_img.loadImage(
                            imgPath = article.img_path,
                            placeResId = R.mipmap.ic_image_placeholder
                    )
                    bindCoverImage(iv_one_img, article.img_path)
                }
            }
            //article
            !article.img_path.isNullOrEmpty() -> {
                iv_one_img.visibility = View.VISIBLE
                iv_one_img.loadImage(
                        imgPath = article.img_path,
                        placeResId = R.mipmap.ic_image_placeholder
                )
                bindCoverImage(iv_one_img, article.img_path)
            }
            (article.art_imgs?.size()?:0) >= 3 -> {
                group_three_img.visibility = View.VISIBLE
                // The three-image row sits under the title, so the nickname and close views are
                // re-anchored below the first image.
                setTitleTopToBottom(R.id.iv_three_img1)
                iv_three_img1.loadImage(imgPath = article.art_imgs?.get(0)?.asString, placeResId = R.mipmap.ic_image_placeholder)
                iv_three_img2.loadImage(imgPath = article.art_imgs?.get(1)?.asString, placeResId = R.mipmap.ic_image_placeholder)
                iv_three_img3.loadImage(imgPath = article.art_imgs?.get(2)?.asString, placeResId = R.mipmap.ic_image_placeholder)
                bindCoverImage(iv_three_img1, article.art_imgs?.get(0)?.asString!!)
                bindCoverImage(iv_three_img2, article.art_imgs?.get(1)?.asString!!)
                bindCoverImage(iv_three_img3, article.art_imgs?.get(2)?.asString!!)
            }
            (article.art_imgs?.size()?:0) > 0 -> {
                iv_one_img.visibility = View.VISIBLE
                iv_one_img.loadImage(
                        imgPath = article.art_imgs?.get(0)?.asString,
                        placeResId = R.mipmap.ic_image_placeholder
                )
                bindCoverImage(iv_one_img, article.art_imgs?.get(0)?.asString!!)
            }
        }
        // The margins depend on the layout chosen above. With a single image, a title whose
        // single-line width exceeds the screen width minus 159dp gets 15/12dp, otherwise 34/31dp.
        // For example, on a 1080px-wide screen at density 3, the threshold is 1080 − 477 = 603px.
        // The three-image, wide-cover and text-only layouts use 8/6dp.
        if (iv_one_img.visibility == View.VISIBLE) {
            val titleWidth = tv_title.paint.measureText(article.title ?: "")
            if (titleWidth > ScreenUtils.getScreenWidth() -
                    ConvertUtils.dp2px(159f)) {
                var lp = tv_pre_hour.layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = ConvertUtils.dp2px(15f)
                tv_pre_hour.layoutParams = lp
                lp = iv_close.layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = ConvertUtils.dp2px(12f)
                iv_close.layoutParams = lp
            } else {
                var lp = tv_pre_hour.layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = ConvertUtils.dp2px(34f)
                tv_pre_hour.layoutParams = lp
                lp = iv_close.layoutParams as ConstraintLayout.LayoutParams
                lp.topMargin = ConvertUtils.dp2px(31f)
                iv_close.layoutParams = lp
            }
        } else {
            var lp = tv_pre_hour.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = ConvertUtils.dp2px(8f)
            tv_pre_hour.layoutParams = lp
            lp = iv_close.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = ConvertUtils.dp2px(6f)
            iv_close.layoutParams = lp
        }
    }

    /**
     * place tv_pre_hour and iv_close below the view with the given id
     */
    private fun setTitleTopToBottom(topToBottom: Int) {
        // This changes only the vertical anchor and leaves the margins alone; `bindArticle` sets
        // those after its `when`.
        var lp = tv_pre_hour.layoutParams as ConstraintLayout.LayoutParams
        lp.topToBottom = topToBottom
        tv_pre_hour.layoutParams = lp
        lp = iv_close.layoutParams as ConstraintLayout.LayoutParams
        lp.topToBottom = topToBottom
        iv_close.layoutParams = lp
    }

    @Suppress("UNUSED_PARAMETER")
    private fun bindCoverImage(view: View, path: String?) {
    }

    // Shows the full-width video cover group, loads `img_path` with the `IMAGE_TYPE_335_AND_222`
    // image type, and moves the nickname and close views under the cover.
    private fun bindVideoCover(article: Article) {
        video_big_cover_group.visibility = View.VISIBLE
        iv_fill_screen_width_img.loadImage(
                imgPath = article.img_path,
                placeResId = R.mipmap.ic_image_placeholder,
                imageType = Constants.IMAGE_TYPE_335_AND_222
        )
        setTitleTopToBottom(R.id.iv_fill_screen_width_img)
    }

    private fun highlightTitle(s: String, ss: Array<String>): CharSequence {
        // If `highlightKeywords` returns null, an empty title is shown.
        return highlightKeywords(s, ss, "#3987F4") ?: ""
    }
}
