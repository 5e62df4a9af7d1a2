/*
 * Shows a grid of picked media in which any item with an empty path acts as the "add" tile,
 * normally kept last. bindItem picks the compressed path when there is one, uses the crop path as
 * the thumbnail for remote videos, and sends taps either to the add callback or to a full preview.
 * The preview runs openPreview, then buildItem, which turns the real media before a trailing add
 * tile into parallel arrays for previewImagesInViews. The locked flag, set from outside, hides
 * delete buttons and blocks the long-press and delete callbacks, while swapItems refuses to move
 * an add tile.
 */
package com.torvelia.base.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.loadImage
import com.torvelia.base.previewImagesInViews
import com.torvelia.data.model.bean.MItem
import com.torvelia.library.dragwatcher.config.DiootoConfig
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.text.SuperTextView
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.util.Collections

class SendThinkSelectPicAdapter : JBaseAdapter<LocalMedia>(R.layout.item_send_think_select_pic) {

    /**
     * Null until setClickListener is called; while it is null every callback is skipped and
     * buildItem leaves views null.
     */
    private var clickListener: OnSelectPicClickListener? = null
    /**
     * Changing it does not rebind rows, so the delete buttons already shown only change on their
     * next bind.
     */
    private var locked = false

    /**
     * Both badges are reset to GONE first because a recycled row may still show the badge of a
     * previous item.
     */
    override fun bindItem(helper: JBaseViewHolder, item: LocalMedia) {
        val ivVideoIcon = helper.itemView.findViewById<ImageView>(R.id.iv_video_icon)
        ivVideoIcon.visibility = View.GONE
        val tvGifTag = helper.itemView.findViewById<SuperTextView>(R.id.tv_gif_tag)
        tvGifTag.visibility = View.GONE

        val mimeType = PictureMimeType.pictureToVideo(item.pictureType)
        // An empty result marks the add tile; a compressed item shows compressPath, any other item
        // its original path.
        var path = if (item.isCompressed) item.compressPath else item.path
        if (TextUtils.isEmpty(path)) {
            helper.itemView.findViewById<ShapedImageView>(R.id.iv_add).setImageResource(R.drawable.ic_add_picture)
        } else {
            // For a remote video, a non-empty cutPath replaces path, so the thumbnail and the
            // checks below all use it.
            if (mimeType == PictureMimeType.ofVideo() && path!!.startsWith("http")) {
                if (!TextUtils.isEmpty(item.cutPath)) {  //裁剪视频
                    path = item.cutPath
                }
            }
            helper.itemView.findViewById<ShapedImageView>(R.id.iv_add).loadImage(path,
                    placeResId = R.drawable.ic_image_placeholder,
                    imageType = Constants.IMAGE_TYPE_107_AND_70)
            if (mimeType == PictureMimeType.ofVideo()) {
                ivVideoIcon.visibility = View.VISIBLE
            } else if (path!!.endsWith(".gif")) {
                tvGifTag.visibility = View.VISIBLE
            }
        }
        // The listener sees path after any cutPath swap; adapterPosition is read at click time, so
        // a row that has moved still opens its current index.
        helper.itemView.findViewById<ShapedImageView>(R.id.iv_add).setOnClickListener {
            if (TextUtils.isEmpty(path)) {
                clickListener?.onAddClick()
            } else {
                openPreview(helper.adapterPosition)
            }
        }

        helper.itemView.findViewById<ShapedImageView>(R.id.iv_add).setOnLongClickListener {
            if (!isLocked && !TextUtils.isEmpty(path)) {
                clickListener?.onItemLongClick(helper)
            }
            // Returning true consumes the long press even when no callback runs, so no normal
            // click follows it.
            true
        }
        val ivDelete = helper.itemView.findViewById<ImageView>(R.id.iv_delete)
        ivDelete.visibility = if (TextUtils.isEmpty(path) || locked) View.GONE else View.VISIBLE
        helper.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            if (!isLocked && !TextUtils.isEmpty(path)) {
                clickListener?.onMediaDelete(item)
            }
        }
    }

    fun getClickListener(): OnSelectPicClickListener? {
        return clickListener
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    val isLocked: Boolean
        get() = locked

    /**
     * Returns null when the list is empty. A trailing item with an empty path is left out: three
     * items whose last is the add tile give nNum 2, so the arrays cover indices 0 and 1. The add
     * check uses path, not compressPath.
     */
    fun buildItem(): MItem? {
        var item: MItem? = null
        //最后一个需判断是否是添加图标
        if (mData != null && mData.size > 0) {
            val addLast = TextUtils.isEmpty(mData[mData.size - 1].path)
            val nNum = if (addLast) mData.size - 1 else mData.size
            val types = IntArray(nNum)
            val images = arrayOfNulls<String>(nNum)
            val videoUrls = arrayOfNulls<String>(nNum)
            val videoSizes = IntArray(nNum)
            item = MItem()
            for (i in 0 until nNum) {
                val media = mData[i]
                val path = if (media.isCompressed) media.compressPath else media.path
                // Entries with an empty path, or a type that is neither image nor video, keep the
                // array defaults: type 0, null image and URL, size 0.
                if (!TextUtils.isEmpty(path)) {
                    val mimeType = PictureMimeType.pictureToVideo(media.pictureType)
                    if (mimeType == PictureMimeType.ofImage()) {
                        types[i] = DiootoConfig.PHOTO
                        images[i] = path
                        videoUrls[i] = ""
                        videoSizes[i] = media.size
                    } else if (mimeType == PictureMimeType.ofVideo()) {
                        //视频
                        types[i] = DiootoConfig.VIDEO
                        videoUrls[i] = path
                        // images holds the thumbnail source of each entry and videoUrls the
                        // playable file.
                        images[i] = path
                        if (path.startsWith("http")) {
                            if (!TextUtils.isEmpty(media.cutPath)) {  //裁剪视频
                                images[i] = media.cutPath
                            }
                        }
                        videoSizes[i] = media.size
                    }
                }
            }

            item.mtypes = types
            item.images = images
            item.videoUrls = videoUrls
            // The count passed is nNum, so the listener is asked for exactly one view per preview
            // entry.
            item.views = clickListener?.getPreviewViews(nNum)
            item.videoSizes = videoSizes
        }
        return item

    }

    /**
     * pos is an adapter position; because the add tile is only dropped from the end, it is also
     * the index into the built arrays.
     */
    fun openPreview(pos: Int) {
        val item = buildItem()
        item?.let {
            item.pos = pos

            mContext.previewImagesInViews(
                    item.images,
                    item.mtypes,
                    item.videoUrls,
                    item.pos, item.views,
                    item.videoSizes)
        }
    }

    fun setClickListener(clickListener: OnSelectPicClickListener) {
        this.clickListener = clickListener
    }

    /**
     * 排序
     * 最后一个是占位的图标不参与排序
     */
    fun swapItems(fromPosition: Int, toPosition: Int) {
        // Goes ahead only when both positions are inside the list and neither is an add tile, so
        // the trailing placeholder never moves; the list is swapped before the adapter and
        // listener are told.
        if (!(mData == null || mData.size <= 0 || mData.size <= fromPosition || mData.size <= toPosition || TextUtils.isEmpty(
                        mData[fromPosition].path) || TextUtils.isEmpty(
                        mData[toPosition].path))) {
            Collections.swap(mData, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            clickListener?.onItemMoved(fromPosition, toPosition)
        }
    }

    /**
     * 是否是那个占着位置的撑场面的图标
     */
    fun isPlaceholder(position: Int): Boolean {
        // Positions past the end of the list also count as placeholders.
        return mData == null || mData.size <= position || TextUtils.isEmpty(mData[position].path)
    }

    interface OnSelectPicClickListener {
        fun onAddClick()

        fun onItemMoved(fromPos: Int, toPos: Int)

        fun onItemLongClick(helper: JBaseViewHolder): Boolean

        fun onMediaDelete(item: LocalMedia)
        fun getPreviewViews(imgCount: Int): Array<View?>
    }
}
