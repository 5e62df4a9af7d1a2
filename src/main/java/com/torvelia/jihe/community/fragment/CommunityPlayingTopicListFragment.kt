/*
 * Shows a game's topic list as one tab of a PlayingCommunityFragment and keeps its scrolling in
 * step with that parent's header. On creation, ARouter injects the game id and the two scroll
 * heights. From these it gets headOffset, which sizes a blank header view that reserves space, and
 * footOffset, which is the minimum height the rows and footer should fill. The scroll listener
 * adds up scrollDistance and passes it to the parent when this tab is current and needScroll is
 * true. Callers that move the list clear needScroll, and idle state, reaching the top, a delayed
 * reset or a ChangeNeedScrollEvent sets it again. onViewReused reloads these values from SPUtils
 * and fetches the first page again.
 */
package com.torvelia.jihe.community.fragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.ChangeNeedScrollEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.bean.CommunityTopListQueryIndicator
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.adapter.CommunityTopicListAdapter
import com.torvelia.jihe.community.presenter.CommunityPlayingTopicListPresenter
import com.torvelia.jihe.community.view.ICommunityPlayingTopicListView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/community/fragment/playing_topic_list")
@Presenter(CommunityPlayingTopicListPresenter::class)
@Adapter(CommunityTopicListAdapter::class)
class CommunityPlayingTopicListFragment
    : JBaseRefreshFragment<ICommunityPlayingTopicListView,
        CommunityPlayingTopicListPresenter>()
        , CommunityTopicListAdapter.OnTopicListItemClickListener, ICommunityPlayingTopicListView {

    @Autowired(name = "game_id")
    @JvmField
    var gameId = "1"

    // Heights arrive as strings and are parsed with toInt, which throws on text that is not a
    // number.
    @Autowired(name = "scroll_head_height")
    @JvmField
    var scrollHeadHeightStr = "0"

    @Autowired(name = "scroll_foot_height")
    @JvmField
    var scrollFootHeightStr = "0"

    private var headOffset = 0
    private var footOffset = 0

    override fun getQueryIndicator(): QueryIndicator {
        return getTopListIndicator()
    }

    fun getTopListIndicator(): CommunityTopListQueryIndicator {
        return super.getQueryIndicator() as CommunityTopListQueryIndicator
    }

    override fun onViewClick(view: View) {
    }

    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        ARouter.getInstance().inject(this)
        getTopListIndicator().gameId = gameId
        // Example: a head height of "300" at density 3 gives 300 + 45 = 345 px, and a foot height
        // of "900" gives 900 − 132 = 768 px.
        headOffset = scrollHeadHeightStr.toInt() + ConvertUtils.dp2px(15f)
        footOffset = scrollFootHeightStr.toInt() - ConvertUtils.dp2px(44f)
    }

    override fun isLoadingMore(): Boolean {
        return false
    }

    override fun isRefreshing(): Boolean {
        return true
    }

    override fun setRefreshState(isRefresh: Boolean, isLoadMore: Boolean) {
        super.setRefreshState(isRefresh, isLoadMore)
        // This runs only for the first page and is posted so it happens after the new rows are
        // laid out.
        if (getPresenter().getQueryIndicator().isFirstPage) {
            recyclerView.post {
                try {
                    val adapter = getRefreshAdapter()
                    val size = adapter.data.size
                    // Each row is counted as 56.5 dp, about 170 px at density 3.
                    val dataHeight = ConvertUtils.dp2px(56.5f) * size
                    // With no rows, the footer shows its hint layout; otherwise the hint is
                    // hidden.
                    if (size <= 0) {
                        footView?.let {
                            val llHint = it.findViewById<LinearLayout>(R.id.communityId42)
                            llHint?.visibility = View.VISIBLE
                        }
                    } else {
                        footView?.let {
                            val llHint = it.findViewById<LinearLayout>(R.id.communityId42)
                            llHint?.visibility = View.GONE
                        }

                    }
                    // The footer pads short lists up to footOffset, so the list can still scroll
                    // the parent header. Example: 3 rows give about 510 px, so with footOffset 768
                    // the footer is about 258 px. Longer lists get a 2 dp footer.
                    if (dataHeight < footOffset) {
                        val layoutParams = footView?.layoutParams
                        layoutParams?.height = footOffset - dataHeight
                        footView?.layoutParams = layoutParams
                    } else {
                        val layoutParams = footView?.layoutParams
                        layoutParams?.height = ConvertUtils.dp2px(2f)
                        footView?.layoutParams = layoutParams
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun initContent() {
        if (getRefreshAdapter() is CommunityTopicListAdapter) {
            (getRefreshAdapter() as CommunityTopicListAdapter)
                .setOnTopicListItemClickListener(this)
        }
        // The footer is inflated without a parent, so it gets RecyclerView layout params here
        // before setRefreshState resizes it.
        footView = LayoutInflater.from(activity)
            .inflate(R.layout.communityLayout19, null)
        footView.layoutParams =
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        getRefreshAdapter().addFooterView(footView)
        recyclerView.setHasFixedSize(true)


        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling settles, reporting to the parent is switched back on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !needScroll) {
                    needScroll = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                scrollDistance += dy
                // The total is clamped at the top, and reaching the top also switches reporting
                // back on.
                if (scrollDistance <= 0) {
                    scrollDistance = 0
                    needScroll = true
                }
                // The distance is passed on only when the parent's current tab is this fragment's
                // fixed position. The parent then moves its header and stores the value for this
                // tab.
                if (parentFragment != null && parentFragment is PlayingCommunityFragment) {
                    if ((parentFragment as PlayingCommunityFragment).getCurrentTabIndex() == getTabPosition()) {
                        if (scrollDistance < 0 || !needScroll) return
                        (parentFragment as PlayingCommunityFragment).scrollHeader(scrollDistance)
                        (parentFragment as PlayingCommunityFragment).saveChildScrollDistance(getTabPosition(), scrollDistance)
                    }
                }
            }
        })
    }

    // This is the running sum of vertical scroll in px, added up from onScrolled dy. needScroll
    // decides whether that sum is reported to the parent.
    var scrollDistance = 0
    var needScroll = true
    lateinit var headView: View
    lateinit var footView: View

    override fun onTopicClick(topicTitle: String) {
        ARouter.getInstance()
            .build("/community/topicdetail/activity")
            .withString("topic_detail_title", topicTitle)
            .withString("game_id", gameId)
            .navigation()
    }

    // This fixed index is compared with the parent's current tab before any scroll is reported.
    fun getTabPosition(): Int {
        return 1
    }

    override fun onViewReused() {
        super.onViewReused()
        // The SPUtils keys match the ARouter argument names, but the heights are read as ints
        // here, not parsed from strings.
        gameId = SPUtils.getInstance().getString("game_id")
        getTopListIndicator().gameId = gameId
        headOffset = SPUtils.getInstance().getInt("scroll_head_height") + ConvertUtils.dp2px(15f)
        footOffset = SPUtils.getInstance().getInt("scroll_foot_height") - ConvertUtils.dp2px(44f)
        // headView is lateinit and ?.let does not guard it, so setAdapter must already have
        // run.
        headView?.let {
            val params = it.layoutParams
            params?.let {
                params.height = headOffset
                headView?.layoutParams = params
            }
        }
        getPresenter().loadFirstPage()
        // The footer goes back to 2 dp until the next first-page refresh resizes it.
        footView?.let {
            val params = it.layoutParams
            params?.let {
                params.height = ConvertUtils.dp2px(2f)
                footView?.layoutParams = params
                getRefreshAdapter().setFooterView(footView)
            }

        }
    }

    fun smoothScrollByOffset(offset: Float, needScroll: Boolean) {
        this.needScroll = needScroll
        // This scrolls by the gap between the target and the current total, so the list ends at an
        // absolute offset. For example, a target of 400 with 150 already scrolled gives 250.
        // needScroll is set first, so a false value keeps the scroll this causes from being
        // reported back to the parent.
        recyclerView.smoothScrollBy(0, offset.toInt() - scrollDistance)
    }

    fun scrollToTop(needScroll: Boolean) {
        this.needScroll = needScroll
        recyclerView.scrollToPosition(0)
        // The counter is set directly so that it matches the jump to the first row.
        scrollDistance = 0
        postNeedScrollReset()
    }

    fun postNeedScrollReset() {
        // Reporting is restored after a 100 ms delay, and only when the list is at the top with
        // reporting off.
        if (scrollDistance == 0 && !needScroll) {
            recyclerView?.run {
                postDelayed(object : Runnable {
                    override fun run() {
                        needScroll = true
                    }
                }, 100)
            }
        }
    }

    fun getFootOffset(): Int {
        return footOffset
    }

    // The header view is created once, using the headOffset from onBeforeViewCreated, and it is
    // added to the refresh adapter, not to the argument. setHeaderAndEmpty(true) keeps the header
    // shown alongside the empty view.
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        if (!::headView.isInitialized) {
            headView = View(activity)
            headView?.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, headOffset)
        }
        getRefreshAdapter().addHeaderView(headView)
        adapter.setHeaderAndEmpty(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeNeedScrollEvent(event: ChangeNeedScrollEvent) {
        // The event only switches reporting back on when it is off and the list is at the top.
        if (needScroll) return
        if (scrollDistance == 0) {
            needScroll = true
        }
    }

}
