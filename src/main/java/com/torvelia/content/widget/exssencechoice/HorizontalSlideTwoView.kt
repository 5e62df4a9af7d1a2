/*
 * Shows a titled, horizontally scrolling row of items with a "more" link, using
 * HorizontalSlideTwoAdapter. setTitleAndItems sets the title, stores the id and type, and fills
 * the adapter and shows the view when the list is non-empty, or hides the view otherwise. A tap on
 * tv_moreTwo sends the stored id and type to the more-content route through ARouter. Before the
 * first setTitleAndItems call, those values are an empty string and 0.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.HorizontalSlideTwoAdapter
import com.torvelia.data.model.bean.HotDiscussionBean
import kotlinx.android.synthetic.main.view_horizontal_slide_two.view.*

class HorizontalSlideTwoView : LinearLayout, View.OnClickListener {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_horizontal_slide_two, this)
        tv_moreTwo.setOnClickListener(this)
        // reverseLayout is false, so the first list item sits at the left edge.
        rv_horizontalslidetwo_style_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        slideTwoAdapter = HorizontalSlideTwoAdapter()
        rv_horizontalslidetwo_style_list.adapter = slideTwoAdapter
    }

    override fun onClick(v: View?) {
        when (v) {
            // Only tv_moreTwo is registered, so this is the one branch that can run.
            tv_moreTwo -> {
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

        tv_horizontalslidetwo_style_text.text = title
        if (list != null && list.isNotEmpty()) {
            visibility = View.VISIBLE
            slideTwoAdapter?.setNewData(list)
        } else {
            // The adapter is not cleared, so its old items stay behind while the view is gone.
            visibility = View.GONE
        }
    }

    private var mId = ""
    private var mType = 0

    private var slideTwoAdapter: HorizontalSlideTwoAdapter? = null
}
