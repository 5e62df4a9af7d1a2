/*
 * Binds InsertToolEntity groups. Each row has a title and a nested four-column grid of tools,
 * driven by an InsertToolItemAdapter.
 */
package com.torvelia.content.adapter

import android.support.v7.widget.GridLayoutManager
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.data.model.bean.InsertToolEntity
import kotlinx.android.synthetic.main.item_insert_tool.view.*

class InsertToolAdapter : JBaseAdapter<InsertToolEntity>(R.layout.item_insert_tool) {

    private var listener: InsertToolItemAdapter.OnToolIconClickListener? = null

    override fun bindItem(helper: JBaseViewHolder, item: InsertToolEntity) {
        helper.itemView.apply {
            tv_game_name.text = item.title
            // A holder builds its inner adapter only on its first bind. Recycled holders keep that
            // adapter and only swap in new data.
            if (helper.itemView.tool_recycler.adapter == null) {
                helper.itemView.tool_recycler.layoutManager = GridLayoutManager(mContext, 4)
                val itemToolAdapter = InsertToolItemAdapter()
                // The listener is copied only when an inner adapter is made. So
                // setOnToolIconClickListener must be called before rows first bind.
                listener?.let {
                    itemToolAdapter.setListener(it)
                }
                helper.itemView.tool_recycler.adapter = itemToolAdapter
                itemToolAdapter.setNewData(item.list)
            } else {
                // The cast holds because the branch above is the only place that sets this
                // adapter.
                val itemToolAdapter = helper.itemView.tool_recycler.adapter as InsertToolItemAdapter
                itemToolAdapter.setNewData(item.list)
            }
        }
    }

    fun setOnToolIconClickListener(listener: InsertToolItemAdapter.OnToolIconClickListener) {
        this.listener = listener
    }
}
