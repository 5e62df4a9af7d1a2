/*
 * Shows a three-column grid of HotDiscussionBean items. The constructor wires a
 * ThreeTwoStyleAdapter to the inflated grid, and setData either fills it or hides the view.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.ThreeTwoStyleAdapter
import com.torvelia.data.model.bean.HotDiscussionBean

class MorePagerItemView : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.auW, this)
        findViewById<RecyclerView>(R.id.RS).layoutManager = GridLayoutManager(getContext(), 3)
        threeTwoAdapter = ThreeTwoStyleAdapter()
        findViewById<RecyclerView>(R.id.RS).adapter = threeTwoAdapter
    }

    /**
     * Its null initializer runs before the constructor body, so the adapter assigned there is not
     * overwritten.
     */
    private var threeTwoAdapter: ThreeTwoStyleAdapter? = null

    public fun setData(items: ArrayList<HotDiscussionBean>?) {
        // Null and empty lists both make the view GONE without clearing the adapter, so its
        // previous items stay in place.
        if (items != null && items.size > 0) {
            this.visibility = VISIBLE
            threeTwoAdapter?.setNewData(items)
        } else {
            this.visibility = GONE
        }
    }

}
