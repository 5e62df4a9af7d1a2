/*
 * Shows a titled list of HotDiscussionBean items in a three-column grid backed by a
 * ThreeTextAdapter, with no click handling of its own. Every constructor delegates to the
 * three-argument one, which inflates R.layout.avn into this view before it looks up the grid.
 * setContent writes the title and either hands the list to the adapter or hides the view.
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
import com.torvelia.content.widget.exssencechoice.adapter.ThreeTextAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

/**
 * @packaga com.torvelia.content.widget.exssencechoice
 */
class ThreeTextView : LinearLayout {


    private var mId = ""
    private var mType = 0



    private var mAdapter: ThreeTextAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.avn, this)


        val recyclerView = findViewById<RecyclerView>(R.id.ant)
        recyclerView.layoutManager = GridLayoutManager(getContext(), 3)
        mAdapter = ThreeTextAdapter()
        findViewById<RecyclerView>(R.id.ant).adapter = mAdapter
    }


    fun setContent(title: String, id: String, type: Int, data: ArrayList<HotDiscussionBean>?) {
        mId = id
        mType = type
        val tvTitle = findViewById<TextView>(R.id.arE)
        tvTitle.text = title
        // Only a non-empty list makes the view VISIBLE. Null or empty sets GONE, so the view takes
        // no space in its parent.
        if (data!=null && data.size>0) {
            visibility = View.VISIBLE
            mAdapter?.setNewData(data)
        } else {
            visibility = View.GONE

        }
    }

}
