/*
 * Clips an ImageView's drawing to a shape whose bottom edge is a quadratic curve, and can tint
 * that shape with a mask color. The constructor reads the settings from XML attributes. onDraw
 * rebuilds the path from the current size, clips to it, lets ImageView draw, then fills the path
 * when the mask is on.
 */
package com.torvelia.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import com.torvelia.base.R

class ArcHeadImageView : ImageView {

    companion object {
        const val ARC_STYLE_LEFT: Int = 1

        const val ARC_STYLE_RIGHT: Int = 2
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Kotlin runs the property initializers before this secondary constructor body, so
        // maskDefaultColor is already set here and the values read below are not overwritten
        // afterwards.
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.ArcHeadImageView)
        arcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcHeadImageView_arcHeight, 0)
        arcStyle = typedArray.getInt(R.styleable.ArcHeadImageView_arcStyle, ARC_STYLE_RIGHT)
        maskEnabled = typedArray.getBoolean(R.styleable.ArcHeadImageView_maskEnabled, false)
        maskColor = typedArray.getColor(R.styleable.ArcHeadImageView_maskColor, maskDefaultColor)
        typedArray.recycle()
    }

    private val path = Path()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var arcStyle = ARC_STYLE_RIGHT
    private var arcHeight = 0
    private var maskEnabled = false
    private val maskDefaultColor = Color.parseColor("#66000000")
    private var maskColor: Int = 0

    override fun onDraw(canvas: Canvas?) {
        val width = width
        val height = height
        path.reset()
        path.moveTo(0f, 0f)
        // Both curves pass through height - arcHeight/2 at the middle. With height 200 and
        // arcHeight 40, style 1 keeps the corners at 200 and lifts the middle to 180, while style
        // 2 raises the corners to 160 and lowers the middle to 180. Any other style value leaves
        // only the top edge, so the path encloses no area.
        when (arcStyle) {
            ARC_STYLE_LEFT -> {
                path.lineTo(0f, (height).toFloat())
                path.quadTo(
                    width.toFloat() / 2,
                    (height - arcHeight).toFloat(),
                    width.toFloat(),
                    (height).toFloat()
                )
            }
            ARC_STYLE_RIGHT -> {
                path.lineTo(0f, (height - arcHeight).toFloat())
                path.quadTo(
                    (width / 2).toFloat(),
                    (height).toFloat(),
                    width.toFloat(),
                    (height - arcHeight).toFloat()
                )
            }
        }
        path.lineTo(width.toFloat(), 0f)
        path.close()
        canvas?.clipPath(path)

        // The mask is drawn after the image and inside the same clip, so it tints only the visible
        // shape.
        if (maskEnabled) {
            super.onDraw(canvas)
            mPaint.reset()
            mPaint.color = maskColor
            canvas?.drawPath(path, mPaint)
        } else {
            super.onDraw(canvas)
        }
    }

    fun enableMask(maskColor: Int) {
        maskEnabled = true
        this.maskColor = maskColor
        // Requests a redraw so the new mask shows without waiting for another change.
        invalidate()
    }
}
