/*
 * Lists favourite articles in several display styles and opens the matching detail page when one
 * is tapped. Each style is registered with itself as its layout id, so getItemView receives the
 * style instead of a real layout and builds an ArticleDisOrderNoImgView for the no-image style or
 * an ArticleDisOrderVideoView for the image and video styles. convert then casts the row to that
 * same view class, binds the article, and stores it as the tag of the clickable inner layout, with
 * the adapter as click listener; onTagClick reads that tag back to navigate.
 */
package com.torvelia.content.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.content.widget.special.ArticleDisOrderNoImgView
import com.torvelia.content.widget.special.ArticleDisOrderVideoView
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.content.search.SearchItemBean

class MyFavAdapter : JMultiItemAdapter<Article>() {
    override fun onTagClick(tag: Any, position: Int) {
        super.onTagClick(tag, position)
        // The tag must be the Article stored in convert; any other tag type makes this cast throw.
        val article = tag as Article
        val artId = article.art_id
        // Items whose type equals the video style go to the video page and all others to the
        // strategy page, both keyed by art_id.
        if (article.itemType == SearchItemBean.STYLE_VIDEO) {
            navigateWithParams("/content/activity/video", arrayOf("artId"), artId)
        } else {
            navigateWithParams("/content/activity/strategy", arrayOf("artId"), artId)
        }
    }

    init {
        // Style and layout id are the same value; getItemView relies on this to tell the styles
        // apart.
        addItemType(Article.STYLE_NO_IMG, Article.STYLE_NO_IMG)
        //大图文
        addItemType(Article.STYLE_BIG_IMG, Article.STYLE_BIG_IMG)
        //三图文
        addItemType(Article.STYLE_THREE_IMG, Article.STYLE_THREE_IMG)
        //单图文
        addItemType(Article.STYLE_ONE_IMG, Article.STYLE_ONE_IMG)
        //视频
        addItemType(Article.STYLE_VIDEO, Article.STYLE_VIDEO)
    }

    override fun convert(helper: JBaseViewHolder, item: Article) {
        // These casts must match the view class that getItemView chose for the same style; a style
        // outside the five registered ones binds nothing.
        if (item.itemType == Article.STYLE_NO_IMG) {
            val articleDisOrderNoImgView = (helper.itemView as ArticleDisOrderNoImgView)
            articleDisOrderNoImgView.findViewById<LinearLayout>(R.id.layoutMain).setOnClickListener(this)
            articleDisOrderNoImgView.findViewById<LinearLayout>(R.id.layoutMain).tag = item
            (helper.itemView as ArticleDisOrderNoImgView).bindArticle(Article.STYLE_NO_IMG, item)
        } else if (item.itemType == Article.STYLE_BIG_IMG || item.itemType == Article.STYLE_THREE_IMG || item.itemType == Article.STYLE_ONE_IMG || item.itemType == Article.STYLE_VIDEO
        ) {

            val articleDisOrderVideoView = (helper.itemView as ArticleDisOrderVideoView)
            articleDisOrderVideoView.findViewById<LinearLayout>(R.id.videoItemLayout).setOnClickListener(this)
            articleDisOrderVideoView.findViewById<LinearLayout>(R.id.videoItemLayout).tag = item
            (helper.itemView as ArticleDisOrderVideoView).bindArticle(item.itemType, item)
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val itemView: View

        if (layoutResId == Article.STYLE_NO_IMG) {
            itemView = ArticleDisOrderNoImgView(mContext)
        } else if (layoutResId == Article.STYLE_ONE_IMG || layoutResId == Article.STYLE_BIG_IMG || layoutResId == Article.STYLE_THREE_IMG || layoutResId == Article.STYLE_VIDEO) {
            itemView = ArticleDisOrderVideoView(mContext)
        } else {
            // Any other id falls back to the base adapter's own view creation.
            itemView = super.getItemView(layoutResId, parent)
        }
        return itemView
    }
}
