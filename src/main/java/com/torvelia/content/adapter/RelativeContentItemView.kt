/*
 * Shows related content as a grid inside a LinearLayout that inflates its own layout, and sends
 * grid taps on special or anthology entries to the anthology screen.
 */
package com.torvelia.content.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.content.widget.special.AutoHeightGridView
import com.torvelia.data.model.bean.content.special.RelativeContentBean
import kotlinx.android.synthetic.main.view_relative_content_item.view.*

class RelativeContentItemView(context: Context) : LinearLayout(context) {

    init {
        // Inflating with attachToRoot true makes the layout's views, grid_view among them,
        // children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_relative_content_item, this, true)
    }

    fun bindData(list: ArrayList<RelativeContentBean>?) {
        // Each call installs a fresh adapter and click listener, replacing what the grid held
        // before; taps index into the list passed here.
        val adapter = GridContentItemAdapter(context)
        grid_view.setAdapter(adapter)
        adapter.setContent(list)
        grid_view.setOnItemClickListener(object : AutoHeightGridView.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // With a null list the type is null, so nothing opens; only special and anthology
                // entries navigate, with relation_id sent as course_id.
                val type = list?.get(i)?.type
                if (type == RelativeContentBean.TYPE_SPECIAL || type == RelativeContentBean
                        .TYPE_ANTHOLOGY
                ) {
                    val relationId = list?.get(i)?.relation_id
                    navigateWithParams("/content/activity/anthology",
                        arrayOf("course_id"),
                        relationId
                    )
                }
            }
        })
    }

}
