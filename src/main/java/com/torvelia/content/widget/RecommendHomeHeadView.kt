// Header of the recommend (discover) list: a banner of ads that advances by itself between start() and stop() and opens an ad's link on tap, above the latest articles.
package com.torvelia.content.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.content.adapter.RCMDReadingsAdapter
import com.torvelia.data.model.bean.DiscoverEntity

class RecommendHomeHeadView(context: Context) : LinearLayout(context) {

    private val banner = AdBannerPager(context)
    private val articles = RCMDReadingsAdapter(context)

    init {
        orientation = VERTICAL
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
        banner.ads = discover.ad_list
        banner.visibility = if (banner.ads.isEmpty()) View.GONE else View.VISIBLE
        articles.setNewData(discover.latest_art)
    }

    fun start() {
        banner.start()
    }

    fun stop() {
        banner.stop()
    }
}
