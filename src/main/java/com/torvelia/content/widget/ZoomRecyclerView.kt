// List with a pull-to-zoom header (strategy guide, video detail): pulling down while the list is at its top stretches the zoom header, up to the top offset; letting go springs it back.
package com.torvelia.content.widget

import android.animation.ValueAnimator
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ZoomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle) {

    private var zoomEnable = false
    private var zoomHeader: View? = null
    private var headerHeight = 0
    private var topOffset = 0
    private var lastY = 0f
    private var stretch = 0f

    fun setZoomEnable(enable: Boolean) {
        zoomEnable = enable
    }

    /**
     * Call once the header is laid out: its height then is its resting height.
     */
    fun setZoomHeader(header: View) {
        zoomHeader = header
        headerHeight = header.height
    }

    /**
     * The furthest the header may be stretched, in pixels; unset, it may grow by its own height.
     */
    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        val header = zoomHeader
        if (zoomEnable && header != null) {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> lastY = e.rawY
                MotionEvent.ACTION_MOVE -> {
                    val dy = e.rawY - lastY
                    lastY = e.rawY
                    if (!canScrollVertically(-1) && (dy > 0 || stretch > 0)) {
                        val max = if (topOffset > 0) topOffset else headerHeight
                        stretch = Math.min(Math.max(stretch + dy / 2, 0f), max.toFloat())
                        setHeaderHeight(header, headerHeight + stretch.toInt())
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (stretch > 0) {
                    ValueAnimator.ofFloat(stretch, 0f).apply {
                        addUpdateListener { setHeaderHeight(header, headerHeight + (it.animatedValue as Float).toInt()) }
                        start()
                    }
                    stretch = 0f
                }
            }
        }
        return super.dispatchTouchEvent(e)
    }

    private fun setHeaderHeight(header: View, height: Int) {
        header.layoutParams = header.layoutParams.apply { this.height = height }
    }
}
