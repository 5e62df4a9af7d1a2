/*
 * Drives the tag category list, where section headers split the user's own tags from the rest and
 * each tag row can be opened or, in edit mode, moved between the two sections. Binding reads the
 * fields editMode, spanCount, width and maxWidth, so rows must be rebound after they change.
 * Button taps go through toggleItem, which either moves the row at once or asks first through
 * confirmRelocate; both end in moveEntity, which edits data in place, flips mine and notifies the
 * list.
 */
package com.torvelia.old.tag

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.old.R

/**
 * 标签的分类页面中的情况
 */
open class AllTagAdapter(private val activity: Activity, val allTagView: IAllTagView, private val layoutId: Int) : AbsTagAdapter(layoutId, R.layout.item_all_tag_header, ArrayList()) {

    /**
     * Read only when a row binds: true shows the add/delete button, stops taps from opening tags
     * and gives headers their finish text.
     */
    var editMode: Boolean = false
    var maxWidth = 0
    var width = 4
    /**
     * Four or more columns use 12sp tag text, fewer use 14sp.
     */
    var spanCount = 4

    override fun convert(holder: BaseViewHolder, o: TagSectionEntity) {
        bindTag(holder, o)
    }

    override fun bindNormalItem(helper: BaseViewHolder, entity: TagSectionEntity?) {
        this.bindTag(helper, entity)
        if (editMode) {
            val delete = helper.itemView.findViewById<ImageView>(R.id.img_add_or_del)
            // Overrides the delete icon that bindTag just set, so rows bound here offer adding
            // instead.
            delete.setImageResource(R.drawable.ic_add)
        }
    }


    override fun bindSectionHeader(helper: BaseViewHolder, entity: TagSectionEntity?) {
        val title = helper.itemView.findViewById<TextView>(R.id.tv_title)
        title.text = entity!!.header
        if (editMode) {
            val toolsEditOrFinish = helper.itemView.findViewById<TextView>(R.id.tv_edit)
            toolsEditOrFinish.text = activity.getString(R.string.finish)

            helper.itemView.findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
        } else {
            val toolsEditOrFinish = helper.itemView.findViewById<TextView>(R.id.tv_edit)
            toolsEditOrFinish.text = activity.getString(R.string.edit)

            helper.itemView.findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
        }
        // Only the mine header keeps the edit button, and its click hands the whole data list to
        // onToolsChanged. The other header hides it and gets 48dp top padding instead of 16dp.
        if (entity.mineHeader) {
            val toolsTips = helper.itemView.findViewById<TextView>(R.id.tv_sub_title)
            toolsTips.text = activity.getString(R.string.tag_mine_tips)

            val layout = helper.itemView.findViewById<TextView>(R.id.tv_title)
            layout.setPadding(layout.paddingLeft, ConvertUtils.dp2px(16f), layout.paddingRight, ConvertUtils.dp2px(16f))


            val toolsEditOrFinish = helper.itemView.findViewById<TextView>(R.id.tv_edit)
            toolsEditOrFinish.visibility = View.VISIBLE
            toolsEditOrFinish.setOnClickListener {
                allTagView.onToolsChanged(data)
            }
        } else {
            val toolsTips = helper.itemView.findViewById<TextView>(R.id.tv_sub_title)
            toolsTips.text = activity.getString(R.string.tag_more_tips)

            val toolsEditOrFinish = helper.itemView.findViewById<TextView>(R.id.tv_edit)
            toolsEditOrFinish.visibility = View.GONE

            val layout = helper.itemView.findViewById<TextView>(R.id.tv_title)
            layout.setPadding(layout.paddingLeft, ConvertUtils.dp2px(48f), layout.paddingRight, ConvertUtils.dp2px(16f))
        }
    }

    protected open fun bindTag(helper: BaseViewHolder, entity: TagSectionEntity?) {
        val tvTag = helper.itemView.findViewById<TextView>(R.id.tv_tag_content)
        tvTag.text = entity!!.t.tagName

        if (spanCount >= 4) {
            tvTag.textSize = 12f
        } else {
            tvTag.textSize = 14f
        }

        if (editMode) {
            val delete = helper.itemView.findViewById<ImageView>(R.id.img_add_or_del)
            delete.visibility = View.VISIBLE
            delete.setImageResource(R.drawable.ic_delete)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.img_add_or_del).visibility = View.GONE
        }

        val layout = helper.itemView.findViewById<ConstraintLayout>(R.id.tag_layout)
        layout.layoutParams.width = width

        helper.itemView.findViewById<TextView>(R.id.tv_tag_content).layoutParams.width = maxWidth


        // The button is GONE outside edit mode, so this listener only fires while editing.
        helper.itemView.findViewById<ImageView>(R.id.img_add_or_del).setOnClickListener { toggleItem(entity) }

        helper.itemView.setOnClickListener {
            if (!editMode) {
                allTagView.openTagContent(entity.t, !entity.mine)
            }
        }
    }

    fun toggleItem(item: TagSectionEntity) {
        // Computed before the row is removed. For rows [mine header, A, B, other header, C] with
        // start 3, toggling C reinserts it at 3, the end of the mine section. Toggling A removes
        // it first, so index 3 then falls just after the other header.
        val start = data.indexOfFirst { !it.mine && !it.mineHeader }

        val position = data.indexOf(item)
        // True when the item is the only row between the mine header and the next header, so
        // moving it would empty the mine section; that case asks for confirmation first.
        if (item.mine && data[position + 1].isHeader && !data[position + 1].mineHeader && data[position - 1].isHeader && data[position - 1].mineHeader) {
            confirmRelocate(item, position, start)
        } else {
            moveEntity(item, position, start)
        }
    }

    fun moveToTop(item: TagSectionEntity) {
        // Index 1 is directly below the first header. Like any move, this flips mine.
        moveEntity(item, data.indexOf(item), 1)
    }

    /**
     * position and targetIndex are captured when the dialog is shown and used unchanged on
     * confirm. Nothing moves unless onClick runs, and onRefreshData follows the move.
     */
    fun confirmRelocate(item: TagSectionEntity, position: Int, targetIndex: Int) {
        val info = DialogInfo()
        info.message = activity.getString(R.string.tag_alarm_message)
        info.title = activity.getString(R.string.tag_alarm_title)
        DialogUtils.showInfoDialog(activity, info, object : IDialogClick() {
            override fun onClick() {
                moveEntity(item, position, targetIndex)
                allTagView.onRefreshData()
            }
        })
    }

    private fun moveEntity(entity: TagSectionEntity, index: Int, targetIndex: Int) {
        // Skips index 0, the first row, and -1, an item not found in data.
        if (index > 0) {
            data.remove(entity)
            entity.mine = !entity.mine
            data.add(targetIndex, entity)
            // Removal is reported before insertion, the same order data was changed in.
            notifyItemRemoved(index)
            notifyItemInserted(targetIndex)
        }
    }


}
