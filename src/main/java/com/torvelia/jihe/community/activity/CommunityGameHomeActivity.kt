// Gap filled from its callers: one game's community home (/community/gamerelative/activity). A header with the game's info and follow button over two tabs, its posts (CommunityGameFragment, in the picked order) and its topics (CommunityTopicListFragment).
package com.torvelia.jihe.community.activity

import android.graphics.Typeface
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.loadImage
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.widget.PagerSlidingTabStrip
import com.torvelia.data.model.bean.community.GameCommunityHeaderInfo
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.presenter.CommunityGameHomePresenter
import com.torvelia.jihe.community.view.ICommunityGameHomeView

@Route(path = "/community/gamerelative/activity")
@Presenter(CommunityGameHomePresenter::class)
class CommunityGameHomeActivity : JExtendableActivity<ICommunityGameHomeView, CommunityGameHomePresenter>(),
        ICommunityGameHomeView {

    /** Told when the user picks another order for the posts. */
    interface OnOrderTypeChangedListener {
        fun onOrderTypeChanged(orderType: Int)
    }

    @Autowired(name = "game_id")
    @JvmField
    var gameId: String = "0"

    /** 0 newest first, 1 hottest first. */
    var orderType = 0
        private set

    private var orderTypeChangedListener: OnOrderTypeChangedListener? = null

    /** "1" when the user follows the game, as the header info last said. */
    private var followStatus = "0"

    override fun getLayoutId(): Int = R.layout.community_activity_game_home

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        for (id in intArrayOf(R.id.tv_back, R.id.tv_follow, R.id.tv_order_new, R.id.tv_order_hot)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment =
                    ARouter.getInstance().build(TABS[position].first).navigation() as Fragment

            override fun getCount(): Int = TABS.size
            override fun getPageTitle(position: Int): CharSequence = TABS[position].second
        }
        findViewById<PagerSlidingTabStrip>(R.id.tabs).setViewPager(pager)
        // The order only applies to the posts tab.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                findViewById<View>(R.id.ll_order_type).visibility = if (position == 0) View.VISIBLE else View.GONE
            }
        })
        selectOrderType(orderType)
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_back -> finish()
            R.id.tv_follow -> runIfLoggedIn {
                presenter.follow(gameId, if (followStatus == "1") "0" else "1")
            }
            R.id.tv_order_new -> changeOrderType(0)
            R.id.tv_order_hot -> changeOrderType(1)
        }
    }

    private fun changeOrderType(type: Int) {
        if (type != orderType) {
            selectOrderType(type)
            orderTypeChangedListener?.onOrderTypeChanged(type)
        }
    }

    /** Shows the given order as the picked one, without reloading the posts. */
    fun selectOrderType(type: Int) {
        orderType = type
        for ((id, value) in listOf(R.id.tv_order_new to 0, R.id.tv_order_hot to 1)) {
            val label = findViewById<TextView>(id)
            label.setTextColor(if (value == type) ContextCompat.getColor(this, R.color.colorPrimary) else ContextCompat.getColor(this, R.color.text_cancel))
            label.typeface = if (value == type) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    fun setOnOrderTypeChangedListener(listener: OnOrderTypeChangedListener) {
        orderTypeChangedListener = listener
    }

    fun showEnterGameInfo(gameInfo: GameCommunityHeaderInfo.EnterCommunityGameInfo) {
        findViewById<ImageView>(R.id.iv_game_icon).loadImage(gameInfo.icon)
        findViewById<TextView>(R.id.tv_title).text = gameInfo.game_name
        findViewById<TextView>(R.id.tv_game_name).text = gameInfo.game_name
        findViewById<TextView>(R.id.tv_game_intro).text = gameInfo.introduct
        findViewById<TextView>(R.id.tv_game_counts).text = "帖子 ${gameInfo.postsNum} · 浏览 ${gameInfo.browserNum}"
        followStatus = gameInfo.follow_status
        findViewById<TextView>(R.id.tv_follow).text = if (followStatus == "1") "已关注" else "+ 关注"
    }

    /** Brings the whole header back into view after a reload. */
    fun refreshGameHeader() {
        findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true)
    }

    /** After a follow change: the posts page reloads, header included, in the current order. */
    override fun refreshHome() {
        orderTypeChangedListener?.onOrderTypeChanged(orderType)
    }

    companion object {
        private val TABS = listOf("/community/fragment/game" to "帖子", "/community/fragment/topic_list" to "话题")
    }
}
