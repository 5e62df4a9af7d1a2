/*
 * Redraws a bitmap for Glide with a separate corner radius at each corner. The radii are given in
 * dp and converted to pixels once, at construction. transform paints the source through a clamped
 * BitmapShader into a same-sized ARGB_8888 bitmap taken from the pool, and only the area inside a
 * rounded path is filled. equals, hashCode and the disk-cache digest all come from the four radii,
 * so instances with the same radii count as the same transformation.
 */
package com.torvelia.base.loader.graphics.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class RoundCorner(context: Context, leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) : BitmapTransformation() {

    /**
     * The cache key text is the prefix followed by the four dp values in the order leftTop,
     * rightTop, leftBottom, rightBottom, so equal inputs write equal digest bytes.
     */
    private val ID = ID_PREFIX + leftTop + rightTop + leftBottom + rightBottom

    private val topLeft = ConvertUtils.dp2px(leftTop).toFloat()
    private val topRight = ConvertUtils.dp2px(rightTop).toFloat()
    private val bottomLeft = ConvertUtils.dp2px(leftBottom).toFloat()
    private val bottomRight = ConvertUtils.dp2px(rightBottom).toFloat()

    private val idBytes = ID.toByteArray(Key.CHARSET)

    companion object {
        private const val ID_PREFIX = "com.jadynai.kotlindiary.RoundCorner"
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source's size, and outWidth and outHeight are ignored. Alpha is
        // enabled so the corners outside the path stay transparent.
        val bitmap: Bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // addRoundRect reads x,y radius pairs clockwise from top-left, and each corner uses one
        // value for both axes. For example, topLeft of 8px gives an 8 by 8 circular corner.
        val floatArray = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        val path = Path()
        path.addRoundRect(rectF, floatArray, Path.Direction.CW)
        canvas.drawPath(path, paint)

        return bitmap
    }

    /**
     * Compares the pixel radii, which match hashCode's inputs.
     */
    override fun equals(other: Any?) = other is RoundCorner && topLeft == other.topLeft
            && topRight == other.topRight
            && bottomLeft == other.bottomLeft
            && bottomRight == other.bottomRight

    override fun hashCode() =
            ID_PREFIX.hashCode() + topLeft.hashCode() + topRight.hashCode() + bottomLeft.hashCode() + bottomRight.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(idBytes)

}
