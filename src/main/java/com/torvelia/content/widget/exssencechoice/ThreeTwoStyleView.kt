/*
 * Shows a titled list of HotDiscussionBean items in a three-column grid backed by a
 * ThreeTwoStyleAdapter, and opens a route through ARouter when the text view R.id.apM is tapped.
 * Construction always runs the three-argument constructor, which inflates R.layout.avo into this
 * view, registers the click listener and attaches the adapter. setContent should run before any
 * tap, because onClick sends whatever id and type setContent last stored.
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
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.ThreeTwoStyleAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

/**
 * @description 三级界面，图文样式
 * @packaga com.torvelia.content.widget.exssencechoice
 */
class ThreeTwoStyleView : LinearLayout, View.OnClickListener {


    private var mId = ""
    private var mType = 0



    private var mAdapter: ThreeTwoStyleAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.avo, this)
        findViewById<TextView>(R.id.apM).setOnClickListener(this)


        val recyclerView = findViewById<RecyclerView>(R.id.aoa)
        recyclerView.layoutManager = GridLayoutManager(getContext(), 3)
        mAdapter = ThreeTwoStyleAdapter()
        findViewById<RecyclerView>(R.id.aoa).adapter = mAdapter
    }

    override fun onClick(view: View?) {
        // The when branch matches by comparing the clicked view with the one found by id, so a tap
        // that arrives from any other view does nothing.
        when (view) {
            findViewById<TextView>(R.id.apM) ->{
                //链接跳转
                ARouter.getInstance()
                        .build("/content/block/more/activity")
                        .withString("id",mId)
                        .withInt("type",mType)
                        .navigation()
            }
        }
    }

    fun setContent(title: String, id: String, type: Int, data: ArrayList<HotDiscussionBean>?) {
        mId = id
        mType = type
        val tvTitle = findViewById<TextView>(R.id.apN)
        tvTitle.text = title

        if (data!=null && data.size>0) {
            visibility = View.VISIBLE
            mAdapter?.setNewData(data)
        } else {
            visibility = View.GONE

        }
    }

}
