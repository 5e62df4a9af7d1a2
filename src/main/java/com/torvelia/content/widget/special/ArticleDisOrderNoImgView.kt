/*
 * Renders one list entry in one of three layouts (intro text, one large image, or a row of three
 * images) for three data types: anthology items, search results and articles. Each bind method
 * first hides the three optional areas api, akJ and ajO and writes the title and a stats line,
 * then the style value makes only the area it needs visible. A style that matches no branch leaves
 * just the title and stats showing. The layout is inflated once in init, so one instance can show
 * another row by calling a bind method again.
 */
package com.torvelia.content.widget.special

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonArray
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.content.search.SearchItemBean
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.library.widget.image.ShapedImageView

class ArticleDisOrderNoImgView(context: Context) : LinearLayout(context) {

    /**
     * Passing this with attachToRoot true makes this LinearLayout the parent of the inflated
     * children, which is why plain findViewById calls on the view find them.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.asV, this, true)
    }
    fun bindAnthologyItem(style:Int,item: AnthologyItemBean){
        // Hiding all three areas first matters when the view is rebound: without it, a text-only
        // bind after an image bind would still show the old image area.
        findViewById<TextView>(R.id.api).visibility = View.GONE
        findViewById<ShapedImageView>(R.id.akJ).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ajO).visibility = View.GONE
        findViewById<TextView>(R.id.apk).text = item.title
        // The stats line is built from comment_count, point_praise and nickname joined by " · ".
        findViewById<TextView>(R.id.apj).text =
            "评论 ${item.comment_count} · 认可 ${item.point_praise} · ${item.nickname}"

        // 0: text only, 1: one big image, 2: three images
        when (style) {
            0 -> {
                findViewById<TextView>(R.id.api).visibility = View.VISIBLE
                findViewById<TextView>(R.id.api).text = item.intro
            }
            1 -> {
                findViewById<ShapedImageView>(R.id.akJ).visibility = View.VISIBLE
                // This branch sets no placeholder before loading; WF is passed only as errorResId.
                findViewById<ShapedImageView>(R.id.akJ).loadImage(item.head_img,errorResId = R.mipmap.WF, imageType = "image_type_origin")
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ajO).visibility = View.VISIBLE
                // Every slot is reset to the placeholder first, so a reused view keeps no earlier
                // row's image. Two URLs fill akK and akL, and entries past the third are ignored.
                findViewById<ShapedImageView>(R.id.akK).setImageResource(R.mipmap.WF)
                findViewById<ShapedImageView>(R.id.akL).setImageResource(R.mipmap.WF)
                findViewById<ShapedImageView>(R.id.akM).setImageResource(R.mipmap.WF)
                // A null art_imgs skips all loading, so the three slots keep the WF placeholder
                // set just above.
                item.art_imgs?.let {
                    if (it.size > 0) {
                        findViewById<ShapedImageView>(R.id.akK).loadImage(it[0],errorResId = R.mipmap.WF)
                    }
                    if (it.size > 1) {
                        findViewById<ShapedImageView>(R.id.akL).loadImage(it[1],errorResId = R.mipmap.WF)
                    }
                    if (it.size > 2) {
                        findViewById<ShapedImageView>(R.id.akM).loadImage(it[2],errorResId = R.mipmap.WF)
                    }
                }
            }
        }
    }


    /**
     * Follows the same steps as bindAnthologyItem, but uses WG as the placeholder, matches styles
     * against the SearchItemBean constants and adds the author to the stats line only on request.
     */
    fun bindSearchItem(style: Int, item: SearchItemBean) {
        val defaultImgRes = R.mipmap.WG
        findViewById<TextView>(R.id.api).visibility = View.GONE
        findViewById<ShapedImageView>(R.id.akJ).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ajO).visibility = View.GONE
        findViewById<TextView>(R.id.apk).text = item.title
        // With comment_count 3, point_praise 5, isNeedShowAuthor true and author A, the text
        // becomes "评论 3 · 认可 5 · A"; an empty author adds nothing.
        var deserlyCommand =  "评论 ${item.comment_count} · 认可 ${item.point_praise}"
        if (item.isNeedShowAuthor && !TextUtils.isEmpty(item.author)){
            deserlyCommand+=" · ${item.author}"
        }
        findViewById<TextView>(R.id.apj).text = deserlyCommand
        when (style) {
            SearchItemBean.STYLE_NO_IMG -> {
                findViewById<TextView>(R.id.api).visibility = View.VISIBLE
                findViewById<TextView>(R.id.api).text = item.intro

            }
            SearchItemBean.STYLE_BIG_IMG -> {
                findViewById<ShapedImageView>(R.id.akJ).visibility = View.VISIBLE
                // The slot is set to WG before loadImage runs, so it does not hold an earlier
                // row's image from that point on.
                findViewById<ShapedImageView>(R.id.akJ).setImageResource(defaultImgRes)
                findViewById<ShapedImageView>(R.id.akJ).loadImage(item.head_img,errorResId = defaultImgRes)
            }
            SearchItemBean.STYLE_THREE_IMG -> {
                findViewById<LinearLayout>(R.id.ajO).visibility = View.VISIBLE
                findViewById<ShapedImageView>(R.id.akK).setImageResource(defaultImgRes)
                // Each slot is reset to the placeholder just before its length check. With a short
                // or missing list, the unused slots show the placeholder instead of an older image.
                (item.art_imgs ?: arrayListOf<String>()).let {
                    if (it.size > 0) {
                        findViewById<ShapedImageView>(R.id.akK).loadImage(it[0],errorResId = defaultImgRes)
                    }
                    findViewById<ShapedImageView>(R.id.akL).setImageResource(defaultImgRes)
                    if (it.size > 1) {
                        findViewById<ShapedImageView>(R.id.akL).loadImage(it[1],errorResId = defaultImgRes)
                    }
                    findViewById<ShapedImageView>(R.id.akM).setImageResource(defaultImgRes)
                    if (it.size > 2) {
                        findViewById<ShapedImageView>(R.id.akM).loadImage(it[2],errorResId = defaultImgRes)
                    }
                }
            }
        }
    }
    /**
     * Follows the same steps as bindSearchItem for an Article. The stats line has no author, the
     * large image comes from headImgPath, and art_imgs is a Gson JsonArray, so its length comes
     * from size() and each entry is passed to loadImage as its toString() text.
     */
    fun bindArticle(style: Int, item: Article) {
        val defaultImgRes = R.mipmap.WG
        findViewById<TextView>(R.id.api).visibility = View.GONE
        findViewById<ShapedImageView>(R.id.akJ).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ajO).visibility = View.GONE
        findViewById<TextView>(R.id.apk).text = item.title
        findViewById<TextView>(R.id.apj).text =
            "评论 ${item.comment_count} · 认可 ${item.point_praise}"
        when (style) {
            Article.STYLE_NO_IMG -> {
                findViewById<TextView>(R.id.api).visibility = View.VISIBLE
                findViewById<TextView>(R.id.api).text = item.intro

            }
            Article.STYLE_BIG_IMG -> {
                findViewById<ShapedImageView>(R.id.akJ).visibility = View.VISIBLE
                findViewById<ShapedImageView>(R.id.akJ).setImageResource(defaultImgRes)
                findViewById<ShapedImageView>(R.id.akJ).loadImage(item.headImgPath,errorResId = defaultImgRes)
            }
            Article.STYLE_THREE_IMG -> {
                findViewById<LinearLayout>(R.id.ajO).visibility = View.VISIBLE
                findViewById<ShapedImageView>(R.id.akK).setImageResource(defaultImgRes)

                (item.art_imgs ?: JsonArray()).let {
                    if (it.size() > 0) {
                        findViewById<ShapedImageView>(R.id.akK).loadImage(it.get(0).toString(),errorResId = defaultImgRes)
                    }
                    findViewById<ShapedImageView>(R.id.akL).setImageResource(defaultImgRes)
                    if (it.size() > 1) {
                        findViewById<ShapedImageView>(R.id.akL).loadImage(it.get(1).toString(),errorResId = defaultImgRes)
                    }
                    findViewById<ShapedImageView>(R.id.akM).setImageResource(defaultImgRes)
                    // Only the first three entries are read; a four-entry array fills akK, akL and
                    // akM and drops the last.
                    if (it.size() > 2) {
                        findViewById<ShapedImageView>(R.id.akM).loadImage(it.get(2).toString(),errorResId = defaultImgRes)
                    }
                }
            }
        }
    }
}
