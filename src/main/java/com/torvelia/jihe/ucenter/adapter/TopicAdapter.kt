/*
 * Shows topics as rows that open the topic's anthology page or, in edit mode, toggle a selection
 * icon. Each toggle flips the row's isSelect flag and the selectedTopics set together, and
 * removeByType, getSelectedCount and getSelectedCourseIds read that set. A separate single pick,
 * selectedTopic with selectedPosition, is recorded when a row's delete button is tapped.
 * removeSelectedTopic consumes that pick and clearSelectedTopic drops it. Listener callbacks get
 * the view, adapter position and course_id.
 */
package com.torvelia.jihe.ucenter.adapter

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.item_topic.view.*

/**
 * desc   : 文选话题列表适配器
 */
class TopicAdapter(private val isMyAnthology: Boolean = true): JBaseAdapter<TopicBean>(R.layout.item_topic) {

    companion object {
        /**
         * The values removeByType compares its type argument against: 0 removes only the selected
         * topics, 1 clears all.
         */
        private const val TYPE_SELECTED = 0
        private var TYPE_ALL = 1
    }

    /**
     * 条目删除与多选点击回调
     */
    interface OnDeleteClickLister{
        /**
         * 删除点击
         */
        fun onDeleteClick(view: View, position: Int, courseId: String)

        /**
         * 多选条目点击
         */
        fun onItemSelect(view: View, position: Int, courseId: String)
    }

    // Receives delete and multi-select taps; when null, taps still update local state but report
    // nothing.
    private var deleteClickListener: OnDeleteClickLister? = null

    //编辑模式
    var isEditMode = false

    //选中的数据
    val selectedTopics = HashSet<TopicBean>()
    // Set only by the delete button; removeSelectedTopic needs both this and selectedPosition to
    // be set.
    var selectedTopic: TopicBean? = null
    var selectedPosition = -1

    override fun bindItem(helper: JBaseViewHolder, item: TopicBean) {
        with(helper.itemView) {
            // The icon is visible only in edit mode, and its image follows isSelect.
            if(isEditMode){
                ivIcon . visibility = View.VISIBLE
                if(item.isSelect){
                    ivIcon.setImageResource(R.mipmap.ic_topic_selected)
                }else{
                    ivIcon.setImageResource(R.mipmap.ic_topic_unselected)
                }
            }else{
                ivIcon . visibility = View.GONE
            }
            iv_icon .loadImage(item.course_icon,placeResId = R.mipmap.ic_topic_placeholder)
            tv_tag . text = item.game_name
            val art_count = item.art_count
            // With nickname "A" and art_count 3 this reads "A · 3 篇文章".
            tv_author.text = item.nickname + " · $art_count 篇文章"
            tv_title. text = item.course_name
            tv_delete .setOnClickListener (object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Records the pick before notifying the listener, so the listener can call
                    // removeSelectedTopic directly.
                    selectedTopic = item
                    selectedPosition = helper.adapterPosition
                    deleteClickListener?.onDeleteClick(view!!,helper.adapterPosition,item.course_id)
                }

            })

            // Works whether or not edit mode is on, since the icon is only hidden, not disabled.
            ivIcon.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    item.isSelect = !item.isSelect
                    // Rebinding the row redraws the icon from the flipped isSelect.
                    notifyItemChanged(helper.adapterPosition)
                    // The set toggles in step with isSelect, so its size matches the rows toggled
                    // on.
                    if(selectedTopics.contains(item)) selectedTopics.remove(item)
                    else selectedTopics.add(item)
                    deleteClickListener?.onItemSelect(view!!,helper.adapterPosition,item.course_id)
                }
            })

            ll_item .setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    // In edit mode a row tap acts as a selection toggle, the same as tapping the
                    // icon.
                    if(isEditMode){
                        item.isSelect = !item.isSelect
                        notifyItemChanged(helper.adapterPosition)
                        if(selectedTopics.contains(item)) selectedTopics.remove(item)
                        else selectedTopics.add(item)
                        deleteClickListener?.onItemSelect(view!!,helper.adapterPosition,item.course_id)
                    }else{
                        // Opens the anthology page with this topic's course_id and the
                        // constructor's isMyAnthology flag.
                        ARouter.getInstance()
                                .build("/content/activity/anthology")
                                .withString("course_id", item.course_id)
                                .withBoolean("is_my_special_detail", isMyAnthology)
                                .navigation()
                    }
                }
            })
        }
    }

    /**
     * 设置删除监听器
     */
    fun setOnDeleteClickListener(listener: OnDeleteClickLister){
        deleteClickListener = listener
    }

    /**
     * TYPE_ALL 清空全部数据，TYPE_SELECTED 只移除选中的数据
     */
    fun removeByType(type: Int){
        // Any other type removes nothing but still empties the selection and refreshes.
        if(type == TYPE_ALL){
            mData.clear()
        }else if(type == TYPE_SELECTED){
            // Removes list entries that match a member of selectedTopics.
            mData.removeAll(selectedTopics)
        }

        selectedTopics.clear()

        notifyDataSetChanged()
    }

    fun removeSelectedTopic(){
        if(selectedTopic != null && selectedPosition != -1){
            val s = selectedTopic as TopicBean
            if(selectedTopics.contains(s)) selectedTopics.remove(s)
            // Uses the position captured at the delete tap; the -1 check above guards against
            // removing without a pick.
            mData.removeAt(selectedPosition)
            selectedTopic = null
            selectedPosition =-1
            notifyDataSetChanged()
        }
    }

    fun clearSelectedTopic() {
        selectedTopic = null
        selectedPosition = -1
    }

    fun getSelectedCount(): Int = selectedTopics.size

    /**
     * 清空选中的数据
     */
    fun clearSelection() {
        selectedTopics.clear()
    }

    /**
     * 取消所有条目的选中状态
     */
    fun deselectAll() {
        // Only resets the flags: it neither refreshes the rows nor empties selectedTopics, which
        // clearSelection does.
        mData.forEach {
            it.isSelect = false
        }
    }

    // True only between a delete tap and removeSelectedTopic or clearSelectedTopic.
    fun hasSelectedTopic() = selectedPosition != -1 && selectedTopic != null

    fun getSelectedCourseIds(): String {
        var s = ""
        selectedTopics.forEach {
            // Ids "a" and "b" give "a,b", in the set's iteration order; an empty set returns an
            // empty string.
            s = if(TextUtils.isEmpty(s)) it.course_id else s +","+ it.course_id
        }
        return s
    }
}
