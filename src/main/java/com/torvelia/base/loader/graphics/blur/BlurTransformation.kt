// Gap in the first commit: the Glide transformation its callers use for blurred headers (radius 1..25, like RenderScript's).
package com.torvelia.base.loader.graphics.blur

import android.content.Context
import android.graphics.Bitmap

import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Blurs the image with the given radius; the result keeps the source's size.
 */
class BlurTransformation(context: Context, private val radius: Int) : BitmapTransformation() {

    private val idBytes = ("com.torvelia.base.loader.graphics.blur.BlurTransformation$radius").toByteArray(Key.CHARSET)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Scale 1: the blurred copy has the source's size.
        return ImageUtils.fastBlur(toTransform, 1f, radius.coerceIn(1, 25).toFloat())
    }

    override fun equals(other: Any?) = other is BlurTransformation && radius == other.radius

    override fun hashCode() = idBytes.contentHashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update(idBytes)
}
