/*
 * Shows a titled block of icons. The constructor inflates the layout and puts an IconTextAdapter
 * in a five-column grid. setIconData later fills the title and hands the list to that adapter, or
 * hides the whole view when there is nothing to show.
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
import com.torvelia.content.widget.exssencechoice.adapter.IconTextAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

class IconView : LinearLayout {

    private var mType = 0
    private var mId = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.auV, this)
        findViewById<RecyclerView>(R.id.aog).layoutManager = GridLayoutManager(getContext(), 5)
        iconAdapter = IconTextAdapter()
        findViewById<RecyclerView>(R.id.aog).adapter = iconAdapter
    }

    /**
     * This is declared after the constructor, but as a property initializer it runs before the
     * constructor body, so the adapter created there is kept.
     */
    private var iconAdapter: IconTextAdapter? = null
    public fun setIconData(title: String, id: String, type: Int, items: ArrayList<HotDiscussionBean>?) {
        mId = id
        this.mType = type
        findViewById<TextView>(R.id.aqD).text = title
        // A null or empty list hides the view and leaves the adapter's earlier rows in place; the
        // title text is updated either way.
        if (items != null && items.size > 0) {
            this.visibility = View.VISIBLE
            iconAdapter?.setNewData(items)
        } else {
            this.visibility = View.GONE
        }
    }
}
