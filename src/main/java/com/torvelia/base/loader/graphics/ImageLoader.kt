/*
 * Exposes image loading to data binding, so a layout that sets imgUrl on an ImageView passes the
 * URL and a type string to the loadImage extension.
 */
package com.torvelia.base.loader.graphics

import android.databinding.BindingAdapter
import android.widget.ImageView
import com.torvelia.base.loadImage

/**
 * 图片加载类
 */
object ImageLoader {
    @BindingAdapter("imgUrl")
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, type: String = "image_type_origin") {
        view.loadImage(url, imageType = type)
    }

}
