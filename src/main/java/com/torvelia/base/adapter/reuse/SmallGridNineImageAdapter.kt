/*
 * Shows up to nine image thumbnails in a grid and opens a preview when one is tapped. Both binding
 * callbacks go to bindImage, which sets the GIF marker, loads the thumbnail and installs a click
 * listener. On each tap, the listener rebuilds the URL and type arrays from the current data,
 * sized to the displayed count, and passes them to previewImagesInRecycler.
 */
package com.torvelia.base.adapter.reuse

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.previewImagesInRecycler
import com.torvelia.library.dragwatcher.config.DiootoConfig
import com.luck.picture.lib.config.PictureMimeType

//九宫格小图，最多显示9张
class SmallGridNineImageAdapter : JBaseAdapter<String>(R.layout.item_small_grid_nine_image) {

    private lateinit var imageUrls: Array<String>
    private lateinit var types: IntArray
    private val maxCount = 9

    override fun bindItem(holder: JBaseViewHolder, item: String) {
        bindImage(holder, item)
    }

    override fun convert(holder: JBaseViewHolder, item: String) {
        bindImage(holder, item)
    }

    /**
     * Caps the visible count: with 12 URLs only 9 cells are bound, and with 4 all 4 are.
     */
    override fun getItemCount(): Int {
        val dataSize = mData.size
        return if (dataSize >= maxCount) maxCount else dataSize
    }

    protected fun bindImage(helper: JBaseViewHolder, item: String) {

        val gifImg = helper.getView<ImageView>(R.id.iv_gif_flag)
        gifImg.visibility = if (PictureMimeType.isImageGif(item)) View.VISIBLE else View.GONE

        val previewImg = helper.getView<ImageView>(R.id.iv_grid_thumb)
        previewImg.loadImage(item,placeResId = R.mipmap.ic_image_placeholder, errorResId = R.mipmap.ic_image_placeholder)

        // The position is read at bind time, and the listener captures it as the preview's
        // starting index.
        val position = helper.adapterPosition
        val parentRv = recyclerView
        previewImg.setOnClickListener {
            // Both arrays are rebuilt on every tap, so they reflect the data as it is then; sizing
            // by itemCount keeps images past the ninth out of the preview.
            imageUrls = getImageUrls()
            types = createTypeArray()
            previewImagesInRecycler(mContext, imageUrls, types, null, index = position,
                    rv = parentRv, position = R.id.iv_grid_thumb)
        }

    }

    private fun getImageUrls(): Array<String> {
        return Array(itemCount) { index -> data[index] as String }
    }

    private fun createTypeArray(): IntArray {
        // Every entry is marked as a photo, GIFs included.
        return IntArray(itemCount) { DiootoConfig.PHOTO }
    }

}
