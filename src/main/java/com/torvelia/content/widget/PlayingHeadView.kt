// Header of the playing (我玩) home: the game's ad banner, advancing by itself between resume() and stop(), above the top bar and tab strip that the layout nests in it.
package com.torvelia.content.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.GameInfoEntity
import com.torvelia.data.model.bean.HomeBannerEntity

class PlayingHeadView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val banner = ViewPager(context)
    private var ads: List<HomeBannerEntity> = emptyList()
    private var onReload: Runnable? = null
    private val advance = object : Runnable {
        override fun run() {
            if (ads.size > 1) banner.currentItem = (banner.currentItem + 1) % ads.size
            postDelayed(this, 4000)
        }
    }

    init {
        orientation = VERTICAL
        banner.adapter = object : PagerAdapter() {
            override fun getCount() = ads.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val ad = ads[position]
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.loadImage(ad.img_path)
                image.setOnClickListener { BundleBuilder.create().goToTargetPager(context, ad) }
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }

            override fun getItemPosition(item: Any) = POSITION_NONE
        }
        // With no ads the banner area is a retry spot: a tap loads the game info again.
        banner.setOnClickListener { if (ads.isEmpty()) onReload?.run() }
        addView(banner, LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 9 / 20))
    }

    /**
     * Shows the game's ads; onHeightChanged runs after the next layout, so the owner can measure
     * the header again, and onReload on a tap on the empty banner.
     */
    fun bindGameInfo(info: GameInfoEntity, onHeightChanged: Runnable, onReload: Runnable) {
        this.onReload = onReload
        ads = info.banner
        banner.adapter?.notifyDataSetChanged()
        post(onHeightChanged)
    }

    fun resume() {
        stop()
        postDelayed(advance, 4000)
    }

    fun stop() {
        removeCallbacks(advance)
    }
}
