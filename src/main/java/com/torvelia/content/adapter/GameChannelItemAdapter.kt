/*
 * Shows GameInfo rows through gameGroupItemView, passing in the edit-mode flag and the adapter
 * itself. Long presses on the inner layout go to OnItemLongClickListener, together with the
 * holder.
 */
package com.torvelia.content.adapter

import android.support.constraint.ConstraintLayout
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.data.model.bean.GameInfo
import kotlinx.android.synthetic.main.item_game_channel.view.*

class GameChannelItemAdapter : JBaseAdapter<GameInfo>(R.layout.item_game_channel) {

    // This flag is read only in bindItem, so a change affects only rows that are bound after it.
    private var showDelete = false
    var longClickListener: OnItemLongClickListener? = null
        private set

    override fun bindItem(helper: JBaseViewHolder, item: GameInfo) {
        helper.itemView.apply {

            gameGroupItemView.bindData(item, showDelete, this@GameChannelItemAdapter)

            gameGroupItemView.findViewById<ConstraintLayout>(R.id.game_group_item_layout).setOnLongClickListener {
                longClickListener?.onItemLongClick(helper)
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }

        }
    }

    fun setEditMode(showDelete: Boolean) {
        // Nothing is redrawn here. The caller must refresh the rows to show or hide the delete
        // controls.
        this.showDelete = showDelete
    }

    fun setItemLongClickListener(listener: OnItemLongClickListener) {
        longClickListener = listener
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(holder: JBaseViewHolder)
    }
}
