/*
 * Adapts a list of search results into rows, building one custom view class per result style and
 * sending taps on each result to a destination screen. Each style is registered with itself as its
 * layout id, so getItemView receives the style constant and picks the matching view class.
 * bindItem then casts to that same class, tags its clickable root with the item and sets this
 * adapter as the listener. onTagClick reads that tag back to choose where to navigate.
 */
package com.torvelia.content.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.torvelia.base.navigateWithParams
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.content.R
import com.torvelia.content.widget.special.ArticleDisOrderNoImgView
import com.torvelia.content.widget.special.ArticleDisOrderVideoView
import com.torvelia.content.widget.special.ArticleHeadView
import com.torvelia.data.model.bean.content.search.SearchItemBean

class SearchAdapter : JMultiItemAdapter<SearchItemBean>() {

    /**
     * Copied onto every item in bindItem, so a change reaches rows already on screen only when
     * they rebind.
     */
    var isNeedShowAuthor = false
    /**
     * Sent with word as the h_id parameter when a related user or related content row is tapped.
     */
    private var hId: String = ""
    private var word: String = ""

    init {
        // Type and layout id are the same constant, which lets getItemView switch on layoutResId
        // and build a view in code instead of inflating a resource.
        addItemType(SearchItemBean.STYLE_NO_IMG, SearchItemBean.STYLE_NO_IMG) //无图
        addItemType(SearchItemBean.STYLE_BIG_IMG, SearchItemBean.STYLE_BIG_IMG) //大图
        addItemType(SearchItemBean.STYLE_THREE_IMG, SearchItemBean.STYLE_THREE_IMG) //三拼图
        addItemType(SearchItemBean.STYLE_ONE_IMG, SearchItemBean.STYLE_ONE_IMG) //单图
        addItemType(SearchItemBean.STYLE_VIDEO, SearchItemBean.STYLE_VIDEO) //视频
        addItemType(SearchItemBean.STYLE_RELATIVE_USER, SearchItemBean.STYLE_RELATIVE_USER) //关联用户
        addItemType(SearchItemBean.STYLE_RELATIVE_CONTENT, SearchItemBean.STYLE_RELATIVE_CONTENT) //关联内容
        addItemType(SearchItemBean.STYLE_RELATIVE_ARTICLE_HEAD, SearchItemBean.STYLE_RELATIVE_ARTICLE_HEAD)//搜索结果头部
    }

    /**
     * The three image-based article styles share ArticleDisOrderNoImgView, and the single-image
     * style shares the video view with STYLE_VIDEO; bindSearchItem later receives the style to
     * tell them apart. Any id not matched here falls through to the base implementation.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        return if (layoutResId == SearchItemBean.STYLE_NO_IMG || layoutResId == SearchItemBean.STYLE_BIG_IMG || layoutResId == SearchItemBean.STYLE_THREE_IMG) {
            ArticleDisOrderNoImgView(mContext)
        } else if (layoutResId == SearchItemBean.STYLE_ONE_IMG || layoutResId == SearchItemBean.STYLE_VIDEO) {
            ArticleDisOrderVideoView(mContext)
        } else if (layoutResId == SearchItemBean.STYLE_RELATIVE_USER) {
            RelativeUserItemView(mContext)
        } else if (layoutResId == SearchItemBean.STYLE_RELATIVE_CONTENT) {
            RelativeContentItemView(mContext)
        } else if (layoutResId == SearchItemBean.STYLE_RELATIVE_ARTICLE_HEAD) {
            ArticleHeadView(mContext)
        } else super.getItemView(layoutResId, parent)
    }

    override fun bindItem(helper: JBaseViewHolder, item: SearchItemBean) {
        // Written before the style branch so every view type sees the current adapter setting.
        item.isNeedShowAuthor = isNeedShowAuthor
        val type = item.itemType
        // Each cast must match the class getItemView built for the same style, otherwise a
        // ClassCastException is thrown. The item stored as the tag on the clickable root is what
        // onTagClick later reads back; for example, a STYLE_VIDEO row tagged here opens the video
        // screen with its art_id.
        if (type == SearchItemBean.STYLE_NO_IMG) {
            (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).setOnClickListener(this)
            (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).setTag(item)
            (helper.itemView as ArticleDisOrderNoImgView).bindSearchItem(SearchItemBean.STYLE_NO_IMG, item)
        } else if (type == SearchItemBean.STYLE_BIG_IMG) {
            (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).setOnClickListener(this)
            (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).setTag(item)
            (helper.itemView as ArticleDisOrderNoImgView).bindSearchItem(SearchItemBean.STYLE_BIG_IMG, item)
        } else if (type == SearchItemBean.STYLE_THREE_IMG) {
            (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).setOnClickListener(this)
            (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).setTag(item)
            (helper.itemView as ArticleDisOrderNoImgView).bindSearchItem(SearchItemBean.STYLE_THREE_IMG, item)
        } else if (type == SearchItemBean.STYLE_ONE_IMG) {
            (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout).setOnClickListener(this)
            (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout).setTag(item)
            (helper.itemView as ArticleDisOrderVideoView).bindSearchItem(SearchItemBean.STYLE_ONE_IMG, item)
        } else if (type == SearchItemBean.STYLE_VIDEO) {
            (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout).setOnClickListener(this)
            (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout).setTag(item)
            (helper.itemView as ArticleDisOrderVideoView).bindSearchItem(SearchItemBean.STYLE_VIDEO, item)
        } else if (type == SearchItemBean.STYLE_RELATIVE_USER) {
            (helper.itemView as RelativeUserItemView).findViewById<LinearLayout>(R.id.anH).setOnClickListener(this)
            (helper.itemView as RelativeUserItemView).findViewById<LinearLayout>(R.id.anH).setTag(item)
            (helper.itemView as RelativeUserItemView).bindData(item.users)
        } else if (type == SearchItemBean.STYLE_RELATIVE_CONTENT) {
            (helper.itemView as RelativeContentItemView).findViewById<LinearLayout>(R.id.anG).setOnClickListener(this)
            (helper.itemView as RelativeContentItemView).findViewById<LinearLayout>(R.id.anG).setTag(item)
            (helper.itemView as RelativeContentItemView).bindData(item.contents)
        } else if (type == SearchItemBean.STYLE_RELATIVE_ARTICLE_HEAD) {
            (helper.itemView as ArticleHeadView).findViewById<RelativeLayout>(R.id.anF).setOnClickListener(this)
            (helper.itemView as ArticleHeadView).findViewById<RelativeLayout>(R.id.anF).setTag(item)
            (helper.itemView as ArticleHeadView).bindQueryType(item)
        }
    }

    /**
     * The tag is cast without a check, so only views tagged in bindItem with a SearchItemBean may
     * reach here. Related users and related content both open list screens keyed by word and hId
     * and return early, before the article routing below.
     */
    override fun onTagClick(tag: Any, position: Int) {
        super.onTagClick(tag, position)
        val data = tag as SearchItemBean
        if (data.itemType == SearchItemBean.STYLE_RELATIVE_USER) {
            val path = "/user/activity/relateduser"
            navigateWithParams(path, arrayOf("word", "h_id"), word, hId)
            return
        }
        if (data.itemType == SearchItemBean.STYLE_RELATIVE_CONTENT) {
            val path = "/content/activity/relatedcontent"
            navigateWithParams(path, arrayOf("word", "h_id"), word, hId)
            return
        }
        // the article header item opens nothing
        if (data.itemType == SearchItemBean.STYLE_RELATIVE_ARTICLE_HEAD) return


        if (data.itemType == SearchItemBean.STYLE_VIDEO) {
            val path = "/content/activity/video"
            navigateWithParams(path, arrayOf<String>("artId"), data.art_id)
        } else {
            // Reached by STYLE_NO_IMG, STYLE_BIG_IMG, STYLE_THREE_IMG and STYLE_ONE_IMG, so
            // single-image results open the strategy screen even though they are drawn with the
            // video view.
            val path = "/content/activity/strategy"
            navigateWithParams(path, arrayOf<String>("artId"), data.art_id)
        }
    }

}
