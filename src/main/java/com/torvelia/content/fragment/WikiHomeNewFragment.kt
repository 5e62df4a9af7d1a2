/*
 * Shows a game's article list as one tab inside PlayingHomeFragment, with a header from
 * WikiStrategyHeaderManager above UniteArticleAdapter rows. Route arguments are injected in
 * onBeforeViewCreated and parsed into the game query, the presenter's type and two pixel spacings;
 * onViewReused reloads these from SPUtils instead. Each scroll of the list adds to scrollDistance
 * and, while this tab is current, drives the parent's shared head. After the first page arrives,
 * setRefreshState resizes the footer so the list can still scroll under that head.
 */
package com.torvelia.content.fragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.reuse.UniteArticleAdapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.ModuleEditEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.GamingGiliQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.presenter.WikiHomeNewPresenter
import com.torvelia.content.unite.WikiStrategyHeaderManager
import com.torvelia.content.view.IWikiHomeNewView
import com.torvelia.data.model.bean.content.wiki.WikiDataWrapper
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(value = WikiHomeNewPresenter::class)
@Route(path = "/content/wiki/strategy/fragment")
class WikiHomeNewFragment :
    JBaseRefreshFragment<IWikiHomeNewView, WikiHomeNewPresenter>(),
    IWikiHomeNewView {

    /**
     * getGamingQuery reads super's indicator rather than this override, which avoids recursion; it
     * throws ClassCastException if that indicator is not a GamingGiliQuery.
     */
    override fun getQueryIndicator(): QueryIndicator {
        return getGamingQuery()
    }

    private lateinit var wikiHeaderMgr: WikiStrategyHeaderManager


    lateinit var headView: View
    private var wikiData: WikiDataWrapper? = null

    /**
     * Used when the route carries no game_id, and copied into the gaming query before anything
     * loads.
     */
    @Autowired(name = "game_id")
    @JvmField
    var gameId = "1"

    /**
     * These three strings are parsed with toInt in onBeforeViewCreated, so a non-numeric value
     * throws NumberFormatException there.
     */
    @Autowired(name = "type")
    @JvmField
    var type = "0"

    @Autowired(name = "scroll_head_height")
    @JvmField
    var scrollHeadHeightStr = "0"

    @Autowired(name = "scroll_foot_height")
    @JvmField
    var scrollFootHeightStr = "0"

    /**
     * Pixel heights: the head height sizes the header spacer, and setRefreshState compares the
     * content height against both values.
     */
    private var scrollHeadHeight2 = 0

    private var scrollFootHeight2 = 0

    lateinit var footView: View

    fun getScrollHeadHeight() = scrollHeadHeight2

    fun getScrollFootHeight() = scrollFootHeight2

    fun getWikiData() = wikiData

    fun setScrollDistance(value: Int) {
        scrollDistance = value
    }

    fun getScrollDistance() = scrollDistance

    /**
     * Running sum of onScrolled dy values, clamped at 0, so it tracks how far the list sits below
     * its top.
     */
    private var scrollDistance = 0

    /**
     * Injection must run before the parsing below, or the default strings would be used. The
     * header manager is built here because setAdapter takes its header view from it.
     */
    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        ARouter.getInstance().inject(this)
        getGamingQuery().game_id = gameId
        getPresenter().setType(type.toInt())

        this.scrollHeadHeight2 = scrollHeadHeightStr.toInt()
        this.scrollFootHeight2 = scrollFootHeightStr.toInt()

        // context!! throws if the fragment is not attached yet.
        wikiHeaderMgr = WikiStrategyHeaderManager(this.context!!, this, isWikiType(), scrollHeadHeight2)
    }

    override fun initContent() {

        // The layout is inflated with a null parent, so its layout params are set by hand; its
        // height is tuned later in setRefreshState and onViewReused.
        footView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null)
        footView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        val adapter = getRefreshAdapter()
        adapter!!.addFooterView(footView)

        // Tracks the list's scroll offset and forwards it to the parent page when this tab is current
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Example: dy values of 120 and then -200 give 120 and then -80, which is clamped
                // to 0.
                scrollDistance += dy

                if (scrollDistance <= 0) {
                    scrollDistance = 0
                }
                if (parentFragment != null && parentFragment is PlayingHomeFragment) {
                    val playingHomeFragment = parentFragment as PlayingHomeFragment
                    val index = playingHomeFragment.getCurrentPageIndex()
                    // Only the tab the parent is showing moves the shared head, so a hidden tab's
                    // scrolling leaves it alone.
                    if (index == getTabIndex() && scrollDistance >= 0) {
                        playingHomeFragment.scrollHead(scrollDistance.toFloat())
                        playingHomeFragment.notifyChildrenScroll(getTabIndex(), scrollDistance.toFloat())
                    }
                }
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }
        })
    }


    override fun onViewReused() {
        super.onViewReused()
        // On reuse, the game id and heights come from SPUtils rather than the route, while type
        // keeps its injected value.
        this.gameId = SPUtils.getInstance().getString("game_id")
        getGamingQuery().type = this.type.toInt()
        getGamingQuery().game_id = this.gameId

        scrollHeadHeight2 = SPUtils.getInstance().getInt("scroll_head_height")
        scrollFootHeight2 = SPUtils.getInstance().getInt("scroll_foot_height")

        if (wikiHeaderMgr != null) {
            // Resizes the header spacer to the new head height; assigning the params back makes
            // the view request a new layout.
            wikiHeaderMgr.getHeaderView().findViewById<View>(R.id.viewHeadSpace).layoutParams.height = scrollHeadHeight2
            wikiHeaderMgr.getHeaderView().findViewById<View>(R.id.viewHeadSpace).layoutParams = wikiHeaderMgr.getHeaderView().findViewById<View>(R.id.viewHeadSpace).layoutParams
        }

        getPresenter().loadFirstPage()

        // The footer shrinks to 2dp before the reload; setRefreshState sizes it again once the
        // first page is shown.
        if (footView != null) {
            val layoutParams = footView.layoutParams
            if (layoutParams != null) {
                layoutParams.height = ConvertUtils.dp2px(2f)

                footView.layoutParams = layoutParams
            }

            val adapter = getRefreshAdapter()
            adapter?.setFooterView(footView)
        }
    }

    /**
     * Returns -1 when the parent is not a PlayingHomeFragment. Otherwise it looks the tab up by
     * title, and isWikiType picks which of the two titles to use.
     */
    fun getTabIndex(): Int {
        var index = -1
        if (parentFragment != null && parentFragment is PlayingHomeFragment) {
            index = if (isWikiType()) {
                (parentFragment as PlayingHomeFragment).indexOfTab("维基")
            } else {
                (parentFragment as PlayingHomeFragment).indexOfTab("精选")
            }

        }
        return index
    }


    override fun onViewClick(view: View) {

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_wiki_home_new
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {


        // The header view is taken from the manager only the first time, and later calls reuse the
        // stored view.
        if (!::headView.isInitialized) {
            headView = wikiHeaderMgr.getHeaderView()
        }
        getRefreshAdapter()?.addHeaderView(headView)
        adapter.run {
            // setHeaderAndEmpty(true) keeps the header visible when the adapter shows its empty
            // view.
            setHeaderAndEmpty(true)
        }
    }


    override fun showWikiData(data: WikiDataWrapper) {

        // Kept so that setRefreshState can check art_modules, and then handed to the header
        // manager to render.
        wikiData = data

        wikiHeaderMgr.setRootData(data)
    }

    fun getGamingQuery() = super.getQueryIndicator() as GamingGiliQuery
    override fun createAdapter(): BaseQuickAdapter<*, *> {

        return UniteArticleAdapter().apply {
            setConfig(object : UniteArticleAdapter.ExtraConfig() {
                override fun showLastDivider(): Boolean {
                    return false
                }

                override fun showHeadImage(): Boolean {
                    return true
                }

                override fun shouldTrackFirst(): Boolean {
                    return true
                }
            })
        }
    }

    /**
     * The comparison is on strings, so a type of "01" would not match even if it parses to the
     * same number as the default.
     */
    fun isWikiType() = type == WikiHomeNewPresenter.getDefaultType().toString()

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the header manager can update
     * its views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventModuleEdited(e: ModuleEditEvent) {
        wikiHeaderMgr.dealWithModuleEditEvent(e)
    }

    override fun setRefreshState(isRefresh: Boolean, isLoadMore: Boolean) {
        super.setRefreshState(isRefresh, isLoadMore)
        // This runs only for the first page. Posting waits for the recycler view's layout pass, so
        // the header height has been measured.
        if (getPresenter().gamingQuery.isFirstPage) {
            // After the first page is shown, size the footer so the list can still scroll under the header
            recyclerView.post(object : Runnable {
                override fun run() {
                    // Any exception is printed and dropped; view!! throws if the view is gone
                    // by the time this runs.
                    try {
                        if (this@WikiHomeNewFragment.recyclerView == null) return

                        // Estimated content height is the header height plus 150dp per loaded
                        // item. For example, a 600px header and 3 items at 450px each give 1950px.
                        val lastItemHeight = (if (wikiHeaderMgr.getHeaderView() == null) 0
                        else wikiHeaderMgr.getHeaderView()
                            .height) + (if (((getRefreshAdapter() == null || getRefreshAdapter()!!.data == null || getRefreshAdapter()!!.data.size <= 0)))
                            0 else getRefreshAdapter()!!.data.size) * ConvertUtils.dp2px(150f)

                        // The empty notice appears only when art_modules is non-null and empty and
                        // the list has no rows.
                        if (wikiData?.art_modules != null && wikiData?.art_modules?.size!! <= 0
                            && getRefreshAdapter().data.size <= 0
                        ) {
                            this@WikiHomeNewFragment.footView.findViewById<View>(R.id.ll_empty).visibility = View.VISIBLE
                        } else {
                            this@WikiHomeNewFragment.footView.findViewById<View>(R.id.ll_empty).visibility = View.GONE
                        }


                        // Example: a content height of 1950 and a head height of 300 give a fill
                        // of 1650. With a foot height of 2000, the footer becomes 350px; if the
                        // foot height is 1650 or less, it drops to 2dp.
                        val fillHeight = lastItemHeight - this@WikiHomeNewFragment.getScrollHeadHeight()
                        if (fillHeight < this@WikiHomeNewFragment.getScrollFootHeight()) {
                            val layoutParams = this@WikiHomeNewFragment.footView.layoutParams
                            layoutParams.height = this@WikiHomeNewFragment.getScrollFootHeight() - fillHeight
                            this@WikiHomeNewFragment.footView.layoutParams = layoutParams
                        } else {
                            val layoutParams = this@WikiHomeNewFragment.footView.layoutParams
                            layoutParams.height = ConvertUtils.dp2px(2f)
                            this@WikiHomeNewFragment.footView.layoutParams = layoutParams
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
        }
    }

    fun scrollByOffset(offset: Float) {
        // Scrolls by the gap between the target offset and the current one: a target of 500 with
        // scrollDistance at 200 scrolls 300px down. onScrolled then updates scrollDistance.
        recyclerView.smoothScrollBy(0, offset.toInt() - scrollDistance)
    }

    fun resetScroll() {
        recyclerView.scrollToPosition(0)
        // scrollToPosition does not report the jumped distance through onScrolled dy, so the sum
        // is zeroed here directly.
        scrollDistance = 0
    }

    /**
     * These three overrides tell the base refresh fragment that pull refresh is disabled and no
     * load-more is in progress, while isRefreshing always answers true.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadingMore(): Boolean {
        return false
    }

    override fun isRefreshing(): Boolean {
        return true
    }
}
