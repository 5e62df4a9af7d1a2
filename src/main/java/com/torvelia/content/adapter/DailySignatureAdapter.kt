/*
 * Shows one row per month: a "year.month" heading above a nested three-column grid of that month's
 * days, filled by DaySignGroupItemAdapter.
 */
package com.torvelia.content.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.data.model.bean.ucenter.DateEntity

class DailySignatureAdapter : JBaseAdapter<DateEntity>(R.layout.item_daily_signature) {

    override fun bindItem(helper: JBaseViewHolder, item: DateEntity) {
        helper.itemView.findViewById<TextView>(R.id.tv_date).text = "${item.year}.${item.month}"
        // The nested list is set up once per row view. When a recycled row already has its
        // adapter, only the data is swapped, so the cast relies on this adapter being the only one
        // ever installed here.
        if (helper.itemView.findViewById<RecyclerView>(R.id.group_list).adapter == null) {
            helper.itemView.findViewById<RecyclerView>(R.id.group_list).layoutManager = GridLayoutManager(mContext, 3)
            val adapter = DaySignGroupItemAdapter()
            helper.itemView.findViewById<RecyclerView>(R.id.group_list).adapter = adapter
            adapter.setNewData(item.month_list)
        } else {
            val adapter = helper.itemView.findViewById<RecyclerView>(R.id.group_list).adapter as DaySignGroupItemAdapter
            adapter.setNewData(item.month_list)
        }
    }
}
