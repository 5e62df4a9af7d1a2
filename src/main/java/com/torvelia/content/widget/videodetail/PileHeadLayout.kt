/*
 * Lays out small round avatar images in a row, with each image after the first sliding back by
 * overlapOffset over the one before, and wraps to a new row when the width runs out. setUserHeads
 * and setGoodUserHeads clear the children and add at most seven ShapedImageView heads through
 * addHeadImage. onMeasure then adds up child widths minus the overlaps to size the group, and
 * onLayout places the children using the same overlap and lineSpacing. Both spacing values come
 * from styled attributes, with defaults of 4dp and 10dp; the single-argument constructor leaves
 * both at 0.
 */
package com.torvelia.content.widget.videodetail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.Constants
import com.torvelia.base.loadImage
import com.torvelia.content.R
import com.torvelia.data.model.bean.GoodUserEntity
import com.torvelia.data.model.bean.content.video.PointUserBean
import com.torvelia.library.widget.image.ShapedImageView

/**
 *@FileName: PileHeadLayout
 *@Description: 堆叠头像
 */
class PileHeadLayout : ViewGroup {
    /**
     * Vertical gap in pixels added between wrapped rows.
     */
    private var lineSpacing = 0f
    /**
     * Horizontal pixels by which each head after the first in a row moves back over the previous
     * one.
     */
    private var overlapOffset = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ye)
        lineSpacing = typedArray.getDimension(R.styleable.Ye_lineSpacing, ConvertUtils.dp2px(4f).toFloat())
        overlapOffset = typedArray.getDimension(R.styleable.Ye_overlapOffset, ConvertUtils.dp2px(10f).toFloat())
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Ye)
        lineSpacing = typedArray.getDimension(R.styleable.Ye_lineSpacing, ConvertUtils.dp2px(4f).toFloat())
        overlapOffset = typedArray.getDimension(R.styleable.Ye_overlapOffset, ConvertUtils.dp2px(10f).toFloat())
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthModeSpec = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSizeSpec = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightModeSpec = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSizeSpec = View.MeasureSpec.getSize(heightMeasureSpec)

        var lineWidth = 0
        var lineHeight = 0

        var width = 0
        var height = 0

        var lineViewCount = 0

        val childCount = childCount
        var childIndex = 0

        while (childIndex < childCount) {
            val childView = getChildAt(childIndex)
            if (childView.visibility == View.GONE) {
                childIndex++
                if (childIndex == childCount) {
                    width = Math.max(width, lineWidth)
                    height += lineHeight
                }
                continue
            }

            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            childView.layoutParams
            var childWidth = childView.measuredWidth
            var childHeight = childView.measuredHeight
            // The first child in a row is not overlapped, so it adds its full width.
            val curOverlapOffset = if (lineViewCount > 0) {
                overlapOffset
            } else {
                (0).toFloat()
            }
            // Example: with 32px heads, a 10px offset and 150px of usable width, the row grows 32,
            // 54, 76, 98, 120, 142, and a seventh head would need 164, so it starts a new row.
            if (lineWidth + childWidth - curOverlapOffset <= widthSizeSpec - paddingLeft - paddingRight) {
                if (lineViewCount > 0) {
                    lineWidth -= overlapOffset.toInt()
                }
                lineWidth += childWidth
                lineHeight = Math.max(lineHeight, childHeight)
            } else {
                width = Math.max(width, lineWidth)
                height += (lineHeight + lineSpacing).toInt()

                lineWidth = childWidth
            }

            // The last visible child closes the final row by adding its width and height into the
            // totals.
            if (childIndex == childCount - 1) {
                width = Math.max(lineWidth, width)
                height += lineHeight
            }

            lineViewCount++

            childIndex++

        }

        // With EXACTLY the parent's size is used as given; in any other mode the content size plus
        // padding is reported.
        width = if (widthModeSpec == View.MeasureSpec.EXACTLY) widthSizeSpec else width + paddingLeft + paddingRight
        height = if (heightModeSpec == View.MeasureSpec.EXACTLY) heightSizeSpec else height + paddingTop + paddingBottom

        setMeasuredDimension(width, height)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val parentWidth = r - l
        var lineHeight = 0

        var x = paddingLeft
        var y = paddingTop

        val childCount = childCount
        var childIndex = 0

        var lineViewCount = 0

        while (childIndex < childCount) {
            val childView = getChildAt(childIndex)
            if (childView.visibility == View.GONE) {
                childIndex++
                continue
            }

            childView.layoutParams
            var childWidth = childView.measuredWidth

            // A child that would cross the right padding starts a new row at paddingLeft, moved
            // down by the row height plus lineSpacing.
            if (x + childWidth + paddingRight > parentWidth) {
                x = paddingLeft
                y += (lineHeight + lineSpacing).toInt()

                lineHeight = 0
                lineViewCount = 0
            }
            val cr = x + childView.measuredWidth
            val cb = y + childView.measuredHeight
            childView.layout(x, y, cr, cb)

            x += childWidth
            childWidth = childView.measuredHeight
            if (lineViewCount != childCount - 1) {
                // Moves the next child's left edge back by overlapOffset; children are drawn in
                // order, so the next head covers the right part of this one.
                x -= overlapOffset.toInt()
            }

            lineHeight = Math.max(lineHeight, childWidth)

            lineViewCount++

            childIndex++

        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * Only the first seven entries get heads, size defaults to 32dp in pixels, and every call
     * discards the previous heads first.
     */
    fun setUserHeads(point_user_list: List<PointUserBean>, size: Int = ConvertUtils.dp2px(32f)) {
        removeAllViews()

        val count = if (point_user_list.size >= 7) {
            7
        } else {
            point_user_list.size
        }
        for (i in 0 until count) {
            addHeadImage(point_user_list[i].head, i, size)
        }
    }

    /**
     * Uses the same seven-head cap as setUserHeads, but for GoodUserEntity lists and with a fixed
     * 24dp head size.
     */
    fun setGoodUserHeads(point_user_list: List<GoodUserEntity>) {
        removeAllViews()

        val count = if (point_user_list.size >= 7) {
            7
        } else {
            point_user_list.size
        }
        for (i in 0 until count) {
            addHeadImage(point_user_list[i].head, i, ConvertUtils.dp2px(24f))
        }
    }

    private fun addHeadImage(head: String?, i: Int, size: Int) {
        val shapedImageView = ShapedImageView(context)
        // Every head gets the same size×size box, so measure and layout see equal widths for each
        // child; head may be null and is passed straight to loadImage.
        shapedImageView.layoutParams = LayoutParams(size, size)
        shapedImageView.setShapeType(2)
        shapedImageView.setStrokeColor(Color.WHITE)
        shapedImageView.setStrokeWidth(ConvertUtils.dp2px(0.5f).toFloat())
        addView(shapedImageView)
        shapedImageView.loadImage(head, 0, R.mipmap.WE,
                imageType = Constants.IMAGE_TYPE_50_AND_50)
    }


}
