/*
 * Shows an anthology's articles in a multi-type list and opens the article or video screen when a
 * row is tapped. Each item type is drawn by a view built in code. The constructor registers types
 * 0–5, and getItemView creates one of three custom views for those keys. bindItem then casts the
 * row to the same view class, wires its clickable layout and hands the bean to that view. courseId
 * is copied into each bean during binding, so the click and delete paths read it from the bean.
 * Long-press deletion is wired only when isAuthor is true, and it reports through an
 * OnDeleteClickListener.
 */
package com.torvelia.content.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.adapter.JMultiItemAdapter
import com.torvelia.base.navigateWithParams
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.content.R
import com.torvelia.content.widget.special.ArticleDisOrderNoImgView
import com.torvelia.content.widget.special.ArticleDisOrderVideoView
import com.torvelia.content.widget.special.ArticleSortView
import com.torvelia.data.model.bean.content.special.AnthologyItemBean

class ArticleUnSortAdapter : JMultiItemAdapter<AnthologyItemBean>() {

    /**
     * Gate for long-press delete; while it is false, no row gets a long-click listener.
     */
    private var isAuthor: Boolean = false
    private var deleteClickListener: OnDeleteClickListener? = null
    var courseId: String = ""

    /**
     * Callback for a confirmed delete; it receives the row position captured at bind time plus the
     * bean's article and course ids.
     */
    interface OnDeleteClickListener {
        fun onDelete(position: Int, artId: String, courseId: String)
    }

    /**
     * Each type is registered with the same number as its layout key, which getItemView matches
     * on. The groups 0–2, 3–4 and 5 must stay in step with the casts in bindItem, or the cast
     * there throws ClassCastException.
     */
    init {
        addItemType(0, 0)
        addItemType(3, 3)
        addItemType(1, 1)
        addItemType(4, 4)
        addItemType(2, 2)
        addItemType(5, 5)
    }

    override fun bindItem(helper: JBaseViewHolder, item: AnthologyItemBean) {
        // Because of this copy, a bean's courseId is only current once its row has been bound.
        // onTagClick and the delete callback read it from the bean rather than from the adapter.
        item.courseId = courseId
        when (item.itemType) {
            // Types 0, 1 and 2 share the same view class and differ only in the type number passed
            // to bindAnthologyItem.
            0 -> {
                (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain)
                        .setOnClickListener(this)
                (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).tag = item
                (helper.itemView as ArticleDisOrderNoImgView).bindAnthologyItem(0, item)
                if (isAuthor) {
                    setLongClick(
                            (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain),
                            helper.adapterPosition, item)
                }
            }
            1 -> {
                (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain)
                        .setOnClickListener(this)
                (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).tag = item
                (helper.itemView as ArticleDisOrderNoImgView).bindAnthologyItem(1, item)
                if (isAuthor) {
                    setLongClick(
                            (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain),
                            helper.adapterPosition, item)
                }
            }
            2 -> {
                (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain)
                        .setOnClickListener(this)
                (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain).tag = item
                (helper.itemView as ArticleDisOrderNoImgView).bindAnthologyItem(2, item)
                if (isAuthor) {
                    setLongClick(
                            (helper.itemView as ArticleDisOrderNoImgView).findViewById<LinearLayout>(R.id.layoutMain),
                            helper.adapterPosition, item)
                }
            }
            // Types 3 and 4 use the video row, whose clickable layout has a different id from the
            // plain rows.
            3 -> {
                (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout)
                        .setOnClickListener(this)
                (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout).tag = item
                (helper.itemView as ArticleDisOrderVideoView).bindAnthologyItem(3, item)
                if (isAuthor) {
                    setLongClick(
                            (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout),
                            helper.adapterPosition, item)
                }
            }
            4 -> {
                (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout)
                        .setOnClickListener(this)
                (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout).tag = item
                (helper.itemView as ArticleDisOrderVideoView).bindAnthologyItem(4, item)
                if (isAuthor) {
                    setLongClick(
                            (helper.itemView as ArticleDisOrderVideoView).findViewById<LinearLayout>(R.id.videoItemLayout),
                            helper.adapterPosition, item)
                }
            }
            // Type 5 uses the sort row, which receives the adapter position instead of the type
            // number.
            5 -> {
                (helper.itemView as ArticleSortView).findViewById<LinearLayout>(R.id.ajq).setOnClickListener(this)
                (helper.itemView as ArticleSortView).findViewById<LinearLayout>(R.id.ajq).tag = item
                (helper.itemView as ArticleSortView).bindSortItem(helper.adapterPosition, item)
                if (isAuthor) {
                    setLongClick(
                            (helper.itemView as ArticleSortView).findViewById<LinearLayout>(R.id.ajq),
                            helper.adapterPosition, item)
                }
            }
        }
    }

    /**
     * 删除
     */
    fun setLongClick(view: View, position: Int, item: AnthologyItemBean) {
        // position and item are captured when the row is bound, so the callback reports the values
        // from that bind.
        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                // The delete callback fires on the dialog's action click, not on the long press
                // itself. Nothing happens if no listener is set.
                DialogUtils.showSingleActionDialog(mContext, View.OnClickListener {
                    if (deleteClickListener != null) {
                        deleteClickListener?.onDelete(position, item.art_id, item.courseId)
                    }
                })
                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                return true
            }
        })
    }

    override fun setOnItemLongClick(v: View?, position: Int): Boolean {
        return super.setOnItemLongClick(v, position)
    }

    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        return when (layoutResId) {
            // Keys 0–5 build custom views in code instead of inflating a layout; any other key
            // falls back to the base adapter.
            0 ->
            {
                ArticleDisOrderNoImgView(mContext)
            }
            1 ->
            {
                ArticleDisOrderNoImgView(mContext)
            }
            2 ->
            {
                ArticleDisOrderNoImgView(mContext)
            }
            3 ->
            {
                ArticleDisOrderVideoView(mContext)
            }
            4 ->
            {
                ArticleDisOrderVideoView(mContext)
            }
            5 ->
            {
                ArticleSortView(mContext)
            }
            else -> super.getItemView(layoutResId, parent)
        }
    }

    override fun onTagClick(tag: Any, id: Int) {
        super.onTagClick(tag, id)
        val bean = tag as AnthologyItemBean
        // Only type 4 opens the video screen. Type 3, though drawn with the video row, goes to the
        // strategy screen with artId and the bean's courseId.
        if (bean.itemType == 4) {//视频
            navigateWithParams("/content/activity/video", arrayOf("artId"), bean.art_id)
        } else {//文章
            navigateWithParams("/content/activity/strategy", arrayOf("artId", "course_id"), bean.art_id, bean.courseId)
        }
    }

}
