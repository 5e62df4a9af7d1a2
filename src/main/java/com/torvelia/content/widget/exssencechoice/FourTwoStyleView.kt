/*
 * Shows a titled four-column grid with a "more" link. setTitleAndItems stores the id and type, and
 * tv_more's click sends that pair to the more-content route through ARouter. setTitleAndItems
 * therefore has to run before a click. Otherwise the route gets an empty id and type 0.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.FourTwoStyleAdapter
import com.torvelia.data.model.bean.HotDiscussionBean
import kotlinx.android.synthetic.main.view_four_two_style.view.*

class FourTwoStyleView : LinearLayout, View.OnClickListener {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_four_two_style, this)
        // This view is the only click listener registered, and only on tv_more, so onClick handles
        // just that one view.
        tv_more.setOnClickListener(this)
        rv_42_style_list.layoutManager = GridLayoutManager(context, 4)
        twoStyleAdapter = FourTwoStyleAdapter()
        rv_42_style_list.adapter = twoStyleAdapter
    }

    override fun onClick(v: View?) {
        // when compares the clicked view by equality; any view other than tv_more falls through
        // and does nothing.
        when (v) {
            tv_more -> {
                //更多数据，跳转到更多数据界面就行
                ARouter.getInstance()
                    .build("/content/block/more/activity")
                    .withString("id", mId)
                    .withInt("type", mType)
                    .navigation()
            }
        }
    }

    fun setTitleAndItems(title:String, id:String, type:Int, list: ArrayList<HotDiscussionBean>?){
        mId = id
        mType = type

        tv_42_style_text.text = title
        if (list != null && list.isNotEmpty()) {
            visibility = View.VISIBLE
            twoStyleAdapter?.setNewData(list)
        } else {
            // The adapter keeps its previous list while the view is hidden.
            visibility = View.GONE
        }
    }

    private var mId = ""
    private var mType = 0

    private var twoStyleAdapter: FourTwoStyleAdapter? = null
}
