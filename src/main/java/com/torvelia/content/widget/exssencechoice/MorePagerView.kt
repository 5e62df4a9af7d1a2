/*
 * Two-level picker: a horizontal title row lists top-level MLevelDataItem entries, an optional
 * horizontal tag row lists the selected entry's children, and a MorePagerItemView grid shows the
 * chosen mc_list. setData stores the entries and selects the first one. A title tap finds the
 * entry by id, selects it and calls refresh, and a tag tap finds a child of the selected entry.
 * Both taps read the stored items and selectedItem, so setData must run first.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.content.R
import com.torvelia.content.widget.exssencechoice.adapter.TitleAdapter
import com.torvelia.data.model.bean.MLevelDataItem

class MorePagerView : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.auX, this)
        findViewById<RecyclerView>(R.id.aoL).layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        titleAdapter = TitleAdapter()
        findViewById<RecyclerView>(R.id.aoL).adapter = titleAdapter

        // Stretches the content container to full screen width; reassigning layoutParams applies
        // the change, and nothing happens if the view has no params yet.
        findViewById<ConstraintLayout>(R.id.anc).layoutParams?.apply {
            width = ScreenUtils.getScreenWidth()
            findViewById<ConstraintLayout>(R.id.anc).layoutParams = this
        }
        findViewById<RecyclerView>(R.id.aoJ).layoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        textAdapter = JustFourTextAdapter()
        findViewById<RecyclerView>(R.id.aoJ).adapter = textAdapter
        titleAdapter?.setOnTitleItemClickListener(object : TitleAdapter.OnTitleItemClickListener {
            override fun onTitleItemClick(id: String) {
                // Every entry with a matching id is selected and refreshed in turn, so with
                // duplicate ids the last match stays selected, and no match changes nothing.
                items.forEach {
                    if (it.id == id) {
                        setSelectedItem(it)
                        refresh()
                    }
                }
            }
        })
        textAdapter?.setTagClickListener(object : JustFourTextAdapter.OnTagItemClickListener {
            override fun onTagClick(id: String) {
                val selectItem = getSelectedItem()
                // Only children of the currently selected entry are searched, so an id found
                // nowhere there leaves the grid as it was.
                if (selectItem != null && selectItem.children != null) {
                    selectItem.children?.forEach {
                        if (it.id == id) {
                            findViewById<MorePagerItemView>(R.id.anb).setData(it.mc_list)
                        }
                    }
                }
            }
        })
    }

    private var selectedItem: MLevelDataItem? = null
    private var items: ArrayList<MLevelDataItem> = arrayListOf()
    public fun getItems(): ArrayList<MLevelDataItem> = items
    public fun setSelectedItem(selectedItem: MLevelDataItem?) {
        this.selectedItem = selectedItem
    }

    public fun getSelectedItem(): MLevelDataItem? = selectedItem

    private var titleAdapter: TitleAdapter? = null
    private var titleItems: ArrayList<MLevelDataItem> = arrayListOf()
    private var textAdapter: JustFourTextAdapter? = null
    /**
     * When true, children are ignored: the tag row stays hidden and the grid shows the entry's own
     * mc_list.
     */
    private var flatMode = true

    public fun setData(title: String, items: ArrayList<MLevelDataItem>, flatMode: Boolean) {
        this.flatMode = flatMode
        this.items.clear()
        findViewById<TextView>(R.id.aqP).text = title
        if (items.isNotEmpty()) {
            val selectItem = items[0]
            this.selectedItem = selectItem

            // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 0, and null
            // children count as none. Example: three children with flatMode false shows the tag
            // row and the first child's mc_list; the same entry with flatMode true shows its own
            // mc_list.
            val isChildExists = selectItem.children?.size ?: 0 > 0
            findViewById<RecyclerView>(R.id.aoJ).visibility = if (isChildExists && !flatMode) View.VISIBLE else View.GONE

            if (isChildExists && !flatMode) {
                textAdapter?.setNewData(selectItem.children)
            }
            this.items.addAll(items)
            this.visibility = View.VISIBLE
            titleItems.clear()
            items.forEach {
                titleItems.add(it)
            }
            titleAdapter?.setNewData(titleItems)

            if (isChildExists && !flatMode) {
                findViewById<MorePagerItemView>(R.id.anb).setData(items[0].children?.get(0)?.mc_list)
            } else {
                findViewById<MorePagerItemView>(R.id.anb).setData(items[0].mc_list)
            }
        } else {
            this.visibility = View.GONE
        }
    }

    private fun refresh() {
        val selectItem = getSelectedItem()!!
        // Applies the same rule as setData to the newly selected entry, opening on its first
        // child.
        if (selectItem.children?.size ?: 0 > 0 && !flatMode) {
            textAdapter?.setNewData(selectItem.children)
            findViewById<MorePagerItemView>(R.id.anb).setData(selectItem.children?.get(0)?.mc_list)
        } else {
            findViewById<MorePagerItemView>(R.id.anb).setData(selectItem.mc_list)
        }
    }
}
