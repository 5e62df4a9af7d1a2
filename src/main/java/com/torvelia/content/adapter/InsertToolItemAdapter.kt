/*
 * Binds each ToolListItem into the item_insert_tool row, showing its name and icon, and forwards a
 * tap anywhere on the row to an optional OnToolIconClickListener registered through setListener.
 */
package com.torvelia.content.adapter

import android.view.View
import android.widget.TextView
import com.torvelia.Constants
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.ToolListItem
import com.torvelia.library.widget.image.ShapedImageView

class InsertToolItemAdapter : JBaseAdapter<ToolListItem>(R.layout.item_insert_tool){
    private var listener: OnToolIconClickListener? = null


    override fun bindItem(helper: JBaseViewHolder, item: ToolListItem){
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.tool_name
        // ic_tool_default is shown as the placeholder while the icon URL loads or if it cannot be
        // shown.
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_tool_icon).loadImage(item.tool_icon,placeResId = R.mipmap.ic_tool_default,imageType = Constants.IMAGE_TYPE_50_AND_50)
        helper.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // With no listener set, taps do nothing; the item captured at bind time is the one
                // passed on.
                listener?.onToolIconClick(item)
            }
        })
    }
    interface OnToolIconClickListener {
        fun onToolIconClick(item: ToolListItem)
    }

    fun setListener(listener: OnToolIconClickListener) {
        this.listener = listener
    }
}
