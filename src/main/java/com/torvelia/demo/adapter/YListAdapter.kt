/*
 * Same row binding as ListRequestDemoAdapter, game_name into tv_desc, but written through the
 * holder's setText helper.
 */
package com.torvelia.demo.adapter

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.demo.R

class YListAdapter : JBaseAdapter<AssistInfo>(R.layout.item_assist_info) {
    override fun bindItem(helper: JBaseViewHolder, item: AssistInfo) {
        helper.setText(R.id.tv_desc, item.game_name)
    }

}
