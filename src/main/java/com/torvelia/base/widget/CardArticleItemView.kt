/*
 * Shows one article as a clickable card. bindArticle fills the views inflated from
 * card_article_item with an Article's data and keeps the link, and onClick later opens that stored
 * link through BundleBuilder. Video articles show img_path with the video flag visible. Other
 * articles show their first art_imgs entry and hide the flag.
 */
package com.torvelia.base.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.IBaseLink
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView

class CardArticleItemView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * bindArticle replaces this on every call, and onClick reads it. While it is null, clicks do
     * nothing.
     */
    private var linkTarget: IBaseLink? = null

    init {
        // The layout is inflated into this view itself, so the findViewById calls in bindArticle
        // find its children.
        View.inflate(context, R.layout.card_article_item, this)
        setOnClickListener(this)
    }

    /**
     * This can be called again on a reused card. Each branch sets both the image and the video
     * flag, so nothing from the previous article stays on screen.
     */
    fun bindArticle(articleInfo: Article, linkTarget: IBaseLink?) {
        this.linkTarget = linkTarget

        val imageView: ShapedImageView = findViewById(R.id.article_icon_iv)
        val textView: TextView = findViewById(R.id.article_name_tv)
        val authorView: TextView = findViewById(R.id.article_author_tv)
        val timeView: TextView = findViewById(R.id.article_time_tv)

        textView.text = articleInfo.title
        authorView.text = articleInfo.nickname
        timeView.text = DateUtil.formatGapTime(articleInfo.release_time)

        val videoIcon: ImageView = findViewById(R.id.article_video_flag_iv)
        val type = articleInfo.type
        // A null type goes to the else branch, so an article counts as a video only when its type
        // equals ARTICLE_TYPE_VIDEO.
        if (type != null && type == Article.ARTICLE_TYPE_VIDEO) {
            imageView.loadImage(articleInfo.img_path, 0, 0, R.mipmap.placeholder_icon, false, Constants.IMAGE_TYPE_107_AND_70)
            videoIcon.visibility = View.VISIBLE
        } else {
            val imgs = articleInfo.art_imgs
            // With null or empty art_imgs the placeholder is shown instead.
            if (imgs != null && imgs.size() > 0) {
                // Only the first entry is used, read through asString.
                val imgPath = imgs[0].asString
                imageView.loadImage(imgPath, 0, 0, R.mipmap.placeholder_icon, false, Constants.IMAGE_TYPE_107_AND_70)
            } else {
                // loadImage is still called with a null path, so the placeholder replaces any
                // image left from an earlier bind.
                imageView.loadImage(null, 0, 0, R.mipmap.placeholder_icon, false, Constants.IMAGE_TYPE_107_AND_70)
            }
            videoIcon.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        linkTarget?.run {
            BundleBuilder.create().goToTargetPager(context, this)
        }
    }

}
