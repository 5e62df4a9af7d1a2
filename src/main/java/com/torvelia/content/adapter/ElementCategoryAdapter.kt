/*
 * Binds a card entry: its page name goes into a text view and the whole CardDataBean goes into a
 * RoleView.
 */
package com.torvelia.content.adapter

import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.data.model.bean.elementunit.CardDataBean
import com.torvelia.library.widget.elementunit.RoleView

class ElementCategoryAdapter : JBaseAdapter<CardDataBean>(R.layout.item_element_category){
    override fun bindItem(
        helper: JBaseViewHolder,
        item: CardDataBean
    ) {
        // Each lookup is followed by ?.run, so a row layout lacking either view skips that step
        // instead of binding it.
        helper.itemView?.run {
            findViewById<TextView>(R.id.tv_page_name)?.run {
                text = item.page_name
            }
        }
        helper.itemView?.run {
            findViewById<RoleView>(R.id.role_view)?.run {
                setCardData(item)
            }
        }
    }
}
