/*
 * Fills a single inflated row layout (title, stats line, cover image and play icon) from three
 * kinds of data bean, one bind method per bean type. Each bind method looks up its children by id
 * on every call and overwrites the title and stats text. The methods differ in how they pick the
 * cover URL and in how they set the play icon. Only bindArticle resets the icon before choosing,
 * so with bindAnthologyItem or bindSearchItem an unhandled style keeps whatever visibility the
 * view last had.
 */
package com.torvelia.content.widget.special

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.content.search.SearchItemBean
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.library.widget.image.ShapedImageView

class ArticleDisOrderVideoView : LinearLayout {

    /**
     * The layout is attached to this view, so every child id used by the bind methods exists
     * before any of them is called.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_article_disorder_video, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun bindAnthologyItem(style: Int, item: AnthologyItemBean) {
        findViewById<TextView>(R.id.tvDisorderStyleVideoTitle).text = item.title
        // Joins the comment count, praise count and nickname with middle dots, e.g. 12 comments, 3
        // praises and nickname "lin" give "评论 12 · 认可 3 · lin".
        findViewById<TextView>(R.id.tvDisorderStyleVideoCount).text =
            "评论 ${item.comment_count} · 认可 ${item.point_praise} · ${item.nickname}"

        //样式3 --- 当封面图为空时，用art_img替代
        var headImg = item.img_path
        // The fallback needs all three: an empty img_path, style 3 and a non-null art_imgs. An
        // empty art_imgs list leaves headImg as the empty img_path.
        if (TextUtils.isEmpty(item.img_path) && 3 == style && item.art_imgs != null) {
            if (item.art_imgs!!.isNotEmpty()) {
                // The !! throws if the first entry of art_imgs is null.
                headImg = item.art_imgs!![0]!!
            }
        }

        //加载封面图
        findViewById<ShapedImageView>(R.id.ivDisorderStyleVideo).loadImage(headImg, placeResId = R.mipmap.ic_cover_placeholder_anthology)

        // Only styles 3 and 4 touch the play icon.
        when (style) {
            3 -> findViewById<ImageView>(R.id.imgPlay).visibility = GONE
            //视频样式显示播放图标
            4 -> findViewById<ImageView>(R.id.imgPlay).visibility = VISIBLE
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindSearchItem(style: Int, item: SearchItemBean) {
        findViewById<TextView>(R.id.tvDisorderStyleVideoTitle).text = item.title

        // The author is appended only when isNeedShowAuthor is true and author is non-empty;
        // otherwise the line ends after the praise count.
        var authorStr = "评论 ${item.comment_count} · 认可 ${item.point_praise}"
        if (item.isNeedShowAuthor && !TextUtils.isEmpty(item.author)) {
            authorStr = "$authorStr · ${item.author}"
        }
        findViewById<TextView>(R.id.tvDisorderStyleVideoCount).text = authorStr

        //默认封面图
        findViewById<ShapedImageView>(R.id.ivDisorderStyleVideo).setImageResource(R.mipmap.ic_cover_placeholder_anthology)

        //优先头像
        var headImg = item.img_path
        // A non-empty head_img takes priority over img_path.
        if (!TextUtils.isEmpty(item.head_img)) {
            headImg = item.head_img
        }
        //一图样式 --- 当封面图为空时，用art_img替代
        if (TextUtils.isEmpty(item.img_path) && SearchItemBean.STYLE_ONE_IMG == style && item.art_imgs != null) {
            if (item.art_imgs!!.isNotEmpty()) {
                headImg = item.art_imgs!![0]!!
            }
        }

        //加载封面图
        findViewById<ShapedImageView>(R.id.ivDisorderStyleVideo).loadImage(headImg, placeResId = R.mipmap.ic_cover_placeholder_article)

        // Styles other than STYLE_VIDEO and STYLE_ONE_IMG leave the icon unchanged.
        when (style) {
            //视频样式
            SearchItemBean.STYLE_VIDEO -> findViewById<ImageView>(R.id.imgPlay).visibility = VISIBLE
            //一图样式
            SearchItemBean.STYLE_ONE_IMG -> findViewById<ImageView>(R.id.imgPlay).visibility = GONE
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindArticle(style: Int, item: Article) {
        findViewById<TextView>(R.id.tvDisorderStyleVideoTitle).text = item.title
        findViewById<TextView>(R.id.tvDisorderStyleVideoCount).text = "评论 ${item.comment_count} · 认可 ${item.point_praise} · ${item.nickname}"

        // Articles use img_path only, with no head image or art_imgs fallback.
        findViewById<ShapedImageView>(R.id.ivDisorderStyleVideo).setImageResource(R.mipmap.ic_cover_placeholder_article)
        findViewById<ShapedImageView>(R.id.ivDisorderStyleVideo).loadImage(item.img_path, placeResId = R.mipmap.ic_cover_placeholder_article)
        // The icon is hidden first, so only STYLE_VIDEO ends with it visible, whatever the
        // previous binding did.
        findViewById<ImageView>(R.id.imgPlay).visibility = GONE

        when (style) {
            Article.STYLE_VIDEO -> findViewById<ImageView>(R.id.imgPlay).visibility = VISIBLE
        }
    }
}
