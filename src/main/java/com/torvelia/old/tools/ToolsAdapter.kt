/*
 * Binds a sectioned list of tools into item rows and header rows, and lets the user move tools
 * between sections. Header rows show an edit/finish label and a subtitle based on editMode, and
 * the mine header's edit button passes the whole data list to toolView. Each tool row's add/delete
 * icon calls moveItem, which either moves the entry at once or asks for confirmation first; both
 * paths end in moveItemTo. The isExpanded flag on an entry decides the target index and the dialog
 * case, and each move done by moveItemTo flips it.
 */
package com.torvelia.old.tools

import android.app.Activity
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.model.bean.ToolInfo
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.old.R

open class ToolsAdapter(private val activity: Activity, var toolView: IAllToolView) :
        AbsToolsAdapter(R.layout.item_tool, R.layout.item_tool_head,
                ArrayList<ToolSectionEntity>()) {
    /**
     * Read on every bind, so rows already on screen change only when they are bound again.
     */
    var editMode = false
    /**
     * Used as the row container's layout width in pixels when a tool row is bound.
     */
    var width = 4
    /**
     * Sets both sides of the square thumbnail. It takes width's value at construction (4) and does
     * not follow later changes to width.
     */
    var itemSize = width

    override fun convertItem(helper: BaseViewHolder, itemEntity: ToolSectionEntity?) {
        convert(helper, itemEntity)

        // In edit mode, convert has just set the delete icon. This replaces it with the add icon
        // for rows bound through convertItem.
        if (editMode) {
            helper.itemView.findViewById<ImageView>(R.id.img_add_or_del).setImageResource(R.drawable.ic_add)
        }

    }


    override fun convertSectionHead(helper: BaseViewHolder, itemEntity: ToolSectionEntity?) {

        helper.itemView.findViewById<TextView>(R.id.tv_title).text = itemEntity!!.header
        if (editMode) {
            helper.itemView.findViewById<TextView>(R.id.tv_edit).text = activity.getString(R.string.finish)
            helper.itemView.findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_edit).text = activity.getString(R.string.edit)
            helper.itemView.findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
        }

        // The mine header gets 16dp top padding and a visible edit button. Any other header gets
        // 48dp top padding and no edit button.
        if (itemEntity.isMineHeader) {
            helper.itemView.findViewById<TextView>(R.id.tv_sub_title).text = activity.getString(R.string.tool_mine_sub_title)

            helper.itemView.findViewById<TextView>(R.id.tv_title).setPadding(helper.itemView.findViewById<TextView>(R.id.tv_title).paddingLeft,
                    ConvertUtils.dp2px(16f), helper.itemView.findViewById<TextView>(R.id.tv_title).paddingRight,
                    ConvertUtils.dp2px(16f))
            helper.itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE

            helper.itemView.findViewById<TextView>(R.id.tv_edit).setOnClickListener {
                toolView.showToolSections(mData)
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_sub_title).text = activity.getString(R.string.tool_other_sub_title)
            helper.itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_title).setPadding(helper.itemView.findViewById<TextView>(R.id.tv_title).paddingLeft,
                    ConvertUtils.dp2px(48f), helper.itemView.findViewById<TextView>(R.id.tv_title).paddingRight,
                    ConvertUtils.dp2px(16f))
        }

    }


    override fun convert(helper: BaseViewHolder?, itemEntity: ToolSectionEntity?) {

        // Glide shows the fallback drawable when this icon model is null.
        val value = itemEntity!!.t.toolIcon

        helper!!.itemView.findViewById<TextView>(R.id.tvToolName)
                .text = itemEntity.t.toolName

        Glide.with(activity)
                .load(value)
                .apply(RequestOptions().fallback(R.drawable.ic_tool_default))
                .into(helper.itemView.findViewById<ShapedImageView>(R.id.ivMapThumbnail))

        if (editMode) {
            helper.itemView.findViewById<ImageView>(R.id.img_add_or_del).visibility = View
                    .VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.img_add_or_del).setImageResource(R
            .drawable.ic_delete)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.img_add_or_del).visibility = View.GONE
        }

        // The badge appears only when isNew is exactly the string "1".
        if ("1" == itemEntity.t.isNew) {
            helper.itemView.findViewById<ImageView>(R.id.img_new).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.img_new).visibility = View
                    .GONE
        }

        helper.itemView.findViewById<ConstraintLayout>(R.id.tools_layout).layoutParams.width = width
        helper.itemView.findViewById<ShapedImageView>(R.id.ivMapThumbnail).layoutParams.width = itemSize
        helper.itemView.findViewById<ShapedImageView>(R.id.ivMapThumbnail).layoutParams.height = itemSize

        helper.itemView.findViewById<ImageView>(R.id.img_add_or_del).setOnClickListener { v ->
            moveItem(itemEntity)
        }
        // Taps open tool details only outside edit mode. The second argument is the inverse of the
        // entry's isExpanded flag.
        helper.itemView.setOnClickListener { v ->
            if (!editMode) {
                val toolInfo = itemEntity.t as ToolInfo
                toolView.showToolInfo(toolInfo, !itemEntity.isExpanded)
            }
        }

    }

    fun moveItem(item: ToolSectionEntity) {
        // The insertion index is the first entry that is neither expanded nor the mine header.
        val mineTitlePos = data.indexOfFirst { !it.isExpanded && !it.isMineHeader }
        val postion = data.indexOf(item)
        // The item is the only one between the mine header and the next header
        if (item.isExpanded && data[postion + 1].isHeader && !data[postion + 1].isMineHeader
                && data[postion - 1].isHeader && data[postion - 1]
                        .isMineHeader) {
            // Only in this case is the user asked to confirm before the move. Every other case
            // moves at once.
            showMoveDialog(item, postion, mineTitlePos)
        } else {
            moveItemTo(item, postion, mineTitlePos)
        }
    }

    fun moveItemToFirst(item: ToolSectionEntity) {
        // Inserts at index 1, directly after the entry at index 0.
        moveItemTo(item, data.indexOf(item), 1)
    }

    fun showMoveDialog(item: ToolSectionEntity, postion: Int, mineTitlePos: Int) {
        val info = DialogInfo()
        info.message = activity.getString(R.string.tool_move_dialog_message)
        info.title = activity.getString(R.string.tool_move_dialog_title)
        DialogUtils.showInfoDialog(activity, info, object : IDialogClick() {
            // The move runs only when the user confirms, and toolView.showLoading5() runs after
            // it.
            override fun onClick() {
                moveItemTo(item, postion, mineTitlePos)
                toolView.showLoading5()
            }
        })
    }

    fun moveItemTo(item: ToolSectionEntity, postion: Int, mineTitlePos: Int) {
        // Skips index 0 and the -1 that indexOf returns for an entry that is not in data.
        if (postion > 0) {
            data.remove(item)
            // Flipping isExpanded changes how moveItem and the row's click handler treat this
            // entry afterwards.
            item.isExpanded=!item.isExpanded
            data.add(mineTitlePos, item)
            // For example, an entry at 5 moved to 3 is reported as removed at 5 and inserted at 3,
            // so the list animates those two changes instead of redrawing every row.
            notifyItemRemoved(postion)
            notifyItemInserted(mineTitlePos)
        }
    }
}
