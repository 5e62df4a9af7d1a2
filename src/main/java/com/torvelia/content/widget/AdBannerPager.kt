// The ad banner of the recommend and playing headers: one picture per ad, a tap opens the ad's link, and it advances by itself between start() and stop().
package com.torvelia.content.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.data.model.bean.HomeBannerEntity

class AdBannerPager(context: Context) : ViewPager(context) {

    /**
     * Setting ads tells the adapter to redraw. Because getItemPosition returns POSITION_NONE,
     * every page is rebuilt from the new list.
     */
    var ads: List<HomeBannerEntity> = emptyList()
        set(value) {
            field = value
            adapter?.notifyDataSetChanged()
        }
    /**
     * The runnable moves one page forward and wraps at the end: with 3 ads, page 2 goes to (2+1)%3
     * = 0. With 0 or 1 ads it stays put but still reschedules itself every 4000 ms.
     */
    private val advance = object : Runnable {
        override fun run() {
            if (ads.size > 1) currentItem = (currentItem + 1) % ads.size
            postDelayed(this, 4000)
        }
    }

    init {
        adapter = object : PagerAdapter() {
            override fun getCount() = ads.size

            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // right check.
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

            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate each page,
            // so stale pictures never stay visible.
            override fun getItemPosition(item: Any) = POSITION_NONE
        }
    }

    fun start() {
        // Any pending advance is cleared first, so repeated start calls keep only one runnable
        // scheduled.
        stop()
        postDelayed(advance, 4000)
    }

    fun stop() {
        removeCallbacks(advance)
    }
}
