package com.torvelia.base.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.network.bean.RootWrapper

/**
 * 支持下拉刷新，上次加载的基类presenter
 */
abstract class JBaseRefreshPresenter<V : JBaseRefreshView> : JBasePresenter<V>() {

    open val queryIndicator = QueryIndicator()

    // -16777216 is the request code used by the paged list query
    override fun sendRootData(code: Int, d: RootWrapper<*, *>) {
        if (code == -16777216) run {
            queryIndicator.commitPage()
        }
    }

    override fun sendErrorData(code: Int, d: Throwable) {
        if (code == -16777216) run {
            // On failure the page is rolled back instead of committed. Then the refresh or
            // load-more failure path runs, and the view gets state false.
            queryIndicator.rollbackPage()
            if (queryIndicator.isRefreshMode) {
                refreshDataFailed()
            } else {
                loadMoreDataFailed()
            }
            ifViewAttached {
                it.setRefreshState(false, queryIndicator.isRefreshMode)
            }
        }
    }

    override fun sendListData(code: Int, d: List<*>) {
        if (code == -16777216) {
            if (queryIndicator.isRefreshMode) {
                refreshDataSuccess(d)
            } else {
                loadMoreDataSuccess(d)
            }//将加载数据和加载状态放在一起，放在数据list改变的回调中去通知加载状态
            ifViewAttached {
                // The second flag is true only for a refresh that got fewer than sizePerPage
                // items. With sizePerPage 20, a refresh with 12 items gives true. A load-more
                // always gives false.
                it.setRefreshState(true, queryIndicator.isRefreshMode && d.size < queryIndicator.sizePerPage)
            }
        }
    }

    protected open fun refreshDataSuccess(d: List<*>) {
        ifViewAttached { v ->
            v.refreshAdapter.setNewData(d as List<Nothing>)
            v.hideLoading()
        }
    }

    protected open fun loadMoreDataSuccess(d: List<*>) {
        ifViewAttached { v ->
            val adapter = v.refreshAdapter
            // When hasMoreData is true, new items are inserted at position 0. Otherwise they are
            // appended.
            if (v.hasMoreData()) {
                adapter.addData(0, d.toMutableList() as MutableCollection<out Nothing>)
                v.hideLoading()
                // A page shorter than sizePerPage ends load-more. A full page leaves it open.
                if (d.size < queryIndicator.sizePerPage) {
                    v.loadMoreEnd()
                }
            } else {
                adapter.addData(d.toMutableList() as MutableCollection<out Nothing>)
                //equals means there has more data, however, if less than, cannot exactly copy that, just load more end
                if (d.size < queryIndicator.sizePerPage) {
                    v.loadMoreEnd()
                } else {
                    v.loadMoreComplete()
                }
            }
        }
    }

    protected open fun loadMoreDataFailed() {
        ifViewAttached { v ->
            v.showLoading()
        }
    }

    protected open fun refreshDataFailed() {
        ifViewAttached { v ->
            v.showEmptyState()
        }
    }

    /**
     * load next page data
     * you can call this function in onRequestLoadMoreListener
     */
    open fun loadNextPage() {
        // The indicator moves before loadData. Results must come back with the paged code to be
        // committed or rolled back.
        queryIndicator.nextPage()
        loadData(queryIndicator)
    }

    open fun loadFirstPage() {
        queryIndicator.firstPage()
        loadData(queryIndicator)
    }

    open fun getCurrentQueryIndicator() = queryIndicator

    /**
     * will call this function when you call loadNextPage and loadFirstPage function
     */
    protected abstract fun loadData(indicatorNow: QueryIndicator)
}
