// Gap filled from its callers: the "社区" tab of the played game's home (PlayingHomeFragment). Two pages under the home's sliding header, the game's posts (PlayingCommunityGameFragment, in the picked order) and its topics (CommunityPlayingTopicListFragment); their scrolling drives the header.
package com.torvelia.jihe.community.fragment

import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JBaseFragment
import com.torvelia.content.fragment.PlayingHomeFragment
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.presenter.PlayingCommmunityPresenter
import com.torvelia.jihe.community.view.IPlayingCommunityFragmentView

@Route(path = "/community/fragment/playing")
@Presenter(PlayingCommmunityPresenter::class)
class PlayingCommunityFragment : JBaseFragment<IPlayingCommunityFragmentView, PlayingCommmunityPresenter>(),
        IPlayingCommunityFragmentView {

    /** Told when the user picks another order for the posts (0 newest, 1 hottest). */
    interface OnOrderTypeChangedListener {
        fun setOrderType2(orderType: Int)
    }

    @Autowired(name = "game_id")
    @JvmField
    var gameId: String = "1"

    @Autowired(name = "scroll_head_height")
    @JvmField
    var scrollHeadHeightStr: String = "0"

    @Autowired(name = "scroll_foot_height")
    @JvmField
    var scrollFootHeightStr: String = "0"

    private var orderType = 0
    private val orderTypeListeners = ArrayList<OnOrderTypeChangedListener>()

    /** Each page's own scroll distance, so the header follows the page that is shown. */
    private val childScrollDistances = intArrayOf(0, 0)

    override fun getLayoutId(): Int = R.layout.community_fragment_playing

    override fun onBeforeViewCreated() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        for (id in intArrayOf(R.id.tv_tab_posts, R.id.tv_tab_topics, R.id.tv_order_new, R.id.tv_order_hot)) {
            getContentView2().findViewById<View>(id).setOnClickListener(this)
        }
        val pager = getContentView2().findViewById<ViewPager>(R.id.pager)
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = ARouter.getInstance()
                    .build(if (position == 0) "/community/fragment/playinggame" else "/community/fragment/playing_topic_list")
                    .withString("game_id", gameId)
                    .withInt("order_type", orderType)
                    .withString("scroll_head_height", scrollHeadHeightStr)
                    .withString("scroll_foot_height", scrollFootHeightStr)
                    .navigation() as Fragment

            override fun getCount(): Int = 2
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showSelection()
                scrollHeader(childScrollDistances[position])
            }
        })
        showSelection()
        moveBar(0f)
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_tab_posts -> getContentView2().findViewById<ViewPager>(R.id.pager).currentItem = 0
            R.id.tv_tab_topics -> getContentView2().findViewById<ViewPager>(R.id.pager).currentItem = 1
            R.id.tv_order_new -> changeOrderType(0)
            R.id.tv_order_hot -> changeOrderType(1)
        }
    }

    private fun changeOrderType(type: Int) {
        if (type == orderType) return
        orderType = type
        showSelection()
        for (listener in orderTypeListeners) {
            listener.setOrderType2(type)
        }
    }

    /** Marks the shown page and the picked order; the order only applies to the posts page. */
    private fun showSelection() {
        val current = getCurrentTabIndex()
        mark(R.id.tv_tab_posts, current == 0)
        mark(R.id.tv_tab_topics, current == 1)
        mark(R.id.tv_order_new, orderType == 0)
        mark(R.id.tv_order_hot, orderType == 1)
        getContentView2().findViewById<View>(R.id.ll_order_type).visibility = if (current == 0) View.VISIBLE else View.GONE
    }

    private fun mark(id: Int, selected: Boolean) {
        val label = getContentView2().findViewById<TextView>(id)
        label.setTextColor(ContextCompat.getColor(label.context, if (selected) R.color.colorPrimary else R.color.text_cancel))
        label.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    fun addOnOrderTypeChangedListener(listener: OnOrderTypeChangedListener) {
        if (!orderTypeListeners.contains(listener)) {
            orderTypeListeners.add(listener)
        }
    }

    fun getCurrentTabIndex(): Int =
            if (hasRootView()) getContentView2().findViewById<ViewPager>(R.id.pager).currentItem else 0

    fun saveChildScrollDistance(index: Int, distance: Int) {
        childScrollDistances[index] = distance
    }

    /**
     * The shown page scrolled by distance: the home's header follows it while this tab is the
     * home's current one, and the home's other tabs are told.
     */
    fun scrollHeader(distance: Int) {
        moveBar(distance.toFloat())
        val home = parentFragment as? PlayingHomeFragment ?: return
        val tab = home.indexOfTab("社区")
        if (home.getCurrentPageIndex() == tab) {
            home.scrollHead(distance.toFloat())
            home.notifyChildrenScroll(tab, distance.toFloat())
        }
    }

    /** The bar of pages and orders sits under the header and slides with it, down to 93dp from the top. */
    private fun moveBar(distance: Float) {
        val top = scrollHeadHeightStr.toInt().toFloat()
        getContentView2().findViewById<View>(R.id.ll_community_bar).translationY =
                Math.max(top - distance, ConvertUtils.dp2px(93f).toFloat())
    }

    /** Another tab of the home moved the header: both pages line up with it. */
    override fun onScrollProgress(progress: Float) {
        super.onScrollProgress(progress)
        moveBar(progress)
        for (child in childFragmentManager.fragments) {
            when (child) {
                is PlayingCommunityGameFragment -> child.scrollByDelta(progress, false)
                is CommunityPlayingTopicListFragment -> child.smoothScrollByOffset(progress, false)
            }
        }
    }

    /** The home reset its header: both pages go back to their tops. */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        childScrollDistances.fill(0)
        moveBar(0f)
        for (child in childFragmentManager.fragments) {
            when (child) {
                is PlayingCommunityGameFragment -> child.scrollToTop(false)
                is CommunityPlayingTopicListFragment -> child.scrollToTop(false)
            }
        }
    }
}
