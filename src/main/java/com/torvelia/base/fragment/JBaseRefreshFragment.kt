/*
 * List fragment whose default layout holds a SmartRefreshLayout around a RecyclerView, with
 * refresh and load-more state pushed to a JRefreshContextGroupEvent. onContentViewCreated binds
 * the views through that event group, and getRefreshAdapter builds and wires the adapter on first
 * use. Refresh requests are forwarded to the presenter's paging calls. The same group also serves
 * as the fragment's eventGroup, so presenter creation and attachment in the base class go through
 * it.
 */
package com.torvelia.base.fragment

import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.R
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.unite.JDefaultContextGroupEvent
import com.torvelia.base.unite.JRefreshContextGroupEvent
import com.torvelia.base.view.JBaseRefreshView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * List  fragment
 * 1.recyclerView with refreshLayout
 * 2.下拉刷新，加载更多
 * 3.baseQuickAdapter
 */
abstract class JBaseRefreshFragment
<V : JBaseRefreshView, P : JBaseRefreshPresenter<V>> :
        JExtendableFragment<V, P>(),
        JBaseRefreshView {

    private val refreshEventGroup = JRefreshContextGroupEvent()
    private var adapter: BaseQuickAdapter<*, *>? = null

    // Replaces the base class's default group, so createPresenter and attachMaster in
    // JBaseFragment use the refresh group.
    public override val eventGroup: JDefaultContextGroupEvent get() = getRefreshEventGroup()

    // Subclasses may return a different group; every refresh call in this class reads through this
    // method.
    protected open fun getRefreshEventGroup(): JRefreshContextGroupEvent = refreshEventGroup

    override fun onContentViewCreated(parent: View) {
        getRefreshEventGroup().bindViews(parent, this)
    }

    // The adapter is created lazily: the first call builds it, binds it to the RecyclerView and
    // lets the event group configure it, and later calls return the same instance. The root view
    // must already exist, since recyclerView is looked up in it.
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        if (adapter == null) {
            adapter = createAdapter()
            adapter!!.bindToRecyclerView(recyclerView)
            getRefreshEventGroup().setupAdapter(adapter!!)
        }
        return adapter!!
    }


    override fun hasMoreData(): Boolean = false

    override fun isRefreshEnabled(): Boolean = true

    override fun isLoadMoreEnabled(): Boolean = true

    override fun isLoadingMore(): Boolean = true

    override fun isRefreshing(): Boolean = false

    override fun isEmptyVisible(): Boolean = true

    override fun isErrorVisible(): Boolean = true

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {}

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // A new manager is made on each call.
        return LinearLayoutManager(context)
    }

    override fun onRefreshRequested() {
        // Asks the presenter to reload from the first page.
        presenter.loadFirstPage()
    }

    override fun onRefreshFinished() {
        presenter.loadNextPage()
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {}

    override fun loadMoreComplete() {
        getRefreshEventGroup().loadMoreComplete()
    }

    override fun showLoading() {
        getRefreshEventGroup().loadMoreFailed()
    }

    override fun loadMoreEnd() {
        getRefreshEventGroup().loadMoreEnd()
    }

    override fun hideLoading() {
        getRefreshEventGroup().finishRefresh()
    }

    override fun showEmptyState() {
        getRefreshEventGroup().finishRefreshFailed()
    }

    override fun setRefreshState(enable: Boolean, hasMore: Boolean) {
        getRefreshEventGroup().updateLoadMoreState(enable, hasMore)
    }

    // These views are looked up on every read. A getLayoutId override must still contain
    // global_refresh_frame and global_refresh_view, or reads here fail.
    protected val refreshLayout: SmartRefreshLayout
        get() = getContentView2().findViewById<SmartRefreshLayout>(
                R.id.global_refresh_frame
        )

    protected val recyclerView: RecyclerView
        get() = getContentView2().findViewById<RecyclerView>(
                R.id.global_refresh_view
        )

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.fragment_global_refresh

    override fun isEventBusEnabled(): Boolean = true

    // Reached from the toolbar double-click event handled in JEventBackFragment.
    override fun onToolbarDoubleClicked() {
        recyclerView.smoothScrollToPosition(0)
    }

    open fun getQueryIndicator(): QueryIndicator {
        return presenter.getCurrentQueryIndicator()
    }

    open fun createAdapter(): BaseQuickAdapter<*, *> {
        return getRefreshEventGroup().createAdapter(javaClass)
    }
}
