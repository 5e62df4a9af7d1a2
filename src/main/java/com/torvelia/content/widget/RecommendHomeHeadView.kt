// Header of the recommend (discover) list: a banner of ads that advances by itself between start() and stop() and opens an ad's link on tap, above the latest articles.
package com.torvelia.content.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loadImage
import com.torvelia.content.adapter.RCMDReadingsAdapter
import com.torvelia.data.model.bean.DiscoverEntity
import com.torvelia.data.model.bean.HomeBannerEntity

class RecommendHomeHeadView(context: Context) : LinearLayout(context) {

    private val banner = ViewPager(context)
    private val articles = RCMDReadingsAdapter(context)
    private var ads: List<HomeBannerEntity> = emptyList()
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
        addView(banner, LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 9 / 20))
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = articles
        list.isNestedScrollingEnabled = false
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * An empty ad list hides the banner.
     */
    fun bindData(discover: DiscoverEntity) {
        ads = discover.ad_list
        banner.adapter?.notifyDataSetChanged()
        banner.visibility = if (ads.isEmpty()) View.GONE else View.VISIBLE
        articles.setNewData(discover.latest_art)
    }

    fun start() {
        stop()
        postDelayed(advance, 4000)
    }

    fun stop() {
        removeCallbacks(advance)
    }
}
