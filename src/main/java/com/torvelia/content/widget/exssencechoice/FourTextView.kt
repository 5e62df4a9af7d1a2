/*
 * Shows a title above a four-column grid of text-only items. setTitleAndItems stores the id and
 * type and sets the title. It then passes a non-empty list to the adapter and shows the view, or
 * hides the view when the list is null or empty.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.FourTextAdapter
import com.torvelia.data.model.bean.HotDiscussionBean
import kotlinx.android.synthetic.main.view_four_text.view.*

/**
 * 4格文字布局
 */
class FourTextView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_four_text, this)
        r_list.layoutManager = GridLayoutManager(context, 4)
        textAdapter = FourTextAdapter()
        r_list.adapter = textAdapter
    }

    // The title, id and type are applied before the list is checked, so a hidden view still
    // carries them.
    fun setTitleAndItems(title:String, id:String, type:Int, list: ArrayList<HotDiscussionBean>?){
        mId = id
        mType = type

        tv_title_text.text = title
        if (list != null && list.isNotEmpty()) {
            visibility = View.VISIBLE
            textAdapter?.setNewData(list)
        } else {
            // The adapter is left as it was, so it keeps its old items while the view is gone.
            visibility = View.GONE
        }
    }

    // These start as an empty string and 0, and only setTitleAndItems changes them.
    private var mId = ""
    private var mType = 0
    private var textAdapter: FourTextAdapter? = null
}
