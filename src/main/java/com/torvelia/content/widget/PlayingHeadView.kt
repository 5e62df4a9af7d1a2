// Header of the playing (我玩) home: the game's ad banner, advancing by itself between resume() and stop(), above the top bar and tab strip that the layout nests in it.
package com.torvelia.content.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.data.model.bean.GameInfoEntity

class PlayingHeadView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val banner = AdBannerPager(context)
    private var onReload: Runnable? = null

    init {
        orientation = VERTICAL
        // With no ads the banner area is a retry spot: a tap loads the game info again.
        banner.setOnClickListener { if (banner.ads.isEmpty()) onReload?.run() }
        banner.setOnTouchListener { v, e ->
            if (!banner.ads.isEmpty()) return@setOnTouchListener false
            if (e.actionMasked == MotionEvent.ACTION_UP) v.performClick()
            true
        }
        addView(banner, LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 9 / 20))
    }

    /**
     * Shows the game's ads; onHeightChanged runs after the next layout, so the owner can measure
     * the header again, and onReload on a tap on the empty banner.
     */
    fun bindGameInfo(info: GameInfoEntity, onHeightChanged: Runnable, onReload: Runnable) {
        this.onReload = onReload
        banner.ads = info.banner
        post(onHeightChanged)
    }

    fun resume() {
        banner.start()
    }

    fun stop() {
        banner.stop()
    }
}
