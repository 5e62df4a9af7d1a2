/*
 * Draws letter-group headers for a RecyclerView whose adapter is a HoverTitleBaseAdapter.
 * getItemOffsets reserves itemHeight pixels above each child that starts a new letters group, and
 * onDraw paints a background band and the group's letters into that gap. onDrawOver then paints a
 * pinned header at the top of the list for the group of the first attached child, shifting it
 * upward as the next group's header arrives so that it looks pushed off. TitleAttributes resolves
 * sizes and colors once from a Context, and init copies them into the two shared paints.
 */
package com.torvelia.base.adapter.item_decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import com.torvelia.base.R
import com.torvelia.base.adapter.reuse.HoverTitleBaseAdapter

class HoverTitleItemDecoration(attributes: TitleAttributes) : RecyclerView.ItemDecoration() {

    private val titleAttributes = attributes
    private val backgroundPaint: Paint
    private val textPaint = TextPaint()

    /**
     * Every value is resolved once at construction and is not changed afterwards.
     */
    class TitleAttributes(private val context: Context) {
        /**
         * title 高度
         */
        val itemHeight: Int
        /**
         * title 背景颜色
         */
        val backgroundColor: Int
        /**
         * 文字颜色
         */
        val textColor: Int
        /**
         * 文字大小
         */
        val textSize: Int
        /**
         * 文字 padding_left
         */
        val textPaddingLeft: Int

        init {
            // 30dp is converted to pixels and truncated, so a density of 3.0 gives 90;
            // textPaddingLeft is 0dp and therefore always 0.
            itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics).toInt()
            textPaddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources.displayMetrics).toInt()
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics).toInt()
            textColor = ContextCompat.getColor(context, R.color.LK)
            backgroundColor = ContextCompat.getColor(context, R.color.LW)
        }
    }

    init {
        textPaint.isAntiAlias = true
        textPaint.textSize = titleAttributes.textSize.toFloat()
        textPaint.color = titleAttributes.textColor
        backgroundPaint = Paint()
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = titleAttributes.backgroundColor
    }


    /**
     * Runs before the children are drawn and paints into the gaps reserved by getItemOffsets; the
     * title!! assumes getLettersAt returns non-null once hoverItems is non-empty.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val adapter = parent.adapter
        if (adapter is HoverTitleBaseAdapter<*>) {
            if (adapter.hoverItems != null && adapter.hoverItems!!.isNotEmpty()) {
                val childCount = parent.childCount
                for (i in 0 until childCount) {
                    val childAt = parent.getChildAt(i)
                    val position = parent.getChildAdapterPosition(childAt)
                    if (isGroupHeader(childAt, parent)) {
                        val title = adapter.getLettersAt(position)
                        this.drawTitle(c, parent, childAt, title!!)
                    }
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val adapter = parent.adapter
        if (adapter is HoverTitleBaseAdapter<*>) {
            if (adapter.hoverItems != null && adapter.hoverItems!!.isNotEmpty()) {
                // The first attached child is treated as the topmost visible row, and its group
                // decides the pinned title.
                val childAt = parent.getChildAt(0)
                val position = parent.getChildAdapterPosition(childAt)
                if (position == RecyclerView.NO_POSITION) return
                c.save()
                val nextDifferentPosition = adapter.nextDifferentLetterIndex(position)
                if (nextDifferentPosition != -1) {
                    // The offset assumes attached children follow adapter order, so position 5
                    // with the next group at 7 selects child index 2.
                    val offset = nextDifferentPosition - position
                    if (offset < parent.childCount) {
                        val view = parent.getChildAt(offset)
                        val params = view.layoutParams as RecyclerView.LayoutParams
                        // distance between the next group's item and the top of the list
                        val distance = view.top - params.bottomMargin - parent.paddingTop
                        // The next group's own header sits itemHeight above view.top, so the two
                        // headers touch when distance equals 2 * itemHeight; with itemHeight 90
                        // and distance 120 the canvas moves up 60, putting the pinned bottom at
                        // paddingTop + 30, exactly where the next header begins.
                        if (distance < titleAttributes.itemHeight * 2) {
                            c.translate(0f, (distance - titleAttributes.itemHeight * 2).toFloat())
                        }
                    }
                }

                // Re-applies the attribute values to the paints that are shared with onDraw before
                // the pinned header is drawn.
                backgroundPaint.color = titleAttributes.backgroundColor
                c.drawRect(parent.paddingLeft.toFloat(), parent.paddingTop.toFloat(), (parent.width-parent.paddingRight).toFloat(), (parent.paddingTop + titleAttributes.itemHeight).toFloat(), backgroundPaint)
                textPaint.textSize = titleAttributes.textSize.toFloat()
                textPaint.color = titleAttributes.textColor
                val title = adapter.getLettersAt(position)
                c.drawText(title, (parent.paddingLeft + childAt.paddingLeft + titleAttributes.textPaddingLeft).toFloat(), getCenteredBaseline((parent.paddingTop + (titleAttributes.itemHeight / 2f)), textPaint), textPaint)
                // Undoes the push-up translation so that it does not leak into later drawing on
                // this canvas.
                c.restore()
            }
        }

    }

    /**
     * Only header rows get a top inset, and that inset is the exact space drawTitle fills.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isGroupHeader(view, parent)) {
            outRect.set(0, titleAttributes.itemHeight, 0, 0)
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    /**
     * Fills the itemHeight band directly above the child, measured from child.top - bottomMargin,
     * across the parent's padded width, and vertically centers the text in that band.
     */
    private fun drawTitle(canvas: Canvas, parent: RecyclerView, childView: View, title: String) {
        val params = childView.layoutParams as RecyclerView.LayoutParams
        canvas.drawRect(parent.paddingLeft.toFloat(), (childView.top - params.bottomMargin).toFloat() - titleAttributes.itemHeight, (parent.width - parent.paddingRight).toFloat(), (childView.top - params.bottomMargin).toFloat(), backgroundPaint)
        val posX = (parent.paddingLeft + childView.paddingLeft).toFloat()
        val posY = (childView.top - params.bottomMargin - titleAttributes.itemHeight / 2).toFloat()
        canvas.drawText(title, posX + titleAttributes.textPaddingLeft, getCenteredBaseline(posY, textPaint), textPaint)
    }

    /**
     * When items exist, position 0 always starts a group; any other row starts one only if its
     * entry is non-null and its letters differ from the previous row's.
     */
    private fun isGroupHeader(child: View, parent: RecyclerView): Boolean {
        var isGroupHeader = false
        if (parent.adapter is HoverTitleBaseAdapter<*>) {
            val adapter = parent.adapter as HoverTitleBaseAdapter<*>
            if (adapter.hoverItems != null && adapter.hoverItems!!.isNotEmpty()) {
                val position = parent.getChildAdapterPosition(child)
                isGroupHeader = if (position == RecyclerView.NO_POSITION) {
                    false
                } else if (position != 0) {
                    if (adapter.hoverItems?.get(position) == null) {
                        false
                    } else {
                        adapter.getLettersAt(position) != adapter.getLettersAt(position - 1)
                    }
                } else {
                    true
                }
            }
        }
        return isGroupHeader
    }

    /**
     * Converts a desired vertical center into a text baseline; with top -40 and bottom 10 the
     * result is f + 15, so the glyphs span from f - 25 to f + 25.
     */
    private fun getCenteredBaseline(f: Float, paint: TextPaint): Float {
        val fontMetrics = paint.fontMetrics
        return f + ((fontMetrics.bottom - fontMetrics.top) / 2) - fontMetrics.bottom
    }
}
