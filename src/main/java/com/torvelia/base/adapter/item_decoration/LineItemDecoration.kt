/*
 * Draws a divider under every attached child except the last one, using a stroke width read once
 * from dimension LZ and a color set through setColor. No item offsets are added, so each line
 * overlaps the child's bottom edge.
 */
package com.torvelia.base.adapter.item_decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.ColorInt
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.torvelia.base.R

class LineItemDecoration : RecyclerView.ItemDecoration() {
    private val mPaint: Paint
    private var lineWidth = Utils.getApp().resources.getDimension(R.dimen.LZ)

    init {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.strokeWidth = lineWidth
    }

    fun setColor(@ColorInt color: Int) {
        mPaint.color = color
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            // The last child here is the last attached row, which is not necessarily the last
            // adapter item.
            if (i != childCount - 1) {
                c.drawLine(view.left.toFloat(), view.bottom.toFloat(), (view.left + view.width).toFloat(), view.bottom.toFloat(), mPaint)
            }
        }
    }
}
