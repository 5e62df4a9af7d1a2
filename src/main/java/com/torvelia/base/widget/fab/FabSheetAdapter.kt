/*
 * Binds FabSheetInfo rows against one remembered module_id: the matching row shows its indicator,
 * a bold title and a tinted background, and all others are plain. Every selection change rebinds
 * the whole list through notifyDataSetChanged, and loading data selects its first entry.
 */
package com.torvelia.base.widget.fab

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.getContextColor
import com.torvelia.data.model.bean.FabSheetInfo

class FabSheetAdapter : JBaseAdapter<FabSheetInfo>(R.layout.item_fab_sheet) {
    private var selectedModuleId = ""

    override fun bindItem(holder: JBaseViewHolder, info: FabSheetInfo) {
        val selected = selectedModuleId == info.module_id
        holder.itemView.findViewById<View>(R.id.fab_item_indicator).visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<TextView>(R.id.fab_item_title).apply {
            setTypeface(if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            text = info.module_name
        }
        // Color 0 is fully transparent, so a recycled row that was once selected loses its tint.
        holder.itemView.setBackgroundColor(if (selected) getContextColor(mContext, R.color.fab_sheet_item_selected) else 0)
    }

    fun setSelectedModuleId(moduleId: String) {
        selectedModuleId = moduleId
        notifyDataSetChanged()
    }

    override fun setNewData(data: List<FabSheetInfo>?) {
        super.setNewData(data)
        // Null or empty data keeps the previous selection id.
        if (data != null && data.isNotEmpty()) setSelectedModuleId(data[0].module_id)
    }
}
