/*
 * Adapter for a row of text tags in which one position is marked selected. A tap moves the mark,
 * rebinds every row and passes the tapped item's id to the registered listener.
 */
package com.torvelia.content.widget.exssencechoice

import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.data.model.bean.MLevelDataItem

class JustFourTextAdapter : JBaseAdapter<MLevelDataItem>(R.layout.atZ) {

    /**
     * Starts at 0, so the first tag shows as selected until a tap or setSelectedPosition changes
     * it.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun getTagClickListener(): OnTagItemClickListener? = tagClickListener

    override fun bindItem(helper: JBaseViewHolder, item: MLevelDataItem) {
        bindTagItem(helper, item)
    }

    private var tagClickListener: OnTagItemClickListener? = null

    protected fun bindTagItem(helper: JBaseViewHolder, item: MLevelDataItem) {
        helper.itemView.isSelected = helper.adapterPosition == selectedPosition
        helper.itemView.findViewById<TextView>(R.id.TZ).text = item.name

        // adapterPosition is read at tap time rather than bind time, so the mark follows the row's
        // current place; the full notifyDataSetChanged rebinds the previously marked row so it
        // loses its selected state.
        helper.itemView.findViewById<TextView>(R.id.TZ).setOnClickListener {
            setSelectedPosition(helper.adapterPosition)
            this.notifyDataSetChanged()
            getTagClickListener()?.onTagClick(item.id)
        }
    }

    fun setTagClickListener(listener: OnTagItemClickListener) {
        this.tagClickListener = listener
    }

    interface OnTagItemClickListener {
        fun onTagClick(id: String)
    }

}
