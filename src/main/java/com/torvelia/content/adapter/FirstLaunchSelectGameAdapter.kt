/*
 * Shows each GameInfo as an icon and a name. A tap on the whole item is handed to the host through
 * the adapter's child-click handling.
 */
package com.torvelia.content.adapter

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.GameInfo
import kotlinx.android.synthetic.main.item_first_launch_select_game.view.*

class FirstLaunchSelectGameAdapter : JBaseAdapter<GameInfo>(R.layout.item_first_launch_select_game) {

    override fun bindItem(helper: JBaseViewHolder, item: GameInfo) {
        helper.itemView.apply {
            select_game_icon_iv.loadImage(item.icon)
            select_game_name_tv.text = item.game_name
            //add childView click listener
            helper.addOnClickListener(R.id.select_game_item_layout)
        }
    }
}
