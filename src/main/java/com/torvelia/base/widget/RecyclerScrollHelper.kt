/*
 * Keeps a running vertical scroll offset for a RecyclerView and reports scroll direction to an
 * optional monitor. Each dy from onScrolled goes through handleScrollDelta, which adds it to
 * scrollY and corrects scrollY against the first item's top while that item is visible. It then
 * fires onScrollDown, onScrollUp and onScrollChanged. restoreScrollPosition scrolls back by the
 * stored offset.
 */
package com.torvelia.base.widget

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewConfiguration

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils

class RecyclerScrollHelper : RecyclerView.OnScrollListener(){

    private var touchSlop = 0
    private var monitor: ScrollHelperMonitor? = null
    private var scrollY = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        handleScrollDelta(recyclerView, dy)
    }

    fun handleScrollDelta(view: RecyclerView?, delta: Int) {

        scrollY += delta

        updateScrollOffset(view!!)

        // Computed lazily because it needs a context, as twice the scaled touch slop.
        if (touchSlop == 0) {
            val conf = ViewConfiguration.get(view.context)
            touchSlop = conf.scaledTouchSlop*2
        }

        // Down fires on every downward delta once the offset reaches the slop.
        if (delta > 0 && scrollY >= touchSlop) {
            monitor?.onScrollDown()
        }

        // Up fires on an upward delta larger than the slop, or whenever the offset is within one
        // screen width.
        if (delta < 0 && (Math.abs(delta) > touchSlop || scrollY <= ScreenUtils.getScreenWidth())) {
            monitor?.onScrollUp()
        }
        monitor?.onScrollChanged(delta > 0, scrollY)

    }

    /**
     * The cast requires a LinearLayoutManager. With item 0 visible, scrollY 200 and top -150 give
     * 200 - 150 = 50, and if that exceeds 10dp in pixels scrollY becomes 150.
     */
    private fun updateScrollOffset(view: RecyclerView) {
        val layoutManager = view.layoutManager as LinearLayoutManager
        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
        layoutManager.findLastVisibleItemPosition()

        if (firstItemPosition <= 5 && firstItemPosition == 0) {
            val firstVisiableChildView: View = view.findViewHolderForLayoutPosition(firstItemPosition)!!.itemView
            val top = Math.abs(firstVisiableChildView.top)

            if (scrollY - top > ConvertUtils.dp2px(10f)) {
                scrollY = top
            }
        }
    }

    fun setMonitor(detector: ScrollHelperMonitor) {
        monitor = detector
    }

    fun restoreScrollPosition(rc: RecyclerView) {
        // Scrolls by the negated offset, back toward the start of the list.
        rc.scrollBy(0, -scrollY)
    }

    abstract class ScrollHelperMonitor {
        open fun onScrollDown() {}

        open fun onScrollUp() {}

        open fun onScrollChanged(isScrollDown: Boolean, scrollY: Int) {}
    }

}
