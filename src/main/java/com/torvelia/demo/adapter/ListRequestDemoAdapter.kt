/*
 * Binds each AssistInfo row of item_assist_info by writing its game_name into tv_desc, looking the
 * view up on the row itself.
 */
package com.torvelia.demo.adapter

import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.demo.R

class ListRequestDemoAdapter : JBaseAdapter<AssistInfo>(R.layout.item_assist_info) {
    override fun bindItem(helper: JBaseViewHolder, item: AssistInfo) {
        helper.itemView.findViewById<TextView>(R.id.tv_desc).text = item.game_name
    }
}
