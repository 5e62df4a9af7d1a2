/*
 * A titled section that shows HotDiscussionBean items in a three-column grid. init creates the
 * GridLayoutManager and adapter once, and bindContent sets the title and passes each list to that
 * adapter. A null or empty list hides the section.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.ThreeImageAndTextAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

class ThreeImageAndTextView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrSet, defStyleAttr) {

    private var mId = ""
    private var mType = 0

    private var adapter: ThreeImageAndTextAdapter? = null

    init {
        inflate(context, R.layout.avl, this)
        findViewById<RecyclerView>(R.id.ant).run {
            // The span count of 3 puts items side by side in rows of three. For example, 5 items
            // fill one full row and two cells of a second row.
            layoutManager = GridLayoutManager(context, 3)
            this@ThreeImageAndTextView.adapter = ThreeImageAndTextAdapter()
            // The qualified name stores the adapter in this view's field; a bare adapter inside
            // run would be the RecyclerView's own property.
            adapter = this@ThreeImageAndTextView.adapter
        }
    }

    fun bindContent(title: String, id: String, type: Int, dataList: ArrayList<HotDiscussionBean>?) {
        mId = id
        mType = type
        findViewById<TextView>(R.id.arE).text = title
        // An empty or null list hides the view and leaves the adapter's old data untouched.
        if (dataList != null && dataList.size > 0) {
            visibility = View.VISIBLE
            adapter?.setNewData(dataList)
        } else {
            visibility = View.GONE
        }
    }

}
