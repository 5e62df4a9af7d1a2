/*
 * Binds browsing history rows grouped by time gap, with an edit mode in which rows slide aside to
 * show checkboxes and can be selected for deletion. editMode, needsAnimation and selectedItems are
 * shared by binding and the toggle methods. Each selection change is reported to the
 * IHistoryRecordView for its select-all flag and delete button. toggleEditMode sets needsAnimation
 * before rebinding, so rows slide once; binding the last position clears the flag, and later binds
 * only place rows at their final offset.
 */
package com.torvelia.jihe.ucenter.adapter

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.adapter.JBaseDraggableAdapter
import com.torvelia.data.model.bean.BrowserBean
import com.torvelia.jihe.ucenter.view.IHistoryRecordView
import com.galmetec.resources.R

class HistoryRecordAdapter(private val master: IHistoryRecordView) :
    JBaseDraggableAdapter<BrowserBean>(R.layout.item_history_record) {

    private val selectedItems = HashSet<BrowserBean>()

    /**
     * Distance in pixels (38dp converted) that the content and divider shift while in edit mode.
     */
    private val swipeWidth = ConvertUtils.dp2px(38f).toFloat()

    private var editMode = false

    private var needsAnimation = false

    private val duration = 200L

    protected fun convertItem(helper: BaseViewHolder, item: BrowserBean) {
        helper.setText(R.id.tv_content, item.title)
        val tvContent = helper.itemView.findViewById<TextView>(R.id.tv_content)
        animateTranslation(tvContent)
        val divider = helper.itemView.findViewById<View>(R.id.v_div)
        animateTranslation(divider)
        val ivSelected = helper.itemView.findViewById<ImageView>(R.id.iv_ck_history)
        ivSelected.isSelected = selectedItems.contains(item)
        // manage the visibility of time gap divider
        val pos = getItemPosition(item)
        var dividerVisibility = View.INVISIBLE
        // With gaps A, A, B, the divider shows only at position 0. Position 1 hides it because its
        // neighbour is in gap B, and the last row always hides it.
        if (pos < dataSize - 1) {
            val nextItem = getItem(pos + 1) as BrowserBean
            if (item.isTimeGapEqual(nextItem)) {
                dividerVisibility = View.VISIBLE
            }
        }
        helper.itemView.findViewById<View>(R.id.v_div).visibility = dividerVisibility
        // the time label is shown on the first item of each time group
        var labelVisibility = View.GONE
        if (pos == 0) {
            labelVisibility = View.VISIBLE
        } else {
            val previousItem = getItem(pos - 1) as BrowserBean
            if (!item.isTimeGapEqual(previousItem)) {
                labelVisibility = View.VISIBLE
            }
        }
        helper.itemView.findViewById<View>(R.id.v_div_top).visibility = labelVisibility
        val timeDesc = helper.itemView.findViewById<TextView>(R.id.tv_time)
        timeDesc.visibility = labelVisibility
        if (timeDesc.visibility == View.VISIBLE) {
            helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.recordTimeFormat
        }

        // Binding the last row ends the slide pass started by toggleEditMode.
        if (getItemPosition(item) == dataSize - 1) {
            if (needsAnimation) {
                needsAnimation = false
            }
        }

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // In edit mode a tap toggles the row's checkbox instead of opening it. Otherwise
                // type 2 opens the video route and any other type opens the strategy route, both
                // keyed by artId.
                if (editMode) {
                    val ckView = view.findViewById<ImageView>(R.id.iv_ck_history)
                    val selected = !ckView.isSelected
                    updateSelection(selected, item)
                    ckView.isSelected = selected
                } else {

                    when (item.getType()) {
                        2 -> ARouter.getInstance()
                            .build("/content/activity/video")
                            .withString("artId", item.artId)
                            .navigation()
                        else -> {
                            ARouter.getInstance()
                                .build("/content/activity/strategy")
                                .withString("artId", item.artId)
                                .navigation()
                        }
                    }

                }
            }
        })
    }

    override fun convert(helper: BaseViewHolder, item: BrowserBean) {
        convertItem(helper, item)
    }

    fun getSelectedCount(): Int {
        return selectedItems.size
    }

    /**
     * Joins the selected logIds with commas and then drops the trailing comma, so ids 5 and 9 give
     * 5,9, in HashSet order. At least one item must be selected, because deleteCharAt on an empty
     * builder throws.
     */
    fun getSelectedLogIds(): String {
        val builder = StringBuilder()
        for (bean in selectedItems) {
            builder.append(bean.logId).append(",")
        }
        builder.deleteCharAt(builder.length - 1)
        return builder.toString()
    }

    /**
     * Type 0 removes only the selected beans, and any other type clears the list. toggleEditMode
     * then flips the mode and empties the selection, and setNewData rebinds the rows and updates
     * the master's empty view.
     */
    fun deleteSelected(type: Int) {
        if (type == 0) {
            data.removeAll(selectedItems)
        } else {
            data.clear()
        }
        toggleEditMode()
        setNewData(data)
    }

    /**
     * Flipping also clears the selection, and needsAnimation makes the full rebind slide every
     * visible row to its new offset.
     */
    fun toggleEditMode() {
        editMode = !editMode
        master.setAllSelected(editMode)
        reset()
        needsAnimation = true
        notifyDataSetChanged()
    }

    private fun animateTranslation(view: View) {
        // Entering edit mode slides from 0 to swipeWidth and leaving slides back. Without the flag
        // the view jumps straight to the target, so recycled rows match the current mode.
        val fromX = if (editMode) 0f else swipeWidth
        val toX = if (editMode) swipeWidth else 0f
        if (!needsAnimation) {
            view.translationX = toX
        } else {
            ObjectAnimator.ofFloat(view, "translationX", fromX, toX)
                .setDuration(duration).start()
        }
    }

    fun toggleSelectAll() {
        // The choice follows the master's flag, not the size of the set: if the master is not
        // all-selected every bean is added, otherwise the selection is cleared.
        val selectAll = !master.isAllSelected()
        if (selectAll) {
            selectedItems.clear()
            selectedItems.addAll(data as Collection<BrowserBean>)
        } else {
            selectedItems.clear()
        }
        master.setEditMode(selectAll)
        master.setDeleteEnabled(selectedItems.size > 0)
        notifyDataSetChanged()
    }

    private fun reset() {
        selectedItems.clear()
        master.reset()
    }

    /**
     * Keeps the master's flag and the delete button in step with the count. Adding the last
     * unselected bean reports true, removing one from a full set reports false, and delete stays
     * enabled while anything is selected.
     */
    private fun updateSelection(selected: Boolean, bean: BrowserBean) {
        if (selected) {
            selectedItems.add(bean)
            if (selectedItems.size == dataSize && master.isEditMode()) {
                master.setEditMode(true)
            }
        } else {
            selectedItems.remove(bean)
            if (selectedItems.size < dataSize && master.isEditMode()) {
                master.setEditMode(false)
            }
        }

        master.setDeleteEnabled(selectedItems.size > 0)
    }

    /**
     * The list must not be empty, since the last item is read before appending. That row was bound
     * as the last one, so its divider is recomputed against its new neighbour: with 10 items and 5
     * added, item 10 is compared with item 9. An off-screen row has no holder, so nothing is
     * patched.
     */
    override fun addData(newData: Collection<BrowserBean>) {
        val lastIndex = dataSize - 1
        val lastItem = getItem(lastIndex)!!
        super.addData(newData)
        val viewHolder = findViewHolderForItem(lastItem)
        if (viewHolder != null) {
            val divider = viewHolder.itemView.findViewById<View>(R.id.v_div)
            divider.visibility = if (dataSize > lastIndex + 1) {
                val nextItem = getItem(lastIndex + 1)!!
                if (nextItem.isTimeGapEqual(lastItem)) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            } else {
                View.VISIBLE
            }
        }
    }

    fun isInEditMode(): Boolean {
        return editMode
    }

    /**
     * A new list may not contain the old selection, so in edit mode the selection is dropped and
     * delete is disabled.
     */
    override fun setNewData(data: List<BrowserBean>?) {
        super.setNewData(data)
        master.setEmptyVisible(data != null && !data.isEmpty())
        if (isInEditMode()) {
            selectedItems.clear()
            master.setDeleteEnabled(false)
        }
    }
}
