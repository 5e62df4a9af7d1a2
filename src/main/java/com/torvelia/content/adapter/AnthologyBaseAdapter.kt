/*
 * Builds the rows of a multi-type anthology list, where each item type from 0 to 8 is also used as
 * its layout id. getItemView turns a type into a custom article view or an inflated grid layout,
 * and bindItem, which subclasses call, fills that view for the matching bean. Each bound row
 * carries its bean as a view tag, and onTagClick later casts that tag back to open the video or
 * strategy screen. isAuthor, courseId and the delete listener are shared by all rows, so they
 * should be set before rows are bound.
 */
package com.torvelia.content.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.navigateWithParams
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.content.R
import com.torvelia.content.widget.special.ArticleDisOrderNoImgView
import com.torvelia.content.widget.special.ArticleDisOrderVideoView
import com.torvelia.content.widget.special.ArticleSortView
import com.torvelia.content.widget.special.AutoHeightGridView
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.content.special.AnthologyItemBean
import com.torvelia.data.model.bean.content.special.SpecialDataBean

open class AnthologyBaseAdapter<T : MultiItemEntity> : JMultiItemAdapter<T>() {

    var isAuthor = false
    var courseId: String

    private var deleteListener: OnDeleteClickListener? = null

    init {
        // Registers every type before any row is created. courseId is assigned afterwards, so it
        // starts empty until the owner sets it.
        initItemTypes()
        courseId = ""
    }

    // 类型值同时作为布局 id，视图在 getItemView 中按该值创建
    private fun initItemTypes() {
        addItemType(0, 0)
        addItemType(3, 3)
        addItemType(1, 1)
        addItemType(4, 4)
        addItemType(2, 2)
        addItemType(5, 5)
        addItemType(6, 6)
        addItemType(7, 7)
        addItemType(8, 8)
    }

    /**
     * The layoutResId argument is the item type value, because each type was registered with
     * itself as its layout. Types 6, 7 and 8 share one inflated grid layout, and any other value
     * falls back to the base adapter.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        when (layoutResId) {
            0, 1, 2 -> return ArticleDisOrderNoImgView(mContext)
            3, 4 -> return ArticleDisOrderVideoView(mContext)
            5 -> return ArticleSortView(mContext)
            6, 7, 8 -> return mLayoutInflater.inflate(R.layout.atm, parent, false)
            else -> return super.getItemView(layoutResId, parent)
        }
    }

    /**
     * Only type 4 opens the video screen. Every other tagged bean, type 3 included, opens the
     * strategy screen with both its article id and its course id.
     */
    override fun onTagClick(tag: Any, position: Int) {
        super.onTagClick(tag, position)
        val anthologyItemBean = tag as AnthologyItemBean
        if (anthologyItemBean.itemType == 4) {
            navigateWithParams(
                "/content/activity/video", arrayOf("artId"),
                anthologyItemBean.art_id
            )
        } else {
            navigateWithParams(
                "/content/activity/strategy", arrayOf("artId", "course_id"), anthologyItemBean.art_id,
                anthologyItemBean.courseId
            )
        }
    }

    protected fun bindItem(helper: JBaseViewHolder, item: AnthologyItemBean) {
        // Writes the adapter's course id into the bean, so the later click navigation and delete
        // callback read this value rather than whatever the bean held before.
        item.courseId = courseId
        when (item.itemType) {
            0, 1, 2 -> {
                (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).setOnClickListener(this)
                (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).setTag(item)
                (helper.itemView as ArticleDisOrderNoImgView).bindAnthologyItem(item.itemType, item)
                if (isAuthor) {
                    // The position is taken when the row is bound, not when it is long-pressed.
                    // The delete callback therefore reports the index the row had at bind time.
                    bindArticleLongClick((helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain), helper.adapterPosition, item)
                }
            }

            3, 4 -> {
                (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout).setOnClickListener(this)
                (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout).setTag(item)
                (helper.itemView as ArticleDisOrderVideoView).bindAnthologyItem(item.itemType, item)
                if (isAuthor) {
                    bindArticleLongClick((helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout), helper.adapterPosition, item)
                }
            }

            // For sort rows, the bound position is passed into the view's own bind call together
            // with the bean.
            5 -> {
                (helper.itemView as ArticleSortView).findViewById<LinearLayout>(R.id.ajq).setOnClickListener(this)
                (helper.itemView as ArticleSortView).findViewById<LinearLayout>(R.id.ajq).setTag(item)
                (helper.itemView as ArticleSortView).bindSortItem(helper.adapterPosition, item)
                if (isAuthor) {
                    bindArticleLongClick((helper.itemView as ArticleSortView).findViewById<LinearLayout>(R.id.ajq), helper.adapterPosition, item)
                }
            }

            // Types 6 to 8 have no custom view, so they are filled through the inflated layout's
            // ids.
            6, 7, 8 -> bindSimpleItem(helper, item)

            else -> {
            }
        }
    }

    /**
     * Applies only to author rows. A long press opens a dialog, and only the confirming action
     * reaches the delete listener, with isPosts set to false.
     */
    private fun bindArticleLongClick(v: View, position: Int, item: AnthologyItemBean) {
        v.setOnLongClickListener {
            DialogUtils.showSingleActionDialog(mContext) {
                // If no listener has been set, confirming the dialog does nothing.
                deleteListener?.onDeleteClick(position, item.art_id, item.courseId, false)
            }
            // Returning true consumes the long press, so the row's normal click does not also
            // fire.
            return@setOnLongClickListener true
        }
    }

    /**
     * Used by subclasses for post rows. It sends the post's id with the adapter's courseId, not
     * the item's, and marks isPosts as true.
     */
    protected fun bindPostsLongClick(v: View, position: Int, item: InvDataEntity) {
        v.setOnLongClickListener {
            DialogUtils.showSingleActionDialog(mContext) {
                deleteListener?.onDeleteClick(position, item.invi_id, courseId, true)
            }
            return@setOnLongClickListener true
        }
    }

    interface OnDeleteClickListener {
        /**
         * 删除点击事件
         *
         * @param position
         * - 位置
         * @param id
         * - 要删除的文章或帖子id
         * @param isPosts
         * - 是否是帖子
         */
        fun onDeleteClick(position: Int, id: String, courseId: String, isPosts: Boolean)
    }

    fun setOnDeleteClickListener(listener: OnDeleteClickListener) {
        this.deleteListener = listener
    }

    /**
     * If the bean yields no grid data, only the title is set and the grid is left untouched.
     */
    private fun bindSimpleItem(helper: JBaseViewHolder, item: AnthologyItemBean) {
        helper.setText(R.id.apz, item.title)
        val dataList = item.getSimpleItemWithTitleData()
        if (dataList != null) {
            when (item.itemType) {
                6 -> {
                    // A fresh grid adapter is created on every bind, so rows never share one.
                    val itemImgAdapter = GridItemImgAdapter(mContext)
                    (helper.itemView.findViewById(R.id.aju) as AutoHeightGridView).setAdapter(itemImgAdapter)
                    itemImgAdapter.setContent(dataList)
                }

                7, 8 -> {
                    val gridItemAdapter = GridItemAdapter(mContext)
                    (helper.itemView.findViewById(R.id.aju) as AutoHeightGridView).setNumColumns(if (item.itemType == 8) 2 else 3)
                    (helper.itemView.findViewById(R.id.aju) as AutoHeightGridView).setAdapter(gridItemAdapter)
                    gridItemAdapter.setContent(dataList)
                }
            }
            (helper.itemView.findViewById(R.id.aju) as AutoHeightGridView).setOnItemClickListener { v, position ->
                val bean = dataList[position]
                BundleBuilder.create().goToTargetPager(v.context, bean)
            }
        }
    }
}
