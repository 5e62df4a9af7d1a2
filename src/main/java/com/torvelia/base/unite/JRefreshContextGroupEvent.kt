/*
 * Couples a SmartRefreshLayout pull-to-refresh with the adapter's own load-more for a list screen,
 * and reports requests to a JBaseRefreshView. bindViews must run first, because most getters use
 * !! on the fields it sets. When one mechanism starts, onStateChanged switches the other one off,
 * and updateLoadMoreState turns them back on once data arrives. An empty view with a retry button
 * calls reload, which disables both mechanisms, resets the empty-view state and asks the view to
 * refresh again.
 */
package com.torvelia.base.unite

import android.support.annotation.ColorRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.R
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.showToast
import com.torvelia.base.updateEmptyViewState
import com.torvelia.base.view.JBaseRefreshView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 基础List 刷新
 */
open class JRefreshContextGroupEvent : JDefaultContextGroupEvent(),
        BaseQuickAdapter.RequestLoadMoreListener, ScrollBoundaryDecider, OnRefreshListener {

    private var recyclerView: RecyclerView? = null
    private var refreshView: JBaseRefreshView? = null
    private var adapter: BaseQuickAdapter<*, *>? = null
    /**
     * Private and never reassigned in this class, so it stays 0 and matches neither constant
     * below.
     */
    private var currentState: Int = 0
    private var refreshLayout: SmartRefreshLayout? = null
    private val refreshState = 1
    private val loadMoreState = 2

    /**
     * Looks up both views inside root by fixed ids, then takes the layout manager and adapter from
     * interact.
     */
    open fun bindViews(root: View, interact: JBaseRefreshView) {
        refreshLayout = root.findViewById(R.id.global_refresh_frame)
        recyclerView = root.findViewById(R.id.global_refresh_view)
        refreshView = interact

        recyclerView?.layoutManager = getRefreshView().getLayoutManager()
        adapter = getRefreshView().getRefreshAdapter()

        getRefreshLayout()?.let {
            it.setOnRefreshListener(this)
        }

        // Load-more is handled by the adapter, so the layout's own pull-up loading is switched
        // off.
        getRefreshLayout()?.let {
            it.setEnableLoadMore(false)
        }

        if (getRefreshView().isLoadMoreEnabled()) {
            // getRecyclerView() throws if R.id.global_refresh_view was not found in root.
            getAdapter().setOnLoadMoreListener(this, getRecyclerView())
        }

        // If the view already shows an error, a reload starts at once.
        if (getRefreshView().isErrorVisible()) {
            reload()
        }
    }

    /**
     * Example: with load-more enabled, still refreshing and loadFinished true, the call first
     * disables load-more and then re-enables it. It then calls loadMoreEnd with gone=false if the
     * empty view is visible and gone=true otherwise. If loadFinished is false, load-more is simply
     * enabled and the second block is skipped.
     */
    open fun updateLoadMoreState(refreshed: Boolean, loadFinished: Boolean) {
        if (refreshed) {
            getRefreshLayout()?.let {
                it.setEnableRefresh(getRefreshView().isRefreshEnabled())
            }
        }

        getAdapter().setEnableLoadMore(getRefreshView().isLoadMoreEnabled() && !loadFinished)

        if (getRefreshView().isLoadMoreEnabled() && getRefreshView().isRefreshing() && loadFinished) {
            getAdapter().setEnableLoadMore(true)

            if (getRefreshView().isEmptyVisible()) {
                getAdapter().loadMoreEnd(false)
            } else {
                getAdapter().loadMoreEnd(true)
            }
        }
    }

    /**
     * Turns off whichever mechanism is not in progress. refreshState disables load-more,
     * loadMoreState calls setEnableRefresh(false), and any other value does both.
     */
    private fun onStateChanged(state: Int) {
        // enable is always false, so this method only ever disables and never re-enables.
        val enable = false
        if (state != refreshState) {
            getRefreshLayout()?.let {
                it.setEnableRefresh(enable)
            }
        }

        if (state != loadMoreState) {
            getAdapter().setEnableLoadMore(enable)
        }
    }

    /**
     * Inflates the empty layout with no parent, so attributes on its root that depend on a parent
     * are ignored. Its button retries through reload. The empty view is attached to the adapter
     * only while the refresh view reports isLoadingMore.
     */
    fun setupAdapter(adapter: BaseQuickAdapter<out Any, out BaseViewHolder>) {
        val emptyView = LayoutInflater.from(getRefreshView().getContext())
                .inflate(R.layout.UW, null)
        emptyView.findViewById<Button>(R.id.Te).setOnClickListener { reload() }
        getRefreshView().setEmptyOperator(JAdapterEmptyOperator(emptyView))
        getRefreshView().setAdapter(adapter)
        if (getRefreshView().isLoadingMore()) {
            adapter.setEmptyView(emptyView)
        }
    }

    fun createAdapter(cls: Class<*>): BaseQuickAdapter<out Any, out BaseViewHolder> {
        val annotation = cls.getAnnotation(Adapter::class.java)
                ?: throw RuntimeException("don't forget to sign annotation [Adapter] for class")
        return annotation.value.java.getConstructor().newInstance() as BaseQuickAdapter<out Any, out BaseViewHolder>
    }

    private fun reload() {
        // With currentState at 0, this call turns off both pull refresh and load-more before the
        // new request.
        onStateChanged(this.currentState)
        setAdapterStatus(1)
        getRefreshView().onRefreshRequested()
    }

    private fun setAdapterStatus(status: Int) {
        updateEmptyViewState(getAdapter(), status)
    }

    /**
     * Both answers are fixed to true, so scrolling never blocks either gesture.
     */
    override fun canRefresh(content: View?): Boolean = true

    override fun canLoadMore(content: View?): Boolean = true

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Load-more is disabled while a pull refresh runs, then the view is asked to fetch data.
        onStateChanged(refreshState)
        getRefreshView().onRefreshRequested()
    }

    override fun onLoadMoreRequested() {
        // The view is told that refreshing has finished before pull refresh is disabled for the
        // load-more pass.
        getRefreshView().onRefreshFinished()
        onStateChanged(loadMoreState)
    }

    /**
     * 加载更多完成
     */
    open fun loadMoreComplete() {
        getAdapter().loadMoreComplete()
    }

    /**
     * 没有更多数据了
     */
    open fun loadMoreEnd() {
        // Same rule as in updateLoadMoreState: the end footer is kept (gone=false) only while the
        // empty view is visible.
        getAdapter().loadMoreEnd(!getRefreshView().isEmptyVisible())
    }

    /**
     * 设置加载失败，并提示网络错误
     */
    open fun loadMoreFailed() {
        getAdapter().loadMoreFail()
        showToast("网络不给力，请稍后再试")
    }


    open fun finishRefresh() {
        getRefreshLayout()?.let {
            it.finishRefresh()
        }
    }

    open fun finishRefreshFailed() {
        // Stops the refresh animation, then moves the empty view to the failed state (status 2 for
        // updateEmptyViewState).
        getRefreshLayout()?.let {
            it.finishRefresh()
        }
        setAdapterStatus(2)
    }

    fun setRefreshBackground(@ColorRes colorRes: Int) {
        // Does nothing if the global_refresh_frame view was not found in bindViews.
        getRefreshLayout()?.let {
            it.setBackgroundResource(colorRes)
        }
    }

    /**
     * This getter and the recycler and adapter getters below throw NullPointerException before
     * bindViews. The refresh layout stays nullable, so callers wrap it in ?.let.
     */
    private fun getRefreshView(): JBaseRefreshView = refreshView!!

    private fun getRefreshLayout(): SmartRefreshLayout? = refreshLayout

    private fun getRecyclerView(): RecyclerView = recyclerView!!

    private fun getAdapter(): BaseQuickAdapter<*, *> = adapter!!
}
