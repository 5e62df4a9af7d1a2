/*
 * Shows a four-column tool grid inside a parent PlayingHomeFragment, with a blank header of
 * scrollHeadHeight pixels and a footer that pads short content. onBeforeViewCreated injects the
 * routed arguments and parses them before setAdapter builds the header from scrollHeadHeight.
 * onViewReused restores the same values from SharedPreferences and reloads. Each scroll adds up
 * scrollOffset and passes it to the parent while this tab is the current page. setRefreshState
 * then sizes the footer after the first page loads.
 */
package com.torvelia.content.fragment

import android.support.v7.widget.GridLayoutManager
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
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.GameLartQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.ToolHomeAdapter
import com.torvelia.content.presenter.ToolHomePresenter
import com.torvelia.content.view.IToolHomeView
import kotlin.jvm.JvmField

@Adapter(ToolHomeAdapter::class)
@Presenter(ToolHomePresenter::class)
@Route(path = "/content/fragment/toolhome")
class ToolHomeFragment : JBaseRefreshFragment<IToolHomeView, ToolHomePresenter>(),
    IToolHomeView {

    @Autowired(name = "game_id")
    @JvmField
    var gameId = "1"

    @Autowired(name = "scroll_head_height")
    @JvmField
    var scrollHeadHeightStr = "0"

    @Autowired(name = "scroll_foot_height")
    @JvmField
    var scrollFootHeightStr = "0"

    /**
     * Sets the blank header's height in pixels. It comes from the routed string or from
     * SharedPreferences.
     */
    private var scrollHeadHeight = 0
    /**
     * Sets the minimum combined height of grid rows plus footer that setRefreshState keeps.
     */
    var scrollFootHeight = 0
        private set
    lateinit var headView: View
    lateinit var footView: View
    /**
     * Holds the running sum of vertical scroll deltas in pixels, clamped at zero by the scroll
     * listener.
     */
    var scrollOffset = 0

    override fun getQueryIndicator(): QueryIndicator {
        return gameQuery
    }

    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        ARouter.getInstance().inject(this)
        gameQuery.game_id = gameId
        // parseInt throws NumberFormatException if a routed height is not an integer string.
        scrollHeadHeight = Integer.parseInt(scrollHeadHeightStr)
        scrollFootHeight = Integer.parseInt(scrollFootHeightStr)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, 4)
    }

    override fun initContent() {
        // The view is inflated with no parent, so it gets no layout params, and the next line sets
        // them explicitly.
        footView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null)
        footView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        getRefreshAdapter().addFooterView(footView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Summing dy tracks the position without querying the layout. For example, an
                // offset of 10 with dy -30 gives -20, which is clamped to 0.
                scrollOffset += dy
                if (scrollOffset <= 0) {
                    scrollOffset = 0
                }
                val parent = parentFragment
                if (parent != null && parent is PlayingHomeFragment) {
                    // Only the tab the parent currently shows moves the shared head and notifies
                    // its sibling tabs.
                    if (parent.getCurrentPageIndex() == tabPosition && scrollOffset >= 0) {
                        parent.scrollHead(scrollOffset.toFloat())
                        parent.notifyChildrenScroll(tabPosition, scrollOffset.toFloat())
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * 获取当前Fragment对应的TabLayout位置
     */
    val tabPosition: Int
        get() {
            val parent = parentFragment
            val home = if (parent is PlayingHomeFragment) parent else null
            // Looks up this fragment's tab by the literal title string. Without a
            // PlayingHomeFragment parent the result is -1.
            return if (home != null) home!!.indexOfTab("工具") else -1
        }

    override fun onViewReused() {
        super.onViewReused()
        //从SP中恢复参数
        gameId = SPUtils.getInstance().getString("game_id")
        gameQuery.game_id = gameId
        scrollHeadHeight = SPUtils.getInstance().getInt("scroll_head_height")
        scrollFootHeight = SPUtils.getInstance().getInt("scroll_foot_height")
        // The header height is only updated when the header already has layout params.
        var headLp = headView.layoutParams
        if (headLp != null) {
            headLp.height = scrollHeadHeight
            headView.setLayoutParams(headLp)
        }
        //请求数据
        presenter.loadFirstPage()
        //初始化footview
        var footLp = footView.layoutParams
        if (footLp != null) {
            // Resets the footer to 2dp until setRefreshState recomputes it for the new first page.
            footLp.height = ConvertUtils.dp2px(2f)
            footView.setLayoutParams(footLp)
            getRefreshAdapter().setFooterView(footView)
        }
    }

    fun setScrollOffsetBy(yOffset: Float) {
        // Scrolls by the difference between the target and the tracked offset. For example, a
        // target of 150 with an offset of 100 scrolls 50 px, and onScrolled then updates
        // scrollOffset.
        recyclerView.smoothScrollBy(0, yOffset.toInt() - scrollOffset)
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
        // Sets the offset directly, so the tracked value matches the jump to the top.
        scrollOffset = 0
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // The header is built only once and is reused by later setAdapter calls. onViewReused
        // changes its height in place.
        if (!this::headView.isInitialized) {
            headView = View(activity)
            val headLp = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                scrollHeadHeight
            )
            headView.setLayoutParams(headLp)
        }
        getRefreshAdapter().addHeaderView(headView)
        // Makes BaseQuickAdapter show the header together with the empty view when there is no
        // data.
        adapter.setHeaderAndEmpty(true)
    }

    override fun isRefreshEnabled(): Boolean {
        return false

    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun isRefreshing(): Boolean {
        return true
    }

    override fun isLoadingMore(): Boolean {
        return false
    }

    override fun onViewClick(v: View) {

    }

    val gameQuery: GameLartQuery
        get() = super.getQueryIndicator() as GameLartQuery

    override fun setRefreshState(refreshing: Boolean, loadingMore: Boolean) {
        super.setRefreshState(refreshing, loadingMore)
        //第一页设置底部view的高度
        if (presenter.gameQuery.isFirstPage) {
            // The post runs after the adapter data has been applied to the RecyclerView.
            recyclerView.post(Runnable {
                try {
                    var count = if (getRefreshAdapter() != null && getRefreshAdapter().data != null)
                        getRefreshAdapter().data.size
                    else
                        0
                    // Each grid row is counted as 93dp, with one extra row for a partial row. For
                    // example, 10 items give 2 full rows plus 1, which is 279dp.
                    var count2 = ConvertUtils.dp2px(93f) * (count / 4)
                    if (count % 4 != 0)
                        count2 += ConvertUtils.dp2px(93f)
                    // The empty placeholder inside the footer is shown only when there are no
                    // items.
                    if (count > 0)
                        footView?.let { it.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE }
                     else
                        footView?.let{ it.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.VISIBLE }

                    // Short content gets a footer that makes rows plus footer equal
                    // scrollFootHeight. Otherwise the footer shrinks to 2dp.
                    if (count2 < scrollFootHeight) {
                        footView?.let { footView ->
                            val lp = footView.layoutParams
                            lp.height = scrollFootHeight - count2
                            footView.layoutParams = lp
                        }
                    } else {
                        footView?.let { footView ->
                            val lp = footView.layoutParams
                            lp.height = ConvertUtils.dp2px(2f)
                            footView.layoutParams = lp
                        }
                    }
                } catch (e: Exception) {
                    // Any failure in this sizing is printed and ignored, so the footer keeps its
                    // previous height.
                    e.printStackTrace()
                }
            })
        }
    }
}
