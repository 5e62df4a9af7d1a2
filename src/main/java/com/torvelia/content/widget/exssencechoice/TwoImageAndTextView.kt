/*
 * Shows a titled list of HotDiscussionBean items in a two-column grid backed by a
 * TwoImageAndTextAdapter, with no click handling. Each constructor leads to the three-argument
 * one, which inflates R.layout.avr into this view and then finds the grid R.id.ant inside it.
 * setContent sets the title and either passes the list on or hides the view.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.TwoImageAndTextAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

/**
 * @packaga com.torvelia.content.widget.exssencechoice
 */
class TwoImageAndTextView : LinearLayout {


    private var mId = ""
    private var mType = 0



    private var mAdapter: TwoImageAndTextAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.avr, this)


        val recyclerView = findViewById<RecyclerView>(R.id.ant)
        recyclerView.layoutManager = GridLayoutManager(getContext(), 2)
        mAdapter = TwoImageAndTextAdapter()
        findViewById<RecyclerView>(R.id.ant).adapter = mAdapter
    }


    fun setContent(title: String, id: String, type: Int, data: ArrayList<HotDiscussionBean>?) {
        mId = id
        mType = type
        val tvTitle = findViewById<TextView>(R.id.arE)
        tvTitle.text = title
        // Null or an empty list sets GONE, and only a later call with items brings the view back
        // to VISIBLE.
        if (data!=null && data.size>0) {
            visibility = View.VISIBLE
            mAdapter?.setNewData(data)
        } else {
            visibility = View.GONE

        }
    }

}
