/*
 * Binds a mixed search list where each entry is either an article, shown as an
 * ArticleDisOrderVideoView, or a post, shown with the posts layout. The multi-type delegate picks
 * the view type from the entry. Types 3 and 4 are registered with the same numbers as layout ids,
 * and getItemView intercepts those numbers to build the article view in code instead of inflating
 * it. Article clicks come back through onClick with the article as the view tag and go to the
 * video or strategy screen by type. Post clicks open the post detail screen and report the
 * position and id to listener.
 */
package com.torvelia.content.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.torvelia.base.navigateWithParams
import com.torvelia.base.updateEmptyViewState
import com.torvelia.base.widget.PostsItemView
import com.torvelia.content.R
import com.torvelia.content.widget.special.ArticleDisOrderVideoView
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.data.model.bean.content.special.MyArticleCollectedDetail

/**
 * Mixed search list: article entries use art_data.getSearchItemType() (3 or 4), and entries with only
 * inv_data are posts (type 16).
 */
class SearchAnthologyAdapter :
    BaseQuickAdapter<MyArticleCollectedDetail, BaseViewHolder>(null), View.OnClickListener {

    var listener: OnListClickListener? = null
        private set

    init {
        multiTypeDelegate = object : MultiTypeDelegate<MyArticleCollectedDetail>() {
            override fun getItemType(t: MyArticleCollectedDetail?): Int {
                return getDetailType(t)
            }

            /**
             * get the layout type based on data
             * search item 3 is [ArticleDisOrderVideoView]
             * search item 4 is [ArticleDisOrderVideoView]
             * search item 16 is [PostsItemView]
             * otherwise -404
             */
            private fun getDetailType(detail: MyArticleCollectedDetail?): Int {
                val artData = detail?.art_data
                return when {
                    detail == null -> -404
                    // Article data wins over post data. An entry with neither gets -404, which has
                    // no registered layout.
                    artData == null -> if (detail.inv_data != null) 16 else -404
                    else -> artData.getSearchItemType()
                }
            }
        }
        // These 3 and 4 are not resource ids. getItemView must keep matching them, or they would
        // reach super.getItemView as layout ids.
        multiTypeDelegate.registerItemType(3, 3)
        multiTypeDelegate.registerItemType(4, 4)
        multiTypeDelegate.registerItemType(16, R.layout.adapter_search_posts)
    }


    override fun convert(helper: BaseViewHolder, item: MyArticleCollectedDetail) {
        bindDetail(helper, item)
    }

    protected fun bindDetail(
        helper: BaseViewHolder,
        item: MyArticleCollectedDetail
    ) {
        // apply returns the non-null article, so the elvis branch runs only when art_data is null;
        // bindPosts then does nothing if inv_data is null too.
        item.art_data?.apply {
            bindArticle(helper, this)
        } ?: bindPosts(helper, item.inv_data, helper.adapterPosition)
    }

    /**
     * Only a null or empty list updates the empty-view state; a non-empty list leaves it as it is.
     */
    override fun setNewData(data: MutableList<MyArticleCollectedDetail>?) {
        super.setNewData(data)
        if (data.isNullOrEmpty()) {
            updateEmptyViewState(this, 0)
        }
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        return when (layoutResId) {
            // 视频或攻略
            3, 4 -> ArticleDisOrderVideoView(mContext)
            // 指定话题
            else -> super.getItemView(layoutResId, parent)
        }
    }

    override fun onClick(v: View?) {
        // The tag is the AnthologyItemBean set in bindArticle, which openItem casts back.
        openItem(v!!.tag, v.id)
    }

    /**
     * Type 4 opens the video screen with only artId; every other type opens the strategy screen
     * with artId and course_id.
     */
    private fun openItem(data: Any, id: Int) {
        (data as AnthologyItemBean).let { item ->
            if (item.getSearchItemType() == 4) navigateWithParams(
                "/content/activity/video",
                arrayOf("artId"), item.art_id
            )
            else navigateWithParams(
                "/content/activity/strategy",
                arrayOf("artId", "course_id"),
                item.art_id,
                item.courseId
            )
        }
    }

    /**
     * 文章
     */
    private fun bindArticle(helper: BaseViewHolder, item: AnthologyItemBean) {
        val searchItemType = item.getSearchItemType()
        // Types other than 3 and 4 bind nothing here.
        when (searchItemType) {
            // 攻略和视频
            3, 4 -> (helper.itemView as ArticleDisOrderVideoView).apply {
                findViewById<LinearLayout>(R.id.videoItemLayout)
                    .apply {
                        // The listener and tag go on the inner videoItemLayout rather than on the
                        // item view itself.
                        setOnClickListener(this@SearchAnthologyAdapter)
                        tag = item
                    }
                bindAnthologyItem(searchItemType, item)
            }
        }
    }

    /**
     * 话题
     */
    private fun bindPosts(
        helper: BaseViewHolder,
        item: InvDataEntity?,
        position: Int
    ) {
        val posts = item ?: return
        (helper.itemView as? PostsItemView)
            ?.apply {
                // position is the adapter position at bind time, and the click handler below
                // reuses it instead of reading it again.
                bindData(posts, position, 9)
                setOnClickListener {
                    ARouter.getInstance().build("/community/postsdetail/activity")
                        .withString("posts_id_detail", posts.invi_id)
                        .navigation()
                    // The listener is notified after navigation is started, and only if one is
                    // set.
                    listener?.onItemSelected(position, posts.invi_id)
                }
                val emptyTopicTab = helper.getView<View>(R.id.iv_close2)
                // The close icon of the posts layout is hidden in search results.
                emptyTopicTab.visibility = View.GONE
            }
    }

    interface OnListClickListener {
        fun onItemSelected(position: Int, id: String)
    }

}
