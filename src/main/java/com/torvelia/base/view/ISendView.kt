/*
 * Sending-side comment view that inherits the full comment contract but gives the list machinery
 * default bodies. The loading, refresh and empty-state commands do nothing, and every state query
 * returns false except isLoadMoreEnabled, which returns true. An implementer mainly handles the
 * IBaseCommentView callbacks and the JBaseView members; onReplyClicked also defaults to empty.
 * IBaseCommentAndReplyCommitView builds on this to default the click, delete, like and report
 * callbacks as well.
 */
package com.torvelia.base.view

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.data.model.bean.comment.ICommentRelate

interface ISendView : IBaseCommentView {
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun isErrorVisible(): Boolean {
        return false
    }

    override fun isEmptyVisible(): Boolean {
        return false
    }

    override fun isRefreshing(): Boolean {
        return false
    }

    override fun isLoadingMore(): Boolean {
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun onRefreshFinished() {

    }

    override fun showEmptyState() {

    }

    override fun onRefreshRequested() {

    }

    override fun loadMoreComplete() {

    }

    override fun loadMoreEnd() {

    }

    /**
     * Ignores both flags, so these defaults keep no refresh state.
     */
    override fun setRefreshState(isRefresh: Boolean, isLoadMore: Boolean) {

    }

    /**
     * 设置空页面操作
     */
    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {

    }

    /**
     * 设置适配器
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
    }

    /**
     * Together with isLoadMoreEnabled returning true, the defaults report paging as allowed but
     * with nothing more to fetch.
     */
    override fun hasMoreData(): Boolean {
        return false
    }

    /**
     * 提供适配器
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        TODO("not implemented")
    }

    /**
     * 提供layoutManager
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        TODO("not implemented")
    }

    override fun onReplyClicked(replyBean: ICommentRelate) {

    }
}
