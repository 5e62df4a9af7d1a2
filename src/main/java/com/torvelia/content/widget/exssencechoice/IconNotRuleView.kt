/*
 * Builds a titled, free-flowing set of icon items by inflating one child view per item into
 * flex_noRule, without an adapter. The constructor widens the root container to the full screen
 * width. setTitleAndItems clears the old children and adds new ones, or hides the view when the
 * list is null or empty. Each child shows an image, a title and an optional new or hot tag.
 * Tapping a child navigates through BundleBuilder and then passes the item's id to chooseGood.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.Constants
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean
import kotlinx.android.synthetic.main.view_icon_not_rule.view.*

/**
 * 无规则图标列表视图布局
 */
class IconNotRuleView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_icon_not_rule, this)
        //修改宽度
        val params: ViewGroup.LayoutParams? = layout_icon_not_rule_view.layoutParams
        params?.run {
            width = ScreenUtils.getScreenWidth()
            // The params are assigned back so the view requests a new layout with the new width.
            layout_icon_not_rule_view.layoutParams = params
        }

    }

    fun setTitleAndItems(title:String, id:String, type:Int, list: ArrayList<HotDiscussionBean>?){
        mId = id
        mType = type

        tv_icon_not_rule_text.text = title
        if (list != null && list.isNotEmpty()) {
            visibility = View.VISIBLE
            // Clearing first stops repeated calls from stacking a second copy of every item.
            flex_noRule.removeAllViews()

            list.forEach {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_icon_not_rule,null,true)
                val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
                val tv_title = view.findViewById<TextView>(R.id.tv_title)
                val iv_flag = view.findViewById<ImageView>(R.id.iv_new)

                ivIcon.loadImage(it.img, placeResId = R.mipmap.ic_placeholder, imageType = Constants.IMAGE_TYPE_50_AND_50)
                tv_title.text = it.title
                // The tag shows when either flag is 1. When both are set, the new image wins,
                // because is_new is checked first.
                iv_flag.visibility = if ((it.is_new == 1 || it.is_hot == 1)) View.VISIBLE else View.GONE
                if (it.is_new == 1) {
                    iv_flag.setImageResource(R.drawable.ic_tag_new)
                } else if (it.is_hot == 1) {
                    iv_flag.setImageResource(R.drawable.ic_tag_hot)
                }
                // The lambda's view parameter hides the outer view. Inside it, it still means the
                // bean for this child.
                view.setOnClickListener { view ->
                    BundleBuilder.create().goToTargetPager(context, it)
                    // A fresh presenter is created on every tap, and a null id is sent as an empty
                    // string.
                    EssenceChoosePresenter().chooseGood(it.id ?: "")
                }

                flex_noRule.addView(view)
            }
        } else {
            // The children added by the last call stay in flex_noRule while the view is hidden.
            visibility = View.GONE
        }
    }

    private var mId = ""
    private var mType = 0
}
