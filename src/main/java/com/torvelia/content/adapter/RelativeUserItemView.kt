/*
 * Shows related users as a grid inside a LinearLayout that inflates its own layout, and opens the
 * tapped user's profile.
 */
package com.torvelia.content.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.base.navigateWithParams
import com.torvelia.content.R
import com.torvelia.content.widget.special.AutoHeightGridView
import com.torvelia.data.model.bean.ucenter.UsersListBean
import kotlinx.android.synthetic.main.view_relative_user_item.view.*

class RelativeUserItemView(context: Context) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_relative_user_item, this, true)
    }

    fun bindData(list: ArrayList<UsersListBean>?) {
        // Each call installs a new adapter and listener over the list passed in, replacing the
        // previous ones.
        val adapter = GridUserItemAdapter(context)
        grid_view.setAdapter(adapter)
        adapter.setContent(list)
        grid_view.setOnItemClickListener(object : AutoHeightGridView.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // Every tap navigates, with no type check; with a null list, the user_id sent is
                // null.
                val userId = list?.get(i)?.userId
                navigateWithParams("/ucenter/activity/profile_detail",arrayOf("user_id"),userId)
            }
        })
    }

}
