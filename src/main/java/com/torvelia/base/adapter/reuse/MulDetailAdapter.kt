/*
 * Shows selected local images and videos as a grid of thumbnail cells, at most nine, and opens a
 * full preview when one is tapped. bindItem and convert both route to bindMedia, which sizes each
 * cell from the total item count, picks a cover path, sets a play or GIF badge, loads the cover
 * and attaches a click handler. The click goes to openPreview, which rebuilds an MItem of parallel
 * arrays from the whole data list through buildMItem and hands them, with the tapped position, to
 * previewImagesInRecycler.
 */
package com.torvelia.base.adapter.reuse

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.previewImagesInRecycler
import com.torvelia.data.model.bean.MItem
import com.torvelia.library.dragwatcher.config.DiootoConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class MulDetailAdapter : JBaseAdapter<LocalMedia>(R.layout.item_multimedia) {

    private val TAG = "MultimediaItemAdapter"

    /**
     * 最大显示个数
     */
    private val maxDisplayCount = 9

    override fun bindItem(holder: JBaseViewHolder, item: LocalMedia) {
        bindMedia(holder, item)
    }

    override fun convert(helper: JBaseViewHolder, item: LocalMedia) {
        bindMedia(helper, item)
    }

    override fun getItemCount(): Int {
        // Caps the cell count at nine, so 12 items show 9 cells and 4 items show 4; mData itself
        // is not trimmed.
        return if (mData.size >= maxDisplayCount) maxDisplayCount else mData.size
    }

    protected fun bindMedia(helper: JBaseViewHolder, item: LocalMedia) {
        val recyclerView = recyclerView
        val count = dataSize
        val type = PictureMimeType.pictureToVideo(item.pictureType)
        val sdvContent = helper.getView<ImageView>(R.id.ivContent)
        val cl = sdvContent.layoutParams as ConstraintLayout.LayoutParams
        val thumbUrl: String
        val dimensionRatio: String
        // The ratio and thumbnail type come from the total count: 3 or more gives "h,107:70",
        // exactly 2 gives "h,165:109", and 1 or 0 gives "h,335:222"; the leading h makes
        // ConstraintLayout derive the height from the width.
        if (count >= 3) {
            dimensionRatio = "h,107:70"
            thumbUrl = Constants.IMAGE_TYPE_107_AND_70
        } else if (count > 1) {
            dimensionRatio = "h,165:109"
            thumbUrl = Constants.IMAGE_TYPE_165_AND_109
        } else {
            dimensionRatio = "h,335:222"
            thumbUrl = Constants.IMAGE_TYPE_335_AND_222
        }
        cl.dimensionRatio = dimensionRatio
        // Assigning the params back makes the view lay out again with the new ratio.
        sdvContent.layoutParams = cl
        val majorIvPlay = helper.getView<ImageView>(R.id.iv_big_play)
        val ivGifTag = helper.getView<ImageView>(R.id.iv_gif_tag)
        // Both badges are reset because cells are recycled, so a cell could otherwise keep the
        // badge of the item it showed before.
        majorIvPlay.visibility = View.GONE
        ivGifTag.visibility = View.GONE
        // A compressed item shows its compressPath and any other item shows its path.
        var coverUrl = if (item.isCompressed()) item.compressPath else item.path
        if (type == PictureMimeType.ofVideo()) {
            // Only a remote video, whose path starts with "http", swaps in cutPath as its cover,
            // and only when cutPath is non-empty.
            if (coverUrl.startsWith("http")) {
                if (!TextUtils.isEmpty(item.cutPath)) {
                    coverUrl = item.cutPath
                }
            }
        }
        // Video takes precedence, so only non-video items are checked for the GIF badge.
        if (type == PictureMimeType.ofVideo()) {
            majorIvPlay.visibility = View.VISIBLE
        } else if (PictureMimeType.isImageGif(coverUrl)) {
            ivGifTag.visibility = View.VISIBLE
        }
        // 加载封面图
        sdvContent.loadImage(coverUrl, placeResId = R.mipmap.place_holder_square, errorResId = R.mipmap.place_holder_square, imageType = thumbUrl)
        sdvContent.setOnClickListener {
            // The position is read when the cell is tapped, so it reflects where the item sits at
            // that moment.
            openPreview(helper.adapterPosition, recyclerView, R.id.ivContent)
        }
    }


    fun buildMItem(): MItem? {
        // Returns null when there is no data, so openPreview then does nothing.
        if (mData == null || mData.size <= 0) return null
        var mItem: MItem
        var data = mData[mData.size - 1] as LocalMedia
        // 最后一项路径为空时不计入
        var i = if (TextUtils.isEmpty(data.path)) mData.size - 1 else mData.size
        var mtypes = IntArray(i)
        var mImages = arrayOfNulls<String>(i)
        var mVideoUrls = arrayOfNulls<String>(i)
        var mVideoSizes = IntArray(i)
        mItem = MItem()
        for (j in 0 until i) {
            data = mData[j] as LocalMedia
            val path = if (data.isCompressed()) data.compressPath else data.path
            // An entry with an empty path keeps its slot with defaults (type 0, null image and
            // URL, size 0), so every array index still matches the adapter position.
            if (TextUtils.isEmpty(path)) continue
            val type = PictureMimeType.pictureToVideo(data.pictureType)
            // An image gets an empty video URL, while a video uses its path as both the image and
            // the video URL, with the remote-cover rule from bindMedia applied to the image; other
            // types keep the defaults.
            if (type == PictureMimeType.ofImage()) {
                mtypes[j] = DiootoConfig.PHOTO
                mImages[j] = path
                mVideoUrls[j] = ""
                // The Long size is narrowed with toInt().
                mVideoSizes[j] = data.size.toInt()
            } else if (type == PictureMimeType.ofVideo()) {
                mtypes[j] = DiootoConfig.VIDEO
                mVideoUrls[j] = path
                mImages[j] = path
                if (path.startsWith("http")) {
                    if (!TextUtils.isEmpty(data.cutPath)) {
                        mImages[j] = data.cutPath
                    }
                }
                mVideoSizes[j] = data.size.toInt()
            }
        }
        mItem.mtypes = mtypes
        mItem.images = mImages
        mItem.videoUrls = mVideoUrls
        mItem.videoSizes = mVideoSizes
        return mItem
    }

    fun openPreview(pos: Int, rv: RecyclerView, i: Int) {
        // The MItem is rebuilt from current data on every tap, so the preview reflects any edits
        // since binding.
        val mItem = buildMItem()
        if (mItem != null) {
            mItem.pos = pos
            previewImagesInRecycler(mContext, mItem.images, mItem.mtypes, mItem.videoUrls, mItem.pos, rv, i, mItem.videoSizes)
        }
    }
}
