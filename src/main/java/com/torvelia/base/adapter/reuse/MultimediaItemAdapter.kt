/*
 * Shows the media of one post's content entries as up to nine thumbnail cells and opens a preview
 * of that post's media on tap. bindContent sizes each cell from the total count just as in the
 * local-media adapter, picks a video cover or image URL, toggles the play and GIF badges and loads
 * the cover. Tapping a cell calls previewImages, which reads every list from postsItemData rather
 * than from the adapter items, so postsItemData has to be assigned before any cell is tapped.
 * NumericIndexIndicator is a nested IIndicator that adds a NumericIndicator view to a FrameLayout
 * and binds it to the preview ViewPager.
 */
package com.torvelia.base.adapter.reuse

import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.Constants
import com.torvelia.base.R
import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.adapter.JBaseViewHolder
import com.torvelia.base.loadImage
import com.torvelia.base.previewImagesInRecycler
import com.torvelia.base.widget.NumericIndicator
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.library.dragwatcher.config.DiootoConfig
import com.torvelia.library.dragwatcher.interfaces.IIndicator
import com.luck.picture.lib.config.PictureMimeType

class MultimediaItemAdapter : JBaseAdapter<CommentJsonContent>(R.layout.item_multimedia) {

    private val TAG = "MultimediaItemAdapter"

    /**
     * 最大显示个数
     */
    private val maxDisplayCount = 9

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException, and the click
     * handler reads it.
     */
    lateinit var postsItemData: InvDataEntity

    override fun bindItem(holder: JBaseViewHolder, item: CommentJsonContent) {
        bindContent(holder, item)
    }

    override fun convert(helper: JBaseViewHolder, item: CommentJsonContent) {
        bindContent(helper, item)
    }

    override fun getItemCount(): Int {
        return if (mData.size >= maxDisplayCount) maxDisplayCount else mData.size
    }

    protected fun bindContent(helper: JBaseViewHolder, item: CommentJsonContent) {
        val recyclerView = recyclerView
        val count = dataSize
        var type = item.type
        val sdvContent = helper.getView<ImageView>(R.id.ivContent)
        val cl = sdvContent.layoutParams as ConstraintLayout.LayoutParams
        val thumbUrl: String
        // Captured at bind time and used later inside the click handler as the index into
        // postsItemData's lists.
        val position = helper.adapterPosition
        val dimensionRatio: String
        // With 3 or more entries the ratio is "h,107:70", with exactly 2 it is "h,165:109", and
        // with 1 or 0 it is "h,335:222".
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
        sdvContent.layoutParams = cl
        val majorIvPlay = helper.getView<ImageView>(R.id.iv_big_play)
        val ivGifTag = helper.getView<ImageView>(R.id.iv_gif_tag)
        // Both badges are reset first because a recycled cell may still show them from an earlier
        // item.
        majorIvPlay.visibility = View.GONE
        ivGifTag.visibility = View.GONE
        // Type 3 takes its cover from item.video.img_path and shows the play badge, and every
        // other type uses item.image.url, with the GIF badge if that URL is a GIF.
        var coverUrl = when (type) {
            // 视频
            3 -> {
                majorIvPlay.visibility = View.VISIBLE
                item.video.img_path
            }
            else -> {
                val url = item.image.url
                if (PictureMimeType.isImageGif(url)) {
                    ivGifTag.visibility = View.VISIBLE
                }
                url
            }
        }
        // 加载封面图
        sdvContent.loadImage(coverUrl, placeResId = R.mipmap.place_holder_square, errorResId = R.mipmap.place_holder_square, imageType = thumbUrl)
        sdvContent.setOnClickListener {
            // Logs whether the tapped entry is a video or an image, only when
            // Constants.isFlagOff() returns true.
            if (Constants.isFlagOff()) {
                if (postsItemData.getBrowserImageAndVideoTypes()[position] == DiootoConfig.VIDEO) {
                    Log.e(TAG, "convert: 视频position = $position")
                } else Log.e(TAG, "convert: 图片position = $position")
            }
            previewImages(postsItemData, position, recyclerView, R.id.ivContent)
        }
    }

    private fun previewImages(invData: InvDataEntity, pos: Int, rv: RecyclerView, i: Int) {
        // Image URLs, types, video URLs and video sizes all come from the same InvDataEntity, so
        // they share the post's indexing.
        val urls = invData.getImageUrls()
        previewImagesInRecycler(mContext, urls, invData.getBrowserImageAndVideoTypes(), invData.getVideoUrls(), pos, rv, i,invData.getVideoSizes())
    }

    class NumericIndexIndicator : IIndicator {

        /**
         * Stays null until attach, and the safe calls in onShow and onRelease make calls before
         * that do nothing.
         */
        private var indicator: NumericIndicator? = null

        override fun attach(parent: FrameLayout) {
            indicator = NumericIndicator(parent.context)
            // The indicator fills the parent, less a 20dp bottom margin.
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            layoutParams.bottomMargin = ConvertUtils.dp2px(20f)
            parent.addView(indicator, layoutParams)
        }

        override fun onShow(viewPager: ViewPager) {
            indicator?.visibility = View.VISIBLE
            indicator?.setViewPager(viewPager)
        }

        override fun onMove(alpha: Float, resetOffset: Float) {

        }

        override fun onRelease(shouldChange: Boolean, exit: Boolean) {
            // A release that does not exit leaves the indicator visible.
            if (exit) {
                indicator?.visibility = View.GONE
            }
        }
    }
}
