/*
 * Binds related-game search results, showing each game's icon and highlighted name and hiding the
 * apQ view. Each row stores its GameInfo as the view tag and uses the adapter as its click
 * listener. onTagClick then receives that tag and opens the game detail screen with game_id.
 */
package com.torvelia.content.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.library.widget.image.ShapedImageView

class SearchRelativeGameAdapter : SearchBaseAdapter<GameInfo>(R.layout.atg) {

    override fun bindItem(helper: JBaseViewHolder, item: GameInfo) {
        bindGameItem(helper, item)
    }

    override fun convert(holder: JBaseViewHolder, item: GameInfo) {
        bindGameItem(holder, item)
    }

    protected fun bindGameItem(helper: JBaseViewHolder, item: GameInfo) {
        val icon = helper.itemView.findViewById<ShapedImageView>(R.id.akY)
        icon.loadImage(item.icon)

        helper.itemView.findViewById<TextView>(R.id.apR).text = item.game_name.highlight()
        helper.setGone(R.id.apQ, false)
        // The tag carries the item to onTagClick, so the click handler needs no position lookup.
        helper.itemView.tag = item
        helper.itemView.setOnClickListener(this)
    }

    override fun onTagClick(tag: Any, position: Int) {
        // Tags of any other type are ignored.
        if (tag is GameInfo){
            ARouter.getInstance().build("/content/activity/game_detail_home")
                .withString("game_id", tag.game_id)
                .navigation()
        }
    }

}
