/*
 * A LinearLayout widget that inflates view_apperciate into itself. It sets head_list up as a
 * horizontal RecyclerView with a HeadAdapter and listens for clicks on stv_apperciate_coin. All
 * three constructors run the same setup after their superclass constructor, so the view can be
 * built from code or from XML.
 */
package com.torvelia.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.base.R
import kotlinx.android.synthetic.main.view_apperciate.view.*

class ApperciateView : LinearLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        // Inflating with this as the root attaches the layout's children to this view. The
        // synthetic accessors on the next lines resolve only after this call.
        LayoutInflater.from(context).inflate(R.layout.view_apperciate, this)
        head_list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        head_list.adapter = HeadAdapter()
        stv_apperciate_coin.setOnClickListener(this)
    }

    // Layout inflation from XML calls this constructor, passing the declared attributes.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_apperciate, this)
        head_list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        head_list.adapter = HeadAdapter()
        stv_apperciate_coin.setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_apperciate, this)
        head_list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        head_list.adapter = HeadAdapter()
        stv_apperciate_coin.setOnClickListener(this)
    }

    // The clicked view is compared with the inflated stv_apperciate_coin child.
    override fun onClick(v: View?) {
        when (v) {
            stv_apperciate_coin -> {

            }
        }
    }

}
