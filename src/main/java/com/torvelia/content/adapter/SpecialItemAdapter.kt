/*
 * Binds each special section: it sets the title, then fills the row's AutoHeightGridView with a
 * sub-adapter chosen by item.type. TYPE_PIC uses GridItemImgAdapter, TYPE_3X3 uses
 * GridItemAdapter, and any other type uses GridItemAdapter in two columns. Every branch attaches
 * the adapter before calling setContent with item.data. Each bind also installs a grid item-click
 * listener whose handler does nothing.
 */
package com.torvelia.content.adapter

import android.view.View
import android.widget.TextView

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.content.R
import com.torvelia.content.activity.SpecialActivity
import com.torvelia.content.widget.special.AutoHeightGridView
import com.torvelia.data.model.bean.content.special.SpecialItemBean

class SpecialItemAdapter : JBaseAdapter<SpecialItemBean>(R.layout.item_special) {

    override fun bindItem(helper: JBaseViewHolder, item: SpecialItemBean) {
        val title = helper.itemView.findViewById<TextView>(R.id.tvSpecialTitle)
        title.text = item.title
        val subAdapter:GridItemAdapter
        // In this branch a local val with the same name shadows the outer subAdapter, because the
        // image adapter has a different type.
        if (item.type==SpecialActivity.TYPE_PIC){
            //图文类型
            val subAdapter = GridItemImgAdapter(mContext)
            helper.itemView.findViewById<AutoHeightGridView>(R.id.autoHeightGridView).setAdapter(subAdapter)
            subAdapter.setContent(item.data)
        }else if (item.type==SpecialActivity.TYPE_3X3){
            //常规
            subAdapter = GridItemAdapter(mContext)
            helper.itemView.findViewById<AutoHeightGridView>(R.id.autoHeightGridView).setAdapter(subAdapter)
            subAdapter.setContent(item.data)
        }else{
            //常规
            subAdapter = GridItemAdapter(mContext)
            // Only this fallback branch sets a column count here. The other two branches leave the
            // grid's column setting as it already is.
            helper.itemView.findViewById<AutoHeightGridView>(R.id.autoHeightGridView).setNumColumns(2)
            helper.itemView.findViewById<AutoHeightGridView>(R.id.autoHeightGridView).setAdapter(subAdapter)
            subAdapter.setContent(item.data)
        }
        // A new listener object is attached on every bind, and its onItemClick body does nothing.
        helper.itemView.findViewById<AutoHeightGridView>(R.id.autoHeightGridView).setOnItemClickListener(object : AutoHeightGridView.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
            }
        })
    }
}
