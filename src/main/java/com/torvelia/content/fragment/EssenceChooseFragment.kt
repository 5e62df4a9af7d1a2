/*
 * Shows a game's chosen-content list inside a parent PlayingHomeFragment and keeps its scrolling
 * in step with the parent's collapsing header. Route arguments set the query's game id and give
 * the header and footer heights. A blank header view of the head height sits above the items, and
 * the footer is padded so the list can always scroll the full foot height. Scroll deltas are
 * summed into scrollOffset and pushed to the parent, and the height reported through
 * updateEssenceState drives the footer sizing in setRefreshState. Item clicks in the adapter
 * record the selection and ask the presenter for discussions, which showDiscussions passes back to
 * the adapter.
 */
package com.torvelia.content.fragment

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
import com.torvelia.base.event.bean.ModuleEditEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.EssenceChooseQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.EssenceChooseAdapter
import com.torvelia.content.presenter.EssenceChoosePresenter
import com.torvelia.content.view.IEssenceChooseView
import com.torvelia.data.model.bean.HotDiscussionBean
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/content/fragment/esssencechoose")
@Presenter(EssenceChoosePresenter::class)
@Adapter(EssenceChooseAdapter::class)
class EssenceChooseFragment : JBaseRefreshFragment<IEssenceChooseView, EssenceChoosePresenter>(), IEssenceChooseView {

    @Autowired(name = "game_id")
    @JvmField
    var gameId = "1"

    @Autowired(name = "scroll_head_height")
    @JvmField
    var scrollHeadHeightStr = "0"

    @Autowired(name = "scroll_foot_height")
    @JvmField
    var scrollFootHeightStr = "0"

    //向下滑动的最大值，头布局的高度
    var scrollHeadHeight: Int = 0
    //向上滑动的最大值，尾布局的高度
    var scrollFootHeight = 0
    lateinit var headView: View
    lateinit var footView: View
    //记录当前滑动的距离
    var scrollOffset = 0
    //累计高度
    var accumulatedCount = 0
    //储存当前id
    var currentId = ""
    //当期点击的位置
    var selectedPosition = -1

    //当前点击的类型
    var selectedType = -1


    /**
     * Injection has to run before the query gets the game id and before the heights are parsed, or
     * the defaults are used; toInt throws NumberFormatException if an argument is not a plain
     * integer.
     */
    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        ARouter.getInstance().inject(this)

        essenceQuery.game_id = gameId

        // The parsed numbers are used directly as layout heights, so they are pixels; for example
        // "240" gives a 240px header.
        scrollHeadHeight = scrollHeadHeightStr.toInt()
        scrollFootHeight = scrollFootHeightStr.toInt()
    }

    override fun initContent() {
        // The footer is inflated without a parent, so its layout params are set by hand here;
        // later code changes only their height.
        footView = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null)
        footView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        getRefreshAdapter().addFooterView(footView)
        recyclerView.setItemViewCacheSize(20)
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Deltas are summed and clamped at zero, so offsets of +30, +50 and -100 give 30,
                // 80 and then 0 rather than -20.
                scrollOffset += dy
                if (scrollOffset <= 0) scrollOffset = 0

                val parentFrag = parentFragment
                // The parent is moved only while this fragment's tab is the current page, so a
                // hidden tab never drags the shared header.
                if (parentFrag != null && parentFrag is PlayingHomeFragment) {
                    if (parentFrag.getCurrentPageIndex() == getEssenceTabIndex() && scrollOffset >= 0) {
                        parentFrag.scrollHead(scrollOffset.toFloat())
                        parentFrag.notifyChildrenScroll(getEssenceTabIndex(), scrollOffset.toFloat())
                    }
                }
            }
        })
    }

    /**
     * On reuse, the values are read again from SPUtils instead of the route arguments, and the
     * first page is reloaded with the new game id.
     */
    override fun onViewReused() {
        super.onViewReused()
        gameId = SPUtils.getInstance().getString("game_id")
        essenceQuery.game_id = gameId

        scrollHeadHeight = SPUtils.getInstance().getInt("scroll_head_height")
        scrollFootHeight = SPUtils.getInstance().getInt("scroll_foot_height")

        // Assigning the same params object again makes the view lay itself out at the new height.
        if (headView.layoutParams != null) {
            headView.layoutParams.height = scrollHeadHeight
            headView.layoutParams = headView.layoutParams
        }

        // The footer goes back to 20dp before the reload, and setRefreshState resizes it once
        // data arrives.
        presenter.loadFirstPage()
        //更新FootView的默认高度
        if (footView.layoutParams != null) {
            footView.layoutParams.height = ConvertUtils.dp2px(20f)
            footView.layoutParams = footView.layoutParams
        }
        getRefreshAdapter().setFooterView(footView)
    }

    override fun getLayoutId(): Int = R.layout.fragment_essence_choose

    override fun onViewClick(v: View) {

    }

    /**
     * The header is created only once, so a reused view keeps the same instance; its height is
     * whatever scrollHeadHeight holds on the first call. setHeaderAndEmpty(true) keeps the header
     * visible next to the empty view.
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        if (!this::headView.isInitialized) {
            headView = View(activity)
            headView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollHeadHeight)
        }
        getRefreshAdapter().addHeaderView(headView)
        adapter.setHeaderAndEmpty(true)
    }

    /**
     * Pull-to-refresh and load-more are both turned off for this list, and the refreshing state is
     * always reported as true.
     */
    override fun isLoadMoreEnabled(): Boolean = false

    override fun isRefreshEnabled(): Boolean = false

    override fun isLoadingMore(): Boolean = false

    override fun isRefreshing(): Boolean = true

    /**
     * This casts the base class's indicator; getQueryIndicator below goes through it, and it
     * reaches super, so the two do not recurse.
     */
    val essenceQuery: EssenceChooseQuery
        get() = super.getQueryIndicator() as EssenceChooseQuery

    override fun getQueryIndicator(): QueryIndicator {
        return essenceQuery
    }

    /**
     * Each call casts to EssenceChooseAdapter, which throws for any other adapter type, and
     * installs a new listener, so the click callback is in place wherever the adapter is fetched.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        val adapter = super.getRefreshAdapter() as EssenceChooseAdapter
        adapter.onChangeListener = object : EssenceChooseAdapter.OnChangeListener {
            override fun onItemChanged(id: String, position: Int, type: Int) {
                currentId = id
                selectedPosition = position
                selectedType = type
                // activity!! throws if a click arrives after the fragment is detached.
                presenter.loadList(activity!!, type)
            }

        }

        return adapter
    }

    override fun onResume() {
        super.onResume()
        //每次返回页面的时候，需要刷新一下列表数据
        getRefreshAdapter().notifyDataSetChanged()
    }

    /**
     * 编辑模块Event回传
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventModuleEdited(e: ModuleEditEvent) = handleModuleEdit(e)

    fun handleModuleEdit(e: ModuleEditEvent) {

    }

    /**
     * Only a first-page result resizes the footer. The work is posted so that it runs after the
     * list has laid out the new data.
     */
    override fun setRefreshState(refresh: Boolean, loadMore: Boolean) {
        super.setRefreshState(refresh, loadMore)
        if (presenter.getQueryIndicator().isFirstPage) {
            recyclerView.post {
                try {
                    footView?.let {
                        val listSize = getRefreshAdapter().data.size
                        //当数据为空的时候显示遮罩层
                        if (listSize <= 0) {
                            // The empty overlay inside the footer shows only when the adapter
                            // holds no items.
                            it.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.VISIBLE
                        } else {
                            it.findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE
                        }

                        //尾巴的高度
                        val tailHeight = accumulatedCount - scrollHeadHeight

                        //当列表高度和小于滑动高度的时候，重新设置footView的高度
                        if (tailHeight < scrollFootHeight) {
                            // For example, accumulatedCount 900, head 300 and foot 800 give a tail
                            // of 600, so the footer becomes 200px and the list can still scroll
                            // 800px. With a tail of 1000, the footer drops back to 20dp.
                            it.layoutParams?.let { params ->
                                params.height = scrollFootHeight - tailHeight
                                it.layoutParams = params
                            }
                        } else {
                            it.layoutParams?.let { params ->
                                params.height = ConvertUtils.dp2px(20f)
                                it.layoutParams = params
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while resizing is printed and dropped, so the footer keeps its
                    // previous height.
                    e.printStackTrace()
                }

            }

        }
    }

    /**
     * 列表滚动到 scrollY 对应的位置
     */
    fun scrollRecyclerBy(scrollY: Float) {
        // scrollY is a target offset, not a delta; with the target at 400 and scrollOffset at 150,
        // the list scrolls 250px down.
        recyclerView.smoothScrollBy(0, scrollY.toInt() - scrollOffset)
    }

    fun resetScrollPosition() {
        recyclerView.scrollToPosition(0)
        this.scrollOffset = 0
    }

    /**
     * 回传热点数据给列表item
     */
    override fun showDiscussions(hotList: ArrayList<HotDiscussionBean>) {
        // Hot items are passed on only when a click has recorded a position and type and the list
        // is not empty; otherwise they are ignored.
        if (selectedPosition > -1 && selectedType > -1 && hotList.size > 0) {
            val adapter = getRefreshAdapter() as EssenceChooseAdapter
            adapter.updateHotDiscussion(currentId, selectedPosition, selectedType, hotList)
        }
    }

    fun getEssenceTabIndex(): Int {
        val parentFrag = parentFragment
        return if (parentFrag != null && parentFrag is PlayingHomeFragment) {
            // The tab is found by its title text; without a PlayingHomeFragment parent, the index
            // is -1, which no current page matches.
            parentFrag.indexOfTab("精选")
        } else
            -1
    }

    /**
     * A refresh replaces the total and a later page adds to it; for example, 600 on refresh and
     * then 300 gives 900.
     */
    override fun updateEssenceState(accumulatedCount: Int, isRefresh: Boolean) {
        if (isRefresh) this.accumulatedCount = accumulatedCount
        else
            this.accumulatedCount += accumulatedCount
    }
}
