/*
 * A titled section that lists HotDiscussionBean items in a vertical RecyclerView. init inflates
 * the layout, wires the apI header as a click target and creates the adapter once. bindContent
 * pushes each new list into that adapter and keeps the id and type. onClick later forwards that id
 * and type to the "more" screen.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.OneThreeStyleAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

class OneThreeStyleView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrSet, defStyleAttr), View.OnClickListener {

    private var mId = ""
    private var mType = 0

    /**
     * This is kept in a field so bindContent can hand new data to the same adapter the
     * RecyclerView already holds.
     */
    private var adapter: OneThreeStyleAdapter? = null

    init {
        inflate(context, R.layout.ava, this)
        findViewById<TextView>(R.id.apI).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.anY).run {
            layoutManager = LinearLayoutManager(context)
            // Inside run, a bare adapter means the RecyclerView's property, so the qualified name
            // is needed to store the instance in this view's field.
            this@OneThreeStyleView.adapter = OneThreeStyleAdapter()
            adapter = this@OneThreeStyleView.adapter
        }
    }

    fun bindContent(title: String, id: String, type: Int, dataList: ArrayList<HotDiscussionBean>?) {
        mId = id
        mType = type
        findViewById<TextView>(R.id.apJ).text = title
        // A null or empty list hides the whole section instead of showing an empty list. The
        // adapter then keeps whatever it last held.
        if (dataList != null && dataList.size > 0) {
            visibility = View.VISIBLE
            adapter?.setNewData(dataList)
        } else {
            visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // The id and type come from the most recent bindContent. Before any bind they are still ""
        // and 0.
        if (v == findViewById<TextView>(R.id.apI)) {
            ARouter.getInstance()
                    .build("/content/block/more/activity")
                    .withString("id", mId)
                    .withInt("type", mType)
                    .navigation()
        }
    }

}
