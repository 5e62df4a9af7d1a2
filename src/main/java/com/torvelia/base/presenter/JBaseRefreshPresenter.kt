/*
 * Base presenter for lists with pull-to-refresh and load-more paging, driven by a QueryIndicator.
 * loadFirstPage or loadNextPage moves the indicator and then calls the subclass's loadData. The
 * results come back through the bridge callbacks, which react only to the paged request code. Root
 * data commits the page, list data goes to the refresh or load-more handler depending on
 * isRefreshMode, and errors roll the page back before reporting failure to the view.
 */
package com.torvelia.base.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.network.bean.RootWrapper

/**
 * 支持下拉刷新，上次加载的基类presenter
 */
abstract class JBaseRefreshPresenter<V : JBaseRefreshView> : JBasePresenter<V>() {

    private val queryIndicator = QueryIndicator()

    /**
     * Open so subclasses can supply their own indicator; every method here reads it through this
     * getter, not through the field.
     */
    open fun getQueryIndicator(): QueryIndicator = queryIndicator

    // -16777216 is the request code used by the paged list query
    override fun sendRootData(code: Int, d: RootWrapper<*, *>) {
        if (code == -16777216) run {
            getQueryIndicator().commitPage()
        }
    }

    override fun sendErrorData(code: Int, d: Throwable) {
        if (code == -16777216) run {
            // Rolls back the page moved by loadNextPage or loadFirstPage, then reports the failure
            // with the success flag set to false.
            getQueryIndicator().rollbackPage()
            if (getQueryIndicator().isRefreshMode) {
                refreshDataFailed()
            } else {
                loadMoreDataFailed()
            }
            ifViewAttached {
                it.setRefreshState(false, getQueryIndicator().isRefreshMode)
            }
        }
    }

    override fun sendListData(code: Int, d: List<Any>) {
        if (code == -16777216) {
            if (getQueryIndicator().isRefreshMode) {
                refreshDataSuccess(d)
            } else {
                loadMoreDataSuccess(d)
            }//将加载数据和加载状态放在一起，放在数据list改变的回调中去通知加载状态
            ifViewAttached {
                // The second argument is true only for a short refresh page. With sizePerPage 20,
                // a refresh returning 5 items passes true, while a load-more of 5 items or a
                // refresh of 20 items passes false.
                it.setRefreshState(true, getQueryIndicator().isRefreshMode && d.size < getQueryIndicator().sizePerPage)
            }
        }
    }

    protected open fun refreshDataSuccess(d: List<*>) {
        // Replaces the adapter contents with the new page; the cast to List<Nothing> only
        // satisfies the adapter's generic parameter.
        ifViewAttached { v ->
            v.getRefreshAdapter().setNewData(d as List<Nothing>)
            v.hideLoading()
        }
    }

    protected open fun loadMoreDataSuccess(d: List<*>) {
        ifViewAttached { v ->
            val adapter = v.getRefreshAdapter()
            // When hasMoreData is true, the page is inserted at index 0, ahead of the existing
            // items; otherwise it is appended. With sizePerPage 10, a 7-item page calls
            // loadMoreEnd in either branch, while a 10-item appended page calls loadMoreComplete.
            if (v.hasMoreData()) {
                adapter.addData(0, d.toMutableList() as MutableCollection<out Nothing>)
                v.hideLoading()
                if (d.size < getQueryIndicator().sizePerPage) {
                    v.loadMoreEnd()
                }
            } else {
                adapter.addData(d.toMutableList() as MutableCollection<out Nothing>)
                //equals means there has more data, however, if less than, cannot exactly copy that, just load more end
                if (d.size < getQueryIndicator().sizePerPage) {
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
        // The indicator is advanced before loadData so that the subclass reads the target page
        // from it.
        getQueryIndicator().nextPage()
        loadData(getQueryIndicator())
    }

    open fun loadFirstPage() {
        getQueryIndicator().firstPage()
        loadData(getQueryIndicator())
    }

    /**
     * Returns the same indicator as getQueryIndicator, including any override.
     */
    open fun getCurrentQueryIndicator() = getQueryIndicator()

    /**
     * will call this function when you call loadNextPage and loadFirstPage function
     */
    protected abstract fun loadData(indicatorNow: QueryIndicator)
}
