/*
 * Renders a row of MLevelDataItem titles in which one position at a time is marked as selected,
 * using the title_selected color and a visible bottom line, while all others use title_normal and
 * no line. selectedPosition holds that state. A click on an item stores its adapter position,
 * redraws every row so the old selection is cleared, and then reports the item id to the
 * registered listener.
 */
package com.torvelia.content.widget.exssencechoice.adapter

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.getContextColor
import com.torvelia.content.R
import com.torvelia.data.model.bean.MLevelDataItem

/**
 * @package              com.torvelia.content.widget.exssencechoice.adapter
 */
class TitleAdapter : JBaseAdapter<MLevelDataItem> (R.layout.item_title){
    /**
     * selected item position
     */
    var selectedPosition = 0
    /**
     * [OnTitleItemClickListener] instance
     */
    var onItemClickListener : OnTitleItemClickListener? = null
        /**
         * Outside code can assign the listener only through setOnTitleItemClickListener.
         */
        private set
    override fun bindItem(helper: JBaseViewHolder, item: MLevelDataItem) {
        // selectedPosition starts at 0, so the first item shows as selected before any click.
        val color = if (helper.adapterPosition == selectedPosition)
            getContextColor(mContext, R.color.title_selected) else getContextColor(mContext, R.color.title_normal)
        helper.itemView.findViewById<TextView>(R.id.tv_title_text).setTextColor(color)
        helper.itemView.findViewById<TextView>(R.id.tv_title_text).text = item.name
        helper.itemView.findViewById<View>(R.id.view_bottom_line).visibility =
                if (helper.adapterPosition == selectedPosition) View.VISIBLE else View.GONE
        helper.itemView.findViewById<ConstraintLayout>(R.id.cl_title_item).setOnClickListener {
            // The position is read when the click happens rather than captured at bind time, so it
            // matches where the holder is now.
            selectedPosition = helper.adapterPosition
            // Rebinding every row is needed because both the old and the new selected items change
            // appearance.
            notifyDataSetChanged()
            // When no listener has been set, the selection still changes but nothing is reported.
            onItemClickListener?.onTitleItemClick(item.id)
        }
    }

    fun setOnTitleItemClickListener(listener: OnTitleItemClickListener){
        onItemClickListener = listener
    }

    /**
     * Receives the id of the clicked MLevelDataItem.
     */
    interface OnTitleItemClickListener{
        fun onTitleItemClick(id : String)
    }
}
