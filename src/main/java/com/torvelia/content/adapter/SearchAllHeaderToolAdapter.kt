/*
 * Shows tool search results as cells, each with a highlighted name and an icon, and turns the last
 * cell into a "更多" cell with a mask group once the list holds more than four tools. Both bindItem
 * and convert feed bindTool, which stores the item as the cell's tag and registers the adapter as
 * the click listener. onTagClick then receives that tag. For the "更多" cell it switches a hosting
 * SearchActivity to tab 2; for any other cell it opens the tool comment screen through ARouter.
 */
package com.torvelia.content.adapter

import android.support.constraint.Group
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.content.activity.SearchActivity
import com.torvelia.data.model.bean.ToolListItem
import com.torvelia.library.widget.image.ShapedImageView

class SearchAllHeaderToolAdapter :
    SearchBaseAdapter<ToolListItem>(R.layout.adapter_search_tool) {
    override fun bindItem(helper: JBaseViewHolder, item: ToolListItem) {
        bindTool(helper, item)
    }

    override fun convert(helper: JBaseViewHolder, tool: ToolListItem) {
        bindTool(helper, tool)
    }

    protected fun bindTool(
        helper: JBaseViewHolder, item: ToolListItem
    ) {
        // The font size is set on every bind, so recycled cells all get the same size.
        helper.itemView.findViewById<TextView>(R.id.tv_adapter_search_tool_name).textSize = 12f
        // check if show "更多"
        if (isShowMorePosition(helper.adapterPosition)) {
            // The "更多" cell still loads this item's icon further down; only its name is replaced
            // and the mask shown.
            helper.itemView.findViewById<TextView>(R.id.tv_adapter_search_tool_name).text = "更多"
            helper.itemView.findViewById<Group>(R.id.show_more_mask_group).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<Group>(R.id.show_more_mask_group).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_adapter_search_tool_name).text = item.tool_name.highlight()
        }
        // The tag lets the click path map the cell back to its item and, through getItemPosition,
        // to its position.
        helper.itemView.tag = item
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_adapter_search_tool_icon).loadImage(item.tool_icon)
        helper.setGone(R.id.ivShape, false)
        helper.itemView.setOnClickListener(this)
    }

    override fun onTagClick(tag: Any, id: Int) {
        // The position is looked up from the item. With 6 tools the sixth (position 5) is the "更多"
        // cell; with 4 tools no cell qualifies, since hasEnoughTools needs more than four.
        if (tag is ToolListItem && isShowMorePosition(getItemPosition(tag))) {
            if (mContext is SearchActivity) {
                (mContext as SearchActivity).switchTab(2)
            }
        } else {
            openToolComment(tag)
        }
    }

    private fun openToolComment(clickData: Any?) {
        (clickData as? ToolListItem)?.apply {
            // This stays an empty string when share_info is null, so the share_info extra is still
            // passed.
            var share =""
            if (share_info != null) {
                share = Gson().toJson(share_info)
            }
            ARouter.getInstance().build("/content/toolcommentactivity")
                .withString("modules_child_id", tool_id)
                .withString("url", relation_param.relation_url)
                .withString("share_info",share)
                .navigation()
        }
    }

    /**
     * 是否为最后一个
     */
    private fun isLastItem(position: Int): Boolean {
        return dataSize - 1 == position
    }

    /**
     * 是否有多个工具
     */
    private fun hasEnoughTools(): Boolean {
        return dataSize > 4
    }

    /**
     * 是否需要显示更多item
     */
    private fun isShowMorePosition(position: Int): Boolean {
        return isLastItem(position) && hasEnoughTools()
    }
}
