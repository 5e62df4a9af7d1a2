/*
 * Bottom comment block view that takes praise and collection updates through IBaseComPraColView.
 * It gives every JBaseRefreshView member a body here. A class that implements it therefore
 * compiles once it overrides only onPraiseChanged, onCollectionChanged and JBaseView's getContext
 * and getContentView2, and it may still override any of the refresh members.
 */
package com.torvelia.base.view

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.adapter.JAdapterEmptyOperator

interface IBottomCommentBlockView : IBaseComPraColView {

    override fun showLoading() {
        TODO("not implemented")
    }

    override fun hideLoading() {
        TODO("not implemented")
    }

    override fun isErrorVisible(): Boolean {
        TODO("not implemented")
    }

    override fun isEmptyVisible(): Boolean {
        TODO("not implemented")
    }

    override fun isRefreshing(): Boolean {
        TODO("not implemented")
    }

    override fun isLoadingMore(): Boolean {
        TODO("not implemented")
    }

    override fun isRefreshEnabled(): Boolean {
        TODO("not implemented")
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        TODO("not implemented")
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        TODO("not implemented")
    }

    override fun onRefreshFinished() {
        TODO("not implemented")
    }

    override fun showEmptyState() {
        TODO("not implemented")
    }

    override fun onRefreshRequested() {
        TODO("not implemented")
    }

    override fun loadMoreComplete() {
        TODO("not implemented")
    }

    override fun loadMoreEnd() {
        TODO("not implemented")
    }

    override fun setRefreshState(isRefresh: Boolean, isLoadMore: Boolean) {
        TODO("not implemented")
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        TODO("not implemented")
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        TODO("not implemented")
    }

    override fun hasMoreData(): Boolean {
        TODO("not implemented")
    }

    /**
     * Returns true for every implementer that does not override it. ISendView uses the same
     * default, but there it is paired with hasMoreData returning false.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return true
    }
}
