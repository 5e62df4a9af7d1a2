/*
 * Shows a titled, horizontally scrolling two-row grid of HotDiscussionBean items stretched to
 * screen width, plus a text view that opens the "/content/recent/update/activity" route through
 * ARouter. setData stores the title, id and items. onClick sends that stored id as the "id" extra,
 * so a tap before setData sends an empty id.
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
import com.torvelia.content.widget.exssencechoice.adapter.NearUpdateAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

class NearUpdateView : LinearLayout, View.OnClickListener {

    private var mId: String = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.auY, this)
        // Span count 2 with horizontal orientation lays items out in two rows that scroll
        // sideways; LinearLayout.HORIZONTAL has the same value as RecyclerView's horizontal
        // constant.
        findViewById<RecyclerView>(R.id.arL).layoutManager = GridLayoutManager(getContext(), 2, LinearLayout.HORIZONTAL, false)
        nearAdapter = NearUpdateAdapter()
        findViewById<RecyclerView>(R.id.arL).adapter = nearAdapter

        findViewById<TextView>(R.id.arH).setOnClickListener(this)

        findViewById<ConstraintLayout>(R.id.ane).layoutParams?.apply {
            width = ScreenUtils.getScreenWidth()
            findViewById<ConstraintLayout>(R.id.ane).layoutParams = this
        }
    }

    private var nearAdapter: NearUpdateAdapter? = null

    public fun setData(title: String, id: String, items: ArrayList<HotDiscussionBean>?) {
        findViewById<TextView>(R.id.arI).text = title
        // The id is stored even when the list is empty and the view is hidden.
        mId = id
        if (items != null && items.size > 0) {
            this.visibility = View.VISIBLE
            nearAdapter?.setNewData(items)
        } else {
            this.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Compares by identity against a fresh lookup, so only taps on that text view navigate.
        if (v == findViewById<TextView>(R.id.arH)) {
            ARouter.getInstance().build("/content/recent/update/activity")
                    .withString("id", mId)
                    .navigation()
        }
    }

}
