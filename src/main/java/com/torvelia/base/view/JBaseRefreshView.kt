/*
 * Contract between a presenter and a list screen backed by BaseQuickAdapter, with pull-to-refresh
 * and load-more. Query methods report the current state: refreshing, loading more, error or empty
 * visible, whether each action is enabled, and whether more data exists. Command methods drive the
 * changes: loadMoreComplete versus loadMoreEnd, onRefreshFinished and showEmptyState. The adapter
 * and the empty-page operator are handed in through setters.
 */
package com.torvelia.base.view

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.adapter.JAdapterEmptyOperator

interface JBaseRefreshView : JBaseView {
    /**
     * 加载更多
     */
    fun showLoading()

    /**
     * 隐藏加载
     */
    fun hideLoading()

    /**
     * 加载完成
     */
    fun loadMoreComplete()

    /**
     * 加载结束
     */
    fun loadMoreEnd()

    /**
     * 刷新完数据
     */
    fun onRefreshFinished()

    /**
     * 显示空页面
     */
    fun showEmptyState()

    /**
     * 请求刷新，重新加载数据
     */
    fun onRefreshRequested()

    /**
     * 判断error是否展示
     */
    fun isErrorVisible(): Boolean

    /**
     * 判断empty是否展示
     */
    fun isEmptyVisible(): Boolean

    /**
     * 是否正在刷新数据
     */
    fun isRefreshing(): Boolean

    /**
     * 是否正在加载数据
     */
    fun isLoadingMore(): Boolean

    /**
     * 是否允许刷新数据
     */
    fun isRefreshEnabled(): Boolean

    /**
     * 是否允许加载更多数据
     */
    fun isLoadMoreEnabled(): Boolean

    /**
     * 是否拥有更多数据info
     */
    fun hasMoreData(): Boolean

    /**
     * Supplies the RecyclerView layout manager that goes with the adapter from getRefreshAdapter;
     * it must not be null.
     */
    fun getLayoutManager(): RecyclerView.LayoutManager

    /**
     * 刷新数据
     */
    fun setRefreshState(isRefresh: Boolean, isLoadMore: Boolean)

    /**
     * 设置空页面操作
     */
    fun setEmptyOperator(emptyOperator: JAdapterEmptyOperator)

    /**
     * 提供adapter
     */
    fun getRefreshAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder>

    /**
     * 设置适配器
     */
    fun setAdapter(adapter: BaseQuickAdapter<*, *>)
}
