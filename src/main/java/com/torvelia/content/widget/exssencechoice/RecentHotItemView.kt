/*
 * A card with three hot items, each an image plus a title, over a blurred background taken from
 * the first item's image. bindItems caches exactly three items and the listener, and onClick reads
 * those cached items. Tapping an item opens its target page through BundleBuilder and reports it
 * with EssenceChoosePresenter.chooseGood. Tapping the header is passed back to the listener with
 * this card's type. RecentHotView creates two of these cards, one per type.
 */
package com.torvelia.content.widget.exssencechoice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvelia.Constants
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadBlurImage
import com.torvelia.base.loadImage
import com.torvelia.base.widget.RoundCornerImageView
import com.torvelia.content.R
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.data.model.bean.HotDiscussionBean
import com.torvelia.library.widget.image.ShapedImageView

class RecentHotItemView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrSet, defStyleAttr), View.OnClickListener {

    companion object {
        const val HOT_TYPE_1 = 1//热门文章
        const val HOT_TYPE_2 = 3//热门文集
    }

    private var type = 0
    /**
     * These are filled only by a bind with at least three items. onClick reads them, so a tap
     * before a successful bind passes null to goToTargetPager.
     */
    private var firstItem: HotDiscussionBean? = null
    private var secondItem: HotDiscussionBean? = null
    private var thirdItem: HotDiscussionBean? = null

    private var clickListener: OnChangeRecentHotClickListener? = null

    init {
        inflate(context, R.layout.auf, this)
        findViewById<TextView>(R.id.aqd).setOnClickListener(this)
        findViewById<ShapedImageView>(R.id.alF).setOnClickListener(this)
        findViewById<TextView>(R.id.arz).setOnClickListener(this)
        findViewById<ShapedImageView>(R.id.alG).setOnClickListener(this)
        findViewById<TextView>(R.id.arA).setOnClickListener(this)
        findViewById<ShapedImageView>(R.id.alH).setOnClickListener(this)
        findViewById<TextView>(R.id.arB).setOnClickListener(this)
    }

    fun bindItems(type: Int, dataList: ArrayList<HotDiscussionBean>?, clickListener: OnChangeRecentHotClickListener?) {
        this.type = type
        this.clickListener = clickListener
        // Only HOT_TYPE_1 gets the first label; HOT_TYPE_2 and any other value get the second.
        findViewById<TextView>(R.id.arK).text = if (type == HOT_TYPE_1) "热议文章" else "热议文集"
        // Items after the third are ignored. With fewer than three, the card is hidden, and items
        // cached by an earlier bind are left in place.
        if (dataList != null && dataList.size >= 3) {
            firstItem = dataList[0]
            secondItem = dataList[1]
            thirdItem = dataList[2]
            findViewById<ShapedImageView>(R.id.alF).loadImage(firstItem?.img, placeResId = R.mipmap.WH, imageType = Constants.IMAGE_TYPE_90_AND_90)
            findViewById<TextView>(R.id.arz).text = firstItem?.title
            findViewById<ShapedImageView>(R.id.alG).loadImage(secondItem?.img, placeResId = R.mipmap.WH, imageType = Constants.IMAGE_TYPE_90_AND_90)
            findViewById<TextView>(R.id.arA).text = secondItem?.title
            findViewById<ShapedImageView>(R.id.alH).loadImage(thirdItem?.img, placeResId = R.mipmap.WH, imageType = Constants.IMAGE_TYPE_90_AND_90)
            findViewById<TextView>(R.id.arB).text = thirdItem?.title
            visibility = View.VISIBLE
            // The background reuses the first item's image, blurred with radius 8.
            findViewById<RoundCornerImageView>(R.id.anS).loadBlurImage(firstItem?.img, placeholderId = R.drawable.ajf, radius = 8)
        } else {
            visibility = View.GONE
        }
    }

    /**
     * The image and the title of the same slot lead to the same action. Each tap builds a new
     * presenter, and a null item or id is reported as an empty id.
     */
    override fun onClick(v: View?) {
        when {
            v == findViewById<TextView>(R.id.aqd) -> clickListener?.onRecentHotTypeClick(type)
            v == findViewById<ShapedImageView>(R.id.alF) || v == findViewById<TextView>(R.id.arz) -> {
                BundleBuilder.create().goToTargetPager(context, firstItem)
                val presenter = EssenceChoosePresenter()
                presenter.chooseGood(firstItem?.id ?: "")
            }
            v == findViewById<ShapedImageView>(R.id.alG) || v == findViewById<TextView>(R.id.arA) -> {
                BundleBuilder.create().goToTargetPager(context, secondItem)
                val presenter = EssenceChoosePresenter()
                presenter.chooseGood(secondItem?.id ?: "")
            }
            v == findViewById<ShapedImageView>(R.id.alH) || v == findViewById<TextView>(R.id.arB) -> {
                BundleBuilder.create().goToTargetPager(context, thirdItem)
                val presenter = EssenceChoosePresenter()
                presenter.chooseGood(thirdItem?.id ?: "")
            }
        }
    }

    /**
     * Implemented by the card's host to react when the header of a card of the given type is
     * tapped.
     */
    interface OnChangeRecentHotClickListener {
        fun onRecentHotTypeClick(type: Int)
    }

}
