/*
 * Shows up to nine category entries in a five-column grid, backed by one CategoryAdapter created
 * in the constructor. When the last entry shown has no local icon, it adds an extra "all
 * categories" entry at the end. showCategories hides the view first and shows it again only when
 * at least one entry is kept.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.CategoryAdapter
import com.torvelia.data.model.bean.bean.ClassificationItemEntity
import kotlinx.android.synthetic.main.view_classification.view.*

class ClassificationView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    // The layout must be inflated before classfication_list is used, because the synthetic lookup
    // finds that view inside this one.
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_classification, this)
        classfication_list.layoutManager = GridLayoutManager(context, 5)
        categoryAdapter = CategoryAdapter()
        classfication_list.adapter = categoryAdapter
    }

    fun showCategories(list: ArrayList<ClassificationItemEntity>) {
        // Hiding first means an empty list leaves the view gone, and the adapter keeps whatever
        // data it had before.
        visibility = View.GONE
        val realChildren = ArrayList<ClassificationItemEntity>()
        if (list.size > 0) {
            // The list is capped at nine entries: a list of 12 keeps indexes 0 to 8, and a list of
            // 4 keeps all four.
            val count = if (list.size > 9) 9 else list.size
            (0 until count).forEach {
                realChildren.add(list[it])
            }
        }
        if (realChildren.isNotEmpty()) {
            visibility = View.VISIBLE
            // The added entry takes its id and children from the first entry, not the last.
            val itemId = realChildren[0].id
            val last = realChildren[realChildren.size - 1]
            // With nine entries and a last resId of 0, the grid gets ten cells, which is two full
            // rows of five.
            if (last.resId <= 0) {
                //最后一项没有本地图标时，在末尾追加“全部分类”
                realChildren.add(
                    ClassificationItemEntity(
                        itemId,
                        "全部分类",
                        0,
                        "",
                        0,
                        0,
                        realChildren[0].children,
                        R.drawable.ic_all_category
                    )
                )
            }
            categoryAdapter?.setNewData(realChildren)
        }
    }

    private var categoryAdapter: CategoryAdapter? = null
}
