/*
 * Shows a titled list of HotDiscussionBean items in a two-column grid backed by a
 * HotDiscussionAdapter, and opens a route through ARouter when the text view R.id.apK is tapped.
 * Every constructor reaches the three-argument one, which inflates R.layout.avs into this view,
 * stretches its ConstraintLayout to the screen width, registers the click listener and attaches
 * the adapter. setContent stores the id and type that the click sends as extras, sets the title,
 * and shows or hides the view depending on whether the list has items.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.content.R
import com.torvelia.content.adapter.HotDiscussionAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

/**
 * @description 三级界面，图文样式
 * @packaga com.torvelia.content.widget.exssencechoice
 */
class TowTowStyleView : LinearLayout, View.OnClickListener {


    private var mId = ""
    private var mType = 0



    private var mAdapter: HotDiscussionAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)

    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.avs, this)
        // The inflated container's params are rewritten with the full screen width in pixels from
        // ScreenUtils. Assigning them back is what makes the new width take effect in layout.
        val layoutParams = findViewById<ConstraintLayout>(R.id.amv).layoutParams
        if (layoutParams!=null) {
            layoutParams.width = ScreenUtils.getScreenWidth()
            findViewById<ConstraintLayout>(R.id.amv).layoutParams = layoutParams
        }
        findViewById<TextView>(R.id.apK).setOnClickListener(this)


        val recyclerView = findViewById<RecyclerView>(R.id.anZ)
        // Two spans per row, so five items give rows of 2, 2 and 1.
        recyclerView.layoutManager = GridLayoutManager(getContext(), 2)
        mAdapter = HotDiscussionAdapter()
        findViewById<RecyclerView>(R.id.anZ).adapter = mAdapter
    }

    override fun onClick(view: View?) {
        when (view) {
            findViewById<TextView>(R.id.apK) ->{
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
        val tvTitle = findViewById<TextView>(R.id.apL)
        tvTitle.text = title

        if (data!=null && data.size>0) {
            visibility = View.VISIBLE
            mAdapter?.setNewData(data)
        } else {
            visibility = View.GONE

        }
    }

}
