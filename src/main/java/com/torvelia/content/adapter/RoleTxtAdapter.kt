/*
 * Binds each TxtDataBean into a row, putting its title in tv_title and its data in tv_content.
 */
package com.torvelia.content.adapter

import android.widget.TextView
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.data.model.bean.elementunit.TxtDataBean

class RoleTxtAdapter : JBaseAdapter<TxtDataBean>(R.layout.atf) {
    /**
     * Both views are set on every bind, so a recycled row never keeps old text.
     */
    override fun bindItem(helper: JBaseViewHolder, txtDataBean: TxtDataBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = txtDataBean.title
        helper.itemView.findViewById<TextView>(R.id.tv_content).text = txtDataBean.data
    }
}
