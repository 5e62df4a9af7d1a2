/*
 * Shows first-level classification names as a single-select list. On bind, each item's id is
 * compared with the stored selection to set the text view's selected state. Tapping an item first
 * reports it to the optional listener, then stores its id and redraws all rows so the old
 * highlight clears.
 */
package com.torvelia.content.adapter

import android.widget.TextView

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.data.model.bean.bean.ClassificationItemEntity

class AllClassificationAdapter : JBaseAdapter<ClassificationItemEntity>(R.layout.item_all_classification) {

    private var selectId = ""
    private var clickListener: OnListClickListener? = null

    fun setSelectId(selectId: String) {
        this.selectId = selectId
    }

    override fun bindItem(helper: JBaseViewHolder, item: ClassificationItemEntity) {
        val tvMain = helper.getView<TextView>(R.id.tv_first_class_text)
        tvMain.isSelected = item.id == selectId
        helper.setText(R.id.tv_first_class_text, item.name)
        helper.getView<TextView>(R.id.tv_first_class_text).setOnClickListener {
            getOnListClickListener()?.onItemClick(item)
            // A null item id throws here, after the listener has already been told of the tap.
            setSelectId(item.id!!)
            notifyDataSetChanged()
        }
    }

    fun getOnListClickListener() = clickListener

    fun setOnListClickListener(listener: OnListClickListener) {
        this.clickListener = listener
    }

    interface OnListClickListener {
        fun onItemClick(item: ClassificationItemEntity)
    }

}
