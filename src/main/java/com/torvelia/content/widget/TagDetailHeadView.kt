/*
 * Fills an inflated tag header from a TagDetail: icon or spacer, title, alias line, content and
 * view counts, and a description cut to about two lines with an arrow that toggles the full text.
 * The cut text is kept in contentText and the toggle state in expanded, both read by the click
 * listener that bindData installs. Glide loads the icon as a bitmap and blurs it for the
 * background and mask. Every bindData call and every toggle ends with resizeForStatusBar, so the
 * background and mask heights follow the header.
 */
package com.torvelia.content.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torvelia.base.loadImage
import com.torvelia.base.loader.graphics.GlideApp
import com.torvelia.content.R
import com.torvelia.data.model.bean.TagDetail
import kotlinx.android.synthetic.main.layout_tag_detail_head.view.*
import org.jetbrains.anko.backgroundDrawable

class TagDetailHeadView : LinearLayout {

    /**
     * Text shown when collapsed: the full description, or its cut form plus "..". It stays empty
     * until bindData sees a description.
     */
    private var contentText: String = ""
    /**
     * bindData resets this to collapsed when it truncates the description to two lines.
     */
    private var expanded = false

    constructor(context: Context) : super(context){
        LayoutInflater.from(context).inflate(R.layout.layout_tag_detail_head,this)
    }

    fun getContentText() : String{
        return contentText
    }

    fun setExpanded(expanded: Boolean){
        this@TagDetailHeadView.expanded = expanded
    }

    fun isExpanded(): Boolean {
        return this@TagDetailHeadView.expanded
    }


    fun bindData(detail: TagDetail?) {

        if (!TextUtils.isEmpty(detail?.tagIcon)) {
            tvSpace.visibility = View.GONE
        } else {
            ivTagDetailBackGound.visibility = View.GONE
            tvSpace.visibility = View.VISIBLE
        }

        // Uses the same test as the branch above, so the image visibility it sets here agrees with
        // it.
        ivTagDetailBackGound.visibility = if (TextUtils.isEmpty(detail?.tagIcon)) View.GONE else View.VISIBLE
        ivTagDetailBackGound.loadImage(detail?.tagIcon, placeResId = R.mipmap.ic_tag_default, flexViewHeight = false)

        tvTagDetailTitle.text = detail?.tagName

        tvTagDetailUser.text = detail?.alias_names
        if (!TextUtils.isEmpty(detail?.alias_names)) {
            tvTagDetailUser.visibility = View.VISIBLE
        } else {
            tvTagDetailUser.visibility = View.GONE
        }

        tvTagDetailBrowseVolume.text = StringBuilder().append(detail?.art_cnt).append("篇内容 ").append(detail?.click_num).append("人浏览").toString()


        if (!TextUtils.isEmpty(detail?.des)) {
            desLayout.visibility = View.VISIBLE
        } else {
            desLayout.visibility = View.GONE
        }


        val paint = tvTagDetailContent.paint

        // The width of one CJK glyph is used to estimate how many characters fit on a line.
        val measureText = paint.measureText("测")
        val measureText1 = paint.measureText(detail?.des ?: "")
        // For example, a 1080 px screen at 3x density gives 1080 − 96 = 984 px. With a 41 px
        // glyph, num is 24. The cut index is then (2 × 24 × 9 / 10).toInt() = 43 characters.
        val dp = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f))//dp转换为px为单位的像素
        val num = dp / measureText

        // Compares the unwrapped text width with two full line widths. Word wrapping is not
        // simulated, so this is an estimate.
        if (measureText1 > dp * 2) {//大于两行
            tvTagDetailContent.maxLines = 2
            ivMore.visibility = View.VISIBLE
            setExpanded(false)
            ivMore.setImageResource(R.drawable.ic_arrow_down)
        } else {
            ivMore.visibility = View.GONE
            tvTagDetailContent.maxLines = 100
        }


        if (!TextUtils.isEmpty(detail?.des)) {
            tvTagDetailContent.text = detail?.des
            contentText = detail?.des!!
            if (measureText1 / dp > 2) {
                contentText = detail?.des!!.substring(0, (2 * num * 9 / 10).toInt()) + ".."
                tvTagDetailContent.text = contentText
            }

            // Covers a width ratio whose integer part is 2, including exactly 2.0, which the test
            // above misses. Here the text is cut only if it is longer than the cut index.
            if ((measureText1 / dp).toInt() == 2) {
                if (detail?.des!!.length > (2 * num * 9 / 10).toInt()) {
                    contentText = detail?.des!!.substring(0, (2 * num * 9 / 10).toInt()) + ".."
                    tvTagDetailContent.text = contentText
                }
            }
        }

        GlideApp.with(this)
                .asBitmap()
                .load(detail?.tagIcon)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The visible background is a light blur (scale 0.5, radius 21). The mask
                        // uses a stronger blur (scale 0.1, radius 25) clipped to the middle third
                        // of its height.
                        ivBackground.setImageBitmap(ImageUtils.fastBlur(resource, 0.5f, 21f))
                        val blurBitmap = ImageUtils.fastBlur(resource, 0.1f, 25f)
                        viewBg.backgroundDrawable = BitmapDrawable(resources, ImageUtils.clip(blurBitmap, 0, blurBitmap.height / 3, blurBitmap.width, blurBitmap.height / 3, true))
                    }
                })

        // The listener is replaced on each bindData and captures that call's detail, so expanding
        // restores that description.
        ivMore.setOnClickListener {
            if (isExpanded()) {
                setExpanded(false)
                ivMore.setImageResource(R.drawable.ic_arrow_down)
                tvTagDetailContent.maxLines = 2
                tvTagDetailContent.text = getContentText()
                resizeForStatusBar()
            } else {
                setExpanded(true)
                ivMore.setImageResource(R.drawable.ic_arrow_up)
                tvTagDetailContent.text = detail?.des
                tvTagDetailContent.maxLines = 100
                resizeForStatusBar()
            }
        }

        resizeForStatusBar()

    }

    fun resizeForStatusBar() {
        //背景图与遮罩的高度跟随头部布局的高度

        ly_head_tag.post(Runnable {
            val layoutParams_top = ly_head_tag.height
            val imageViewlLayoutParams = ivBackground.getLayoutParams()
            val maskViewLayoutParams = viewBg.getLayoutParams()
            imageViewlLayoutParams.height = layoutParams_top
            maskViewLayoutParams.height = layoutParams_top
            ivBackground.layoutParams = imageViewlLayoutParams
            viewBg.layoutParams = maskViewLayoutParams
        })

    }
}
