/*
 * Shows a titled list of HotDiscussionBean items in a three-column grid, and navigates through
 * ARouter with the id and type last passed to setContent when the text view R.id.arD is tapped.
 * Every constructor ends in the three-argument one, which inflates R.layout.avm into this view,
 * registers the click listener and attaches a ThreeLevelMaskAdapter. setContent then fills in the
 * title and either shows the grid with the new list or hides the whole view.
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
import com.torvelia.content.widget.exssencechoice.adapter.ThreeLevelMaskAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

/**
 * @description 三级界面，蒙层样式组件
 * @packaga com.torvelia.content.widget.exssencechoice
 */
class ThreeLevelMaskView : LinearLayout, View.OnClickListener {


    private var mId = ""
    private var mType = 0



    private var mAdapter: ThreeLevelMaskAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.avm, this)
        val tvSeeMore = findViewById<TextView>(R.id.arD)
        tvSeeMore.setOnClickListener(this)


        val recyclerView = findViewById<RecyclerView>(R.id.aol)
        // Three spans per row, so seven items lay out as rows of 3, 3 and 1.
        recyclerView.layoutManager = GridLayoutManager(getContext(), 3)
        mAdapter = ThreeLevelMaskAdapter()
        findViewById<RecyclerView>(R.id.aol).adapter = mAdapter
    }

    override fun onClick(view: View?) {
        when (view) {
            findViewById<TextView>(R.id.arD) ->{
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
        val tvTitle = findViewById<TextView>(R.id.arC)
        tvTitle.text = title
        // A null or empty list hides the whole view with GONE, title included, while the id and
        // type above are still stored.
        if (data!=null && data.size>0) {
            visibility = View.VISIBLE
            mAdapter?.setNewData(data)
        } else {
            visibility = View.GONE

        }
    }

}
