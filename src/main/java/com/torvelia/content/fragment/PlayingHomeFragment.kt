/*
 * Shows the home screen for one game and keeps a collapsible header in step with a row of tab
 * pages. A game id comes from routing in detail mode or from the "game_id" preference otherwise,
 * and the presenter loads it. The presenter's result comes back through showGameInfo, and
 * refreshUI then fills the header and rebuilds the tabs from the game's show flags. A page that
 * scrolls calls scrollHead, which moves the header up by at most scrollLimit. notifyChildrenScroll
 * then sends the same offset to the other pages so they stay aligned. Pull-to-refresh, game-change
 * and some user events all go through reloadGameInfo, which resets the pages and the header before
 * loading the game again.
 */
package com.torvelia.content.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.Constants
import com.torvelia.base.event.FollowGameSuccessEvent
import com.torvelia.base.event.bean.GameChangeEvent
import com.torvelia.base.event.bean.GotoTopEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseFragment
import com.torvelia.base.fragment.JExtendableFragment
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.loadImage
import com.torvelia.base.navigateWithParams
import com.torvelia.base.util.ViewUtil
import com.torvelia.base.widget.PagerSlidingTabStrip
import com.torvelia.content.R
import com.torvelia.content.activity.GameChannelActivity
import com.torvelia.content.presenter.PlayingHomePresenter
import com.torvelia.content.view.IPlayingHomeView
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.GameInfoEntity
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.vendor.UmengVendorMgr
import com.umeng.socialize.UMShareListener

import kotlin.jvm.JvmField
import kotlin.math.abs

import kotlinx.android.synthetic.main.fragment_playing_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements IPlayingHomeView, so the presenter hands results back through showGameInfo; the
 * nested listeners and runnables each hold this fragment and call back into it.
 */
@Route(path = "/content/fragment/playing")
@Presenter(PlayingHomePresenter::class)
class PlayingHomeFragment : JExtendableFragment<IPlayingHomeView, PlayingHomePresenter>(),
    IPlayingHomeView {

    //头部布局高度
    var headHeight = 0
        private set
    /**
     * Set in refreshUI to the screen height minus 148dp, passed to every page and saved as
     * "scroll_foot_height".
     */
    var footHeight = 0
        private set
    /**
     * Height of the header measured at full screen width; headHeight is copied from it after each
     * measure.
     */
    private var measuredHeadHeight = 0
    /**
     * Largest upward translation of the header in px, so the bottom 93dp stay visible; a 600px
     * header at density 2 gives 600 - 186 = 414.
     */
    private var scrollLimit = 0

    // 当前游戏信息
    private var gameInfo: GameInfo? = null
    /**
     * Name from the last loaded game; null until the first load, and passed as is to search.
     */
    private var gameName: String? = null

    /**
     * Set by ARouter.inject in onBeforeViewCreated; when true the routed game id is kept and the
     * back button is shown instead of the game switcher.
     */
    @Autowired(name = "is_playing_game_detail")
    @JvmField
    var isGameDetailPager = false

    //当前游戏ID
    @Autowired(name = "game_id")
    @JvmField
    var gameId: String = ""

    /**
     * Share data of the last loaded game; the share icon is shown only when it has a non-empty
     * share_url.
     */
    private var shareInfo: ShareInfo? = null
    //游戏标签

    var tabNames: ArrayList<String> = arrayListOf()
        /**
         * Labels of the visible tabs in display order; TabPagerAdapter reads it live for the
         * count, titles, item ids and page routes, so it must change only together with the
         * adapter.
         */
        private set

    /**
     * inject must run before the gameId choice below, because it is what fills isGameDetailPager
     * and gameId.
     */
    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        ARouter.getInstance().inject(this)
        gameId = if (isGameDetailPager) {
            gameId
        } else {
            // Home mode follows the globally selected game; an empty value leads to the empty view
            // in refreshEmptyState.
            SPUtils.getInstance().getString("game_id")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Drop the saved child fragment state so it is not restored
        savedInstanceState?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)
    }

    override fun initContent() {
        // No game selected means no load; only the empty view and its button that opens the game
        // channel remain useful.
        if (!TextUtils.isEmpty(gameId)) {
            getPresenter().playGame(gameId)
        }
        playing_home_empty_game_btn.setOnClickListener(OpenGameChannelListener)

        // Measured before any game is bound; HeadRefreshListener measures again once bindGameInfo
        // has filled the header.
        measuredHeadHeight =
            ViewUtil.measureHeight(playing_head_view, ScreenUtils.getScreenWidth())
        headHeight = measuredHeadHeight

        // Must follow the headHeight assignment, since the limit is derived from it.
        calcScrollLimit()

        // The page listener enables pull-to-refresh for the new page only when the header sits at
        // translation 0.
        view_pager.addOnPageChangeListener(PageChangeListener(this))
        iv_back2.setOnClickListener(this)
        iv_game_icon2.setOnClickListener(this)
        tv_game_name2.setOnClickListener(this)
        iv_qiehuan2.setOnClickListener(this)

        // Detail mode shows back and makes the name inert; home mode lets icon, name and switch
        // icon open the game channel through onClick.
        if (isGameDetailPager) {
            iv_back2.visibility = View.VISIBLE
            iv_game_icon2.visibility = View.GONE
            iv_qiehuan2.visibility = View.GONE
            tv_game_name2.setOnClickListener(null)
        } else {
            iv_back2.visibility = View.GONE
            iv_game_icon2.visibility = View.VISIBLE
            iv_qiehuan2.visibility = View.VISIBLE
        }

        playing_home_search_iv.setOnClickListener(this)
        iv_share_icon2.setOnClickListener(this)

        refreshLayout.setDistanceToTriggerSync(200) // 转圈出现的距离
        // The spinner starts at 100px and settles at 200px, fixed pixel values that do not scale
        // with density.
        refreshLayout.setProgressViewOffset(false, 100, 200)
        refreshLayout.setColorSchemeColors(
            Color.parseColor("#0099cc"),
            Color.parseColor("#3987f4")
        )
        // A pull calls reloadGameInfo; refreshUI clears isRefreshing once the new data arrives.
        refreshLayout.setOnRefreshListener(RefreshListener(this))
    }

    /**
     * Call again whenever headHeight changes, or scrollHead keeps clamping to the old height.
     */
    fun calcScrollLimit() {
        scrollLimit = headHeight - ConvertUtils.dp2px(93f)
    }

    /**
     * The base class handles the click first, then the view identity selects the action.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            iv_game_icon2, tv_game_name2, iv_qiehuan2 -> {
                navigateWithParams(
                    "/content/game/channel/activity", arrayOf("from_type"),
                    GameChannelActivity.TYPE_DEFAULT.toString()
                )
            }
            iv_back2 -> {
                activity?.finish()
            }
            playing_home_search_iv -> {
                openSearch()
            }
            iv_share_icon2 -> {
                shareGameInfo()
            }
        }
    }

    /**
     * Wraps the current shareInfo in a Raider with sharePagerType 8 and opens the Umeng share list
     * with the two listeners below.
     */
    private fun shareGameInfo() {

        Raider()?.apply {
            share_info = shareInfo
            sharePagerType = 8
        }?.let {
            UmengVendorMgr.showListPopup(activity, it, ShareGameInfoListener(this), ShapeGameInfoListener(
                this));
        }
    }

    /**
     * The search is limited to this game; it passes the helper id, game id and the name loaded so
     * far.
     */
    private fun openSearch() {
        ARouter.getInstance().build("/content/search/activity")
            .withString("h_id", JAssistMgr.getHelperId())
            .withString("game_id", gameId).withString("game_name", gameName)
            .withBoolean("is_search_game_relative", true)
            .navigation()
    }

    /**
     * gameId may change through events while paused, so the empty state is checked again on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        refreshEmptyState()
        // The header's resume here pairs with its stop in onDestroy.
        playing_head_view?.resume()
    }

    /**
     * An empty gameId shows only the empty layout; any other id shows the header and pager.
     */
    fun refreshEmptyState() {
        if (TextUtils.isEmpty(gameId)) {
            layout_empty_view.visibility = View.VISIBLE
            playing_head_view.visibility = View.GONE
            view_pager.visibility = View.GONE
        } else {
            layout_empty_view.visibility = View.GONE
            playing_head_view.visibility = View.VISIBLE
            view_pager.visibility = View.VISIBLE
        }
    }

    override fun onViewClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_playing_home
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    /**
     * Presenter callback after playGame; all UI work happens in refreshUI.
     */
    override fun showGameInfo(gameIndex: GameInfoEntity) {
        refreshUI(gameIndex)
    }

    private fun hasShareUrl(): Boolean {
        return (shareInfo != null && !TextUtils.isEmpty(shareInfo!!.share_url));
    }

    /**
     * Rebuilds header and tabs from one game. Flags news=1, gili=0, wiki=1, sq=0, tool=1 give tabs
     * [推荐, 维基, 工具], and the pager opens on index 0.
     */
    fun refreshUI(gameIndex: GameInfoEntity) {
        // Any exception is printed, and the steps after the failing one are skipped.
        try {
            val game: GameInfo = gameIndex.game_info
            this.gameInfo = game
            gameName = game.game_name
            tv_game_name2.text = gameIndex.game_info.game_name
            iv_game_icon2.loadImage(
                gameIndex.game_info.icon,
                placeResId = R.mipmap.ic_game_default,
                imageType = Constants.IMAGE_TYPE_50_AND_50
            )
            shareInfo = gameIndex.game_info.share_info
            iv_share_icon2.visibility = if (hasShareUrl()) View.VISIBLE else View.GONE
            // The header gets a runnable that re-measures it and one that reloads the game.
            playing_head_view.bindGameInfo(gameIndex, HeadRefreshListener(this), ReloadInfoListener(this))
            footHeight = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(148f);
            val showNews = game.is_show_news
            val showGuide = game.is_show_gili
            val showWiki = game.is_show_wiki
            val showSq = game.is_show_sq
            val showTool = game.is_show_tool
            // Clearing and refilling in a fixed order sets the tab order; only a flag equal to 1
            // adds a tab.
            tabNames.clear()
            if (showNews == 1) {
                tabNames.add("推荐")
            }
            if (showGuide == 1) {
                tabNames.add("精选")
            }
            if (showWiki == 1) {
                tabNames.add("维基")
            }
            if (showSq == 1) {
                tabNames.add("社区")
            }

            if (showTool == 1) {
                tabNames.add("工具")
            }
            var currentItem = 0
            // The page index is read from the old adapter so a pull-to-refresh can keep the user
            // on the same tab.
            if (view_pager.adapter != null) {
                view_pager?.adapter?.notifyDataSetChanged()
                currentItem = view_pager.currentItem
            }
            // Heights are also stored as preferences, next to the route parameters each page
            // receives.
            SPUtils.getInstance().put("scroll_foot_height", footHeight)
            SPUtils.getInstance().put("scroll_head_height", headHeight)
            if (tabNames != null && tabNames.size > 0) {
                // indexOfTab gives -1 when the tab is missing, which is clamped to the first page.
                var showTabIndex = indexOfTab("推荐")
                if (showTabIndex <= 0) {
                    showTabIndex = 0
                }
                // Keeping every page alive lets notifyChildrenScroll and refreshChildren reach all
                // of them, not only neighbours.
                view_pager.offscreenPageLimit = tabNames.size
                // A fresh adapter per load; its item ids include gameId, so another game gets new
                // page fragments instead of reused ones.
                view_pager.adapter =
                    TabPagerAdapter(this@PlayingHomeFragment, childFragmentManager)
                // The tab strip inside the header is rebound to the pager on each load so it shows
                // the new titles.
                playing_head_view.findViewById<PagerSlidingTabStrip>(R.id.page_sliding_tabs).setTypeface(null, 0)
                playing_head_view.findViewById<PagerSlidingTabStrip>(R.id.page_sliding_tabs).setViewPager(view_pager)
                playing_head_view.findViewById<PagerSlidingTabStrip>(R.id.page_sliding_tabs).visibility = View.VISIBLE
                playing_head_view.findViewById<View>(R.id.tab_divide_line).visibility = View.VISIBLE
                view_pager.visibility = View.VISIBLE
                // The header's own top bar is shown and the collapsed bar hidden, the same state
                // as resetHeadPosition.
                layout_top_bar2.visibility = View.GONE
                playing_head_view.findViewById<LinearLayout>(R.id.layout_top_bar).visibility = View.VISIBLE;
                // A refresh keeps the previous page; a plain load jumps to the news tab or to the
                // first.
                if (refreshLayout.isRefreshing) {
                    view_pager.currentItem = currentItem
                } else {
                    view_pager.currentItem = showTabIndex
                }
            } else {
                // With no tabs the pager is hidden and the strip made invisible, which keeps its
                // space in the header.
                view_pager.visibility = View.GONE
                playing_head_view.findViewById<View>(R.id.tab_divide_line).visibility = View.INVISIBLE
                playing_head_view.findViewById<PagerSlidingTabStrip>(R.id.page_sliding_tabs).visibility = View.INVISIBLE
            }
            if (refreshLayout != null)
                refreshLayout.isRefreshing = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // event
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameChannelChange(d: GameChangeEvent) {
        // In the detail page the routed game is kept. Only the home page follows the globally
        // selected game from the "game_id" preference.
        gameId = if (isGameDetailPager) {
            gameId
        } else {
            SPUtils.getInstance().getString("game_id")
        }
        // The empty state is set before reloading, so an empty id hides the pager at once.
        refreshEmptyState()
        // With an empty id this still resets the pages and calls playGame with the empty string.
        reloadGameInfo()
    }

    /**
     * With scrollLimit 414, a scroll of 100 moves the header to -100; a scroll of 500 clamps to
     * -414 and swaps in layout_top_bar2. Nothing changes when the header is already collapsed and
     * the scroll is past limit + 200.
     */
    fun scrollHead(scroll: Float) {
        if (!isHeadFullyScrolled() || !(scroll > scrollLimit + 200)) {
            if (!refreshLayout.isRefreshing) { //屏蔽刷新与滚动手势冲突
                // Refresh is allowed only while the page is at its top.
                if (scroll <= 0) {
                    refreshLayout.isEnabled = true
                } else {
                    refreshLayout.isEnabled = false
                }
            }
            val finalOffset = Math.max(
                -Math.min(scroll, scrollLimit.toFloat()),
                -scrollLimit.toFloat()
            )
            playing_head_view.translationY = finalOffset
            // toInt truncates, so the bars swap only when the offset reaches a whole-pixel
            // -scrollLimit.
            if (abs(finalOffset.toInt()) == scrollLimit) {
                layout_top_bar2.visibility = View.VISIBLE
                playing_head_view.findViewById<LinearLayout>(R.id.layout_top_bar).visibility = View.INVISIBLE
            } else {
                layout_top_bar2.visibility = View.GONE
                playing_head_view.findViewById<LinearLayout>(R.id.layout_top_bar).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Compares floats exactly; true only when the translation was clamped to exactly scrollLimit.
     */
    fun isHeadFullyScrolled() = scrollLimit.toFloat() == abs(playing_head_view.translationY)

    /**
     * exclusiveIndex is a position in childFragmentManager.fragments and skips the page that
     * scrolled. Every other page is told how far the header is collapsed. The early returns apply
     * when the header is collapsed and the scroll is past limit + 200, or when the translation is
     * beyond the current limit.
     */
    fun notifyChildrenScroll(exclusiveIndex: Int, scroll: Float) {
        if (isHeadFullyScrolled() && scroll > scrollLimit + 200) {
            return;
        }
        if (abs(playing_head_view.translationY) > scrollLimit) {
            return;
        }
        if (childFragmentManager != null && childFragmentManager.fragments != null && childFragmentManager.fragments.size > 0) {
            for (index in 0..(childFragmentManager.fragments.size - 1)) {
                if (index == exclusiveIndex) {
                    continue
                }
                val fragment: Fragment? = childFragmentManager.fragments[index]
                fragment?.let {
                    // Each known page type has its own scroll method; any other child gets
                    // onScrollProgress through the base type.
                    if (it is NewsFragment) {
                        it.scrollRecyclerBy(abs(playing_head_view.translationY))
                    } else if (it is WikiHomeNewFragment) {
                        it.scrollByOffset(abs(playing_head_view.translationY))
                    } else if (it is ToolHomeFragment) {
                        it.setScrollOffsetBy(abs(playing_head_view.translationY))
                    } else if (it is EssenceChooseFragment) {
                        it.scrollRecyclerBy(abs(playing_head_view.translationY))
                    } else if (it is WikiHomeNewFragment) {
                        it.scrollByOffset(abs(playing_head_view.translationY))
                    } else {
                        (it as JBaseFragment<*, *>)?.onScrollProgress(abs(playing_head_view.translationY))
                    }
                }
            }
        }
    }

    /**
     * Scrolls every page back to its top and expands the header. showLoading reaches only pages
     * handled by the JBaseFragment fallback; GotoTopEvent passes false.
     */
    fun refreshChildren(showLoading: Boolean = true) {
        try {
            if (childFragmentManager != null && childFragmentManager.fragments != null && childFragmentManager.fragments.size > 0) {
                for (index in 0..(childFragmentManager.fragments.size - 1)) {
                    val fragment: Fragment? = childFragmentManager.fragments[index]
                    fragment?.let {
                        if (it is NewsFragment) {
                            it.resetScroll()
                            resetHeadPosition()
                        } else if (it is WikiHomeNewFragment) {
                            it.resetScroll()
                            resetHeadPosition()
                        } else if (it is ToolHomeFragment) {
                            it.scrollToTop()
                            resetHeadPosition()
                        } else if (it is EssenceChooseFragment) {
                            it.resetScrollPosition()
                            resetHeadPosition()
                        } else if (it is WikiHomeNewFragment) {
                            it.resetScroll()
                            resetHeadPosition()
                        } else {
                            (it as JBaseFragment<*, *>)?.onVisibilityChanged(showLoading)
                            resetHeadPosition()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns 0 when the pager view is not available.
     */
    fun getCurrentPageIndex(): Int {
        return if (view_pager != null) view_pager.currentItem else 0
    }

    /**
     * Only updates gameId; the screen is not reloaded until something else triggers a load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowGameSuccessChange(d: FollowGameSuccessEvent) {
        try {
            gameId = if (isGameDetailPager) {
                gameId
            } else {
                SPUtils.getInstance().getString("game_id")
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Returns -1 when the list is empty or has no such label.
     */
    fun indexOfTab(str: String): Int {
        return if (tabNames != null && tabNames.size > 0 && tabNames.contains(str)) tabNames.indexOf(
            str
        ) else -1
    }

    /**
     * Pages and header are reset before the new load, so refreshUI starts from an expanded header.
     */
    fun reloadGameInfo(delayMillis: Long = 1000) {
        try {
            refreshChildren()

            getPresenter().playGame(gameId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        // Only event types 1 and 16 reload the game; all other user events are ignored.
        when (d.eventType) {
            1, 16 -> reloadGameInfo()
        }
    }

    /**
     * Scrolls every page to the top without showing a loading state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGoToTop(d: GotoTopEvent) {
        refreshChildren(false)
    }

    /**
     * offsetHeight is the top inset applied by ResetStatusSpaceRunnable, which then re-measures so
     * scrollLimit includes it.
     */
    override fun addTopPadding(offsetHeight: Int) {
        // Posted so it runs after the content view has been laid out.
        getContentView2()?.post(ResetStatusSpaceRunnable(this, offsetHeight))
    }


    /**
     * Back to the expanded state: header at 0, its own bar shown, collapsed bar hidden, refresh
     * possible again.
     */
    fun resetHeadPosition() {
        playing_head_view.translationY = 0f
        playing_head_view.findViewById<LinearLayout>(R.id.layout_top_bar).visibility = View.VISIBLE;
        layout_top_bar2.visibility = View.GONE
        refreshLayout.isEnabled = true
    }

    /**
     * The header is stopped before the base class tears the fragment down.
     */
    override fun onDestroy() {
        if (null != playing_head_view) {
            playing_head_view.stop()
        }
        super.onDestroy()
    }

    companion object

    /** Opens the game channel to pick a game, from the empty view. */
    private object OpenGameChannelListener : View.OnClickListener {
        override fun onClick(v: View) {
            navigateWithParams("/content/game/channel/activity", arrayOf("from_type"), GameChannelActivity.TYPE_DEFAULT.toString())
        }
    }

    /** Pull-to-refresh on the newly selected page only while the header is fully expanded. */
    private class PageChangeListener(private val fragment: PlayingHomeFragment) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            fragment.refreshLayout.isEnabled = fragment.playing_head_view.translationY == 0f
        }
    }

    /**
     * Each pull goes straight to reloadGameInfo.
     */
    private class RefreshListener(private val fragment: PlayingHomeFragment) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() = fragment.reloadGameInfo()
    }

    /**
     * All share callbacks are delegated to the default Umeng listener; the fragment argument is
     * not kept.
     */
    private class ShareGameInfoListener(fragment: PlayingHomeFragment) :
        UMShareListener by UmengVendorMgr.createDefaultShareListener()

    /**
     * Overrides nothing, so every popup item action uses the adapter's defaults.
     */
    private class ShapeGameInfoListener(fragment: PlayingHomeFragment) : ISharePopupItemActionAdapter()

    /** Measures the header again once its banner is bound, and moves the scroll limit with it. */
    private class HeadRefreshListener(private val fragment: PlayingHomeFragment) : Runnable {
        /**
         * Returns early once the header view is gone. Pages created earlier keep the header height
         * they got as a route parameter; only the preference and scrollLimit are updated here.
         */
        override fun run() {
            val head = fragment.playing_head_view ?: return
            fragment.measuredHeadHeight = ViewUtil.measureHeight(head, ScreenUtils.getScreenWidth())
            fragment.headHeight = fragment.measuredHeadHeight
            fragment.calcScrollLimit()
            SPUtils.getInstance().put("scroll_head_height", fragment.headHeight)
        }
    }

    /**
     * Lets the header trigger a full reload, including the reset of the pages.
     */
    private class ReloadInfoListener(private val fragment: PlayingHomeFragment) : Runnable {
        override fun run() = fragment.reloadGameInfo()
    }

    /**
     * Holds no copies: count, titles, ids and routes are read from the fragment each time, so
     * tabNames and gameId must be current before notifyDataSetChanged.
     */
    private class TabPagerAdapter(private val fragment: PlayingHomeFragment, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Every page gets the same three keys, with the values as strings in this order.
            val keys = arrayOf("game_id", "scroll_head_height", "scroll_foot_height")
            val id = fragment.gameId
            val head = fragment.headHeight.toString()
            val foot = fragment.footHeight.toString()
            // Each label maps to a route; any label not listed here opens the tool home page.
            return when (fragment.tabNames[position]) {
                "推荐" -> navigateWithParams("/content/fragment/news", keys, id, head, foot)
                "精选" -> navigateWithParams("/content/fragment/esssencechoose", keys, id, head, foot)
                "维基" -> navigateWithParams("/content/wiki/strategy/fragment", keys, id, head, foot)
                "社区" -> navigateWithParams("/community/fragment/playing", keys, id, head, foot)
                else -> navigateWithParams("/content/fragment/toolhome", keys, id, head, foot)
            } as Fragment
        }

        override fun getCount() = fragment.tabNames.size

        /**
         * FragmentPagerAdapter tags its pages by this id, so game "12" with "维基" reuses its
         * fragment while another game creates a new one.
         */
        override fun getItemId(position: Int): Long = (fragment.gameId + fragment.tabNames[position]).hashCode().toLong()

        override fun getPageTitle(position: Int): CharSequence = fragment.tabNames[position]

        /**
         * Makes notifyDataSetChanged drop and re-add every page instead of keeping old positions.
         */
        override fun getItemPosition(`object`: Any) = POSITION_NONE
    }

    /** Adds the status bar height above the header and the collapsed bar, then measures again. */
    private class ResetStatusSpaceRunnable(private val fragment: PlayingHomeFragment, private val offsetHeight: Int) : Runnable {
        /**
         * Replaces the header's top padding and sets that of the collapsed bar, then re-measures
         * through HeadRefreshListener so scrollLimit grows with the inset.
         */
        override fun run() {
            val head = fragment.playing_head_view ?: return
            head.setPadding(head.paddingLeft, offsetHeight, head.paddingRight, head.paddingBottom)
            fragment.layout_top_bar2?.setPadding(0, offsetHeight, 0, 0)
            HeadRefreshListener(fragment).run()
        }
    }
}
