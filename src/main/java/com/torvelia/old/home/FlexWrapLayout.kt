/*
 * Lays out item views made by a caller-supplied ViewCreate in a FlexboxLayout, giving every item
 * the same width so that itemCount items fill one row. setData builds the views: while collapsed
 * only the first maxLines × itemCount go into the layout, and the rest wait in childViews.
 * expandAll appends the waiting views after the visible ones, and collapseAll removes that same
 * trailing block, so the two calls must alternate. The creator and margins must be set before
 * setData, because each view is sized when it is created.
 */
package com.torvelia.old.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexboxLayout

/**
 * 流式布局，每行等宽排列子 View，超出 maxLines 行的子 View 可展开显示
 */
class FlexWrapLayout : FlexboxLayout {
    /***
     * itemCount 一行多少个
     * maxLines 最多显示几行，超过的隐藏
     */
    private var itemMarginLeft = 0
    private var itemMarginTop = 0
    private var itemMarginRight = 0
    private var itemCount = 3
    private var maxLines = 3

    /**
     * Overflow views in data order; collapseAll removes exactly this many children from the end of
     * the layout.
     */
    private val childViews = ArrayList<View>()

    private var dataList: List<Any>? = null

    private var viewCreator: ViewCreate? = null

    private var expanded: Boolean = false

    /**
     * Computed once on first access from the screen width minus this layout's horizontal padding,
     * so later padding changes do not alter item widths.
     */
    private val maxWidthLazy = lazy { (ScreenUtils.getScreenWidth() - (paddingLeft + paddingRight)) }

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    interface ViewCreate {
        fun createItemView(item: Any): View
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
    }

    fun setViewCreator(viewCreator: ViewCreate?) {
        this.viewCreator = viewCreator
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * An empty list returns right after clearing and leaves dataList and itemCount unchanged.
     * itemCount is set before any view is built because applyMargins reads it. For example, 8
     * items with maxLines 2 and 3 per line show 6 items and hold back 2.
     */
    fun setData(dataList: List<Any>, itemCountPerLine: Int) {
        removeAllViews()
        childViews.clear()
        if (dataList.isEmpty()) {
            return
        }
        this.dataList = dataList
        this.itemCount = itemCountPerLine
        if (maxLines * itemCountPerLine < dataList.size) {
            dataList.forEachIndexed { index, text ->
                if (index < maxLines * itemCountPerLine) {
                    addItem(index, text)
                } else {

                    // 多出的view，不包含在flexbox中，而而要添加到list中
                    val childView =
                        viewCreator!!.createItemView(text)
                    childView.layoutParams = applyMargins(childView)
                    childViews.add(childView)
                    // 展开时才布局
                    if (expanded) {
                        addView(childView)
                    }
                }
            }
        } else {
            dataList.forEachIndexed { index, text -> addItem(index, text) }
        }
    }

    fun addItem(i: Int, data: Any) {
        if (viewCreator == null) {
            return
        }
        val child = viewCreator!!.createItemView(data)
        child.layoutParams = applyMargins(child)
        addView(child, child.layoutParams)
    }

    private fun applyMargins(child: View): FlexboxLayout.LayoutParams {
        val layoutParams = child.layoutParams ?: FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val lp = layoutParams as FlexboxLayout.LayoutParams
        lp.leftMargin = itemMarginLeft
        lp.topMargin = itemMarginTop
        lp.rightMargin = itemMarginRight

        // 每一行的宽度固定一致
        if (itemCount > 0) {
            // 删除左右边距
            val hMarginSum = getHorizontalMarginSum()
            // itemCount + 1 gaps, each one left-plus-right margin wide, are taken off before the
            // rest is split evenly: a width of 1080 with margins of 10 and 10 and 3 per line gives
            // (1080 − 20 × 4) / 3 = 333 after truncation.
            val width = (getMaxWidth() - hMarginSum * (itemCount + 1)) / (itemCount * 1f)
            lp.width = width.toInt()
        }

        return lp
    }

    fun setItemMarginLeft(itemMarginLeft: Int) {
        this.itemMarginLeft = itemMarginLeft
    }

    fun setItemMarginTop(itemMarginTop: Int) {
        this.itemMarginTop = itemMarginTop
    }

    // 总的水平plus margin
    fun getHorizontalMarginSum(): Int {
        return itemMarginLeft + this.itemMarginRight
    }

    fun expandAll() {
        expanded = true
        // 顺序添加到底部即可
        childViews.forEach {
            it.layoutParams = applyMargins(it)
            addView(it, this.childCount, it.layoutParams)
        }
    }

    fun collapseAll() {
        expanded = false
        // Assumes the held views are still the last children, as expandAll appends them; with
        // nothing held it removes nothing.
        removeViews(childCount - childViews.size, childViews.size)
    }

    private fun getMaxWidth(): Int {
        return maxWidthLazy.value
    }
}
