/*
 * Binds related-tool search results, showing each tool's icon, its highlighted name and its plain
 * game name. Each row keeps its ToolListItem as the view tag, with the adapter as the click
 * listener. On tap, onTagClick opens the tool comment screen with the tool id, the relation URL
 * and the share info as a JSON string.
 */
package com.torvelia.content.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.ToolListItem
import com.torvelia.library.widget.image.ShapedImageView

class SearchRelativeToolAdapter : SearchBaseAdapter<ToolListItem>(R.layout.atj) {

    override fun bindItem(helper: JBaseViewHolder, item: ToolListItem) {
        bindToolItem(helper, item)
    }

    override fun convert(holder: JBaseViewHolder, item: ToolListItem) {
        bindToolItem(holder, item)
    }

    protected fun bindToolItem(helper: JBaseViewHolder, item: ToolListItem) {
        val icon = helper.itemView.findViewById<ShapedImageView>(R.id.akZ)
        icon.loadImage(item.tool_icon)

        helper.itemView.findViewById<TextView>(R.id.apT).text = item.tool_name.highlight()
        helper.itemView.findViewById<TextView>(R.id.apS).text = item.game_name
        // Storing the item as the tag lets onTagClick read the tapped tool directly.
        helper.itemView.tag = item
        helper.itemView.setOnClickListener(this)
    }

    override fun onTagClick(tag: Any, position: Int) {
        if (tag is ToolListItem) {
            // Absent share info is sent as an empty string rather than null, so the extra is
            // always set.
            var shareInfo = ""
            if (tag.share_info != null) {
                // A new Gson instance serializes share_info on each tap.
                shareInfo = Gson().toJson(tag.share_info)
            }

            ARouter.getInstance().build("/content/toolcommentactivity")
                .withString("modules_child_id", tag.tool_id)
                .withString("url", tag.relation_param.relation_url)
                .withString("share_info", shareInfo)
                .navigation()
        }
    }

}
