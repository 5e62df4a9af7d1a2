/*
 * Binds a mixed list in which each MyArticleCollectedDetail row holds either article data
 * (art_data) or post data (inv_data). Binding runs through bindArticleItem. Article rows go to the
 * base bindItem, and post rows are filled by handlePostsItemView, which sets up navigation, praise
 * taps and, for authors, a long-click handler. Praise taps never change the data here; they only
 * notify the OnListClickListener. togglePraise is what flips the stored praise flag and count and
 * redraws the list.
 */
package com.torvelia.content.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.widget.PostsItemView
import com.torvelia.content.R
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.content.special.MyArticleCollectedDetail

/**
 * 文章与帖子混合列表的adapter
 * 数据格式 [com.torvelia.data.model.bean.content.special.MyArticleCollectedDetail]
 */
class ArticleWithPostsAdapter : AnthologyBaseAdapter<MyArticleCollectedDetail>() {

    /**
     * Callbacks for post rows. The praise and unpraise callbacks pass only the post id, so any
     * request or state change is up to the receiver.
     */
    interface OnListClickListener {
        fun onItemClick(position: Int, postsId: String)
        fun onUnpraise(postsId: String)
        fun onPraise(postsId: String)
    }

    /**
     * Stays null until setListClickListener is called, and every call site checks it first, so
     * without a listener a row tap only navigates and praise taps do nothing.
     */
    private var listClickListener: OnListClickListener? = null

    init {
        finishInit()
    }

    private fun finishInit() {
        // Registers view type 16 with the R.layout.UM layout in the base adapter.
        addItemType(16, R.layout.UM)
    }

    override fun bindItem(helper: JBaseViewHolder, item: MyArticleCollectedDetail) {
        bindArticleItem(helper, item)
    }

    override fun convert(helper: JBaseViewHolder, item: MyArticleCollectedDetail) {
        bindArticleItem(helper, item)
    }

    protected fun bindArticleItem(helper: JBaseViewHolder, item: MyArticleCollectedDetail) {
        val contentData = item.art_data
        // A row is treated as a post only when art_data is null; if art_data is set, the row binds
        // as an article whatever inv_data holds.
        if (contentData == null) {
            val postsData = item.inv_data
            handlePostsItemView(helper, postsData, findItemPosition(item))

            // The long-click is bound only when the base adapter's isAuthor is true, and it uses
            // the holder's current adapterPosition rather than the findItemPosition value.
            if (isAuthor && postsData != null) {
                val postsItemView = helper.getView<View>(R.id.OE)
                bindPostsLongClick(postsItemView, helper.adapterPosition, postsData)
            }
        } else {
            bindItem(helper, contentData)
        }
    }

    fun setListClickListener(listClickListener: OnListClickListener?) {
        this.listClickListener = listClickListener
    }

    fun getListClickListener() = listClickListener


    /**
     * @param helper   helper obj
     * @param postsData 帖子数据
     */
    private fun handlePostsItemView(helper: JBaseViewHolder, postsData: InvDataEntity?, position: Int) {
        if(postsData == null){
            return
        }
        val itemView = helper.itemView

        // Post binding happens only when the row's root view is a PostsItemView; with any other
        // layout the post row is left unbound.
        if (itemView is PostsItemView) {
            itemView.bindData(postsData, position, 9)
            // A tap first navigates to the post detail route with the post id, then tells the
            // listener, passing the position worked out at bind time.
            itemView.setOnClickListener {
                ARouter.getInstance().build("/community/postsdetail/activity")
                        .withString("posts_id_detail", postsData.invi_id)
                        .navigation()

                if (listClickListener != null) {
                    listClickListener!!.onItemClick(position, postsData.invi_id)
                }
            }

            //点赞、取消点赞
            helper.getView<View>(R.id.tv_point2).setOnClickListener {//赞
                // The listener is only reached inside runIfLoggedIn.
                runIfLoggedIn {
                    // An is_point of 1 marks the post as already praised, so the tap asks to
                    // unpraise; any other value asks to praise.
                    if (postsData.is_point == 1) {
                        if (listClickListener != null)
                            listClickListener!!.onUnpraise(postsData.invi_id)
                    } else {
                        if (listClickListener != null)
                            listClickListener!!.onPraise(postsData.invi_id)
                    }
                }
            }

            helper.getView<View>(R.id.iv_close2).visibility = View.GONE
        }
    }

    fun togglePraise(postsId: String) {
        if (data.size > 0) {
            val size = data.size
            for (i in 0 until size) {
                // Rows are matched on data_id, not on the post's invi_id, and the break below
                // means only the first matching row changes.
                if ((data[i] as MyArticleCollectedDetail).data_id != postsId) {
                    continue
                }

                val postsData = (data[i] as MyArticleCollectedDetail).inv_data
                // Unpraise path: is_point becomes 0 and the count drops by one, clamped at zero.
                // For example, a count of 0 becomes -1 and is reset to 0.
                if (postsData != null && postsData.is_point == 1) {
                    (data[i] as MyArticleCollectedDetail).inv_data?.is_point = 0
                    val originPraise = (data[i] as MyArticleCollectedDetail).inv_data!!.point_praise
                    (data[i] as MyArticleCollectedDetail).inv_data!!.point_praise = originPraise - 1
                    val newPraise = (data[i] as MyArticleCollectedDetail).inv_data?.point_praise
                    if ((newPraise ?: 0) < 0) {
                        (data[i] as MyArticleCollectedDetail).inv_data?.point_praise = 0
                    }
                } else {
                    // Praise path, taken whenever is_point is not 1: the count rises by one (4
                    // becomes 5) and is_point becomes 1.
                    val originPraise = (data[i] as MyArticleCollectedDetail).inv_data!!.point_praise
                    (data[i] as MyArticleCollectedDetail).inv_data!!.point_praise = originPraise + 1
                    (data[i] as MyArticleCollectedDetail).inv_data?.is_point = 1
                }
                break
            }
            // Redraws the whole list whenever data is non-empty, even if no row matched.
            notifyDataSetChanged()
        }
    }
}
