/*
 * Base for list screens: a RecyclerView with id global_refresh_view sits inside a
 * SmartRefreshLayout with id global_refresh_frame, and a JBaseRefreshPresenter does the paging. A
 * JRefreshContextGroupEvent replaces the default context group, so presenter creation, view
 * binding and adapter setup from JBaseActivity all flow through it. The presenter reports back
 * through the JBaseRefreshView methods here, which forward refresh and load-more state to that
 * group. With hasMoreData false, pull refresh reloads the first page; a subclass returning true
 * makes pull refresh load the next page and scrolls a first page to its last item.
 */
package com.torvelia.base.activity

import android.support.annotation.ColorInt
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.R
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.indicator.JRefreshHeader
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.unite.JDefaultContextGroupEvent
import com.torvelia.base.unite.JRefreshContextGroupEvent
import com.torvelia.base.view.JBaseRefreshView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.jetbrains.anko.backgroundColor

/**
 * description: 可刷新 Activity -> MVP 版
 *
 */
abstract class JBaseRefreshActivity<V : JBaseRefreshView, P : JBaseRefreshPresenter<V>>
    : JExtendableActivity<V, P>(), JBaseRefreshView {


    /**
     * 刷新上下文群
     */
    private val refreshContextGroupEvent = JRefreshContextGroupEvent()

    /**
     * Widened to public and backed by the refresh group, so JBaseActivity's onCreate,
     * createPresenter and setTitle all use the refresh group.
     */
    public override fun getContextGroupEvent(): JDefaultContextGroupEvent {
        return getRefreshContextGroupEvent()
    }

    /**
     * 是否有更多数据需要去加载
     * @return Boolean
     */
    override fun hasMoreData(): Boolean {
        return false
    }


    // <editor-fold defaultState="collapsed" desc="LIFECYCLE METHOD">

    override fun setupView(parent: View) {
        // Called by JBaseActivity before initContent, handing the content root and this view to
        // the refresh group.
        getRefreshContextGroupEvent().bindViews(parent, this)
    }


    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="REFRESH STATUS">
    private var refreshAdapter: BaseQuickAdapter<out Any, out BaseViewHolder>? = null

    /**
     * Created lazily on the first call: the adapter is cached, bound to the RecyclerView and
     * registered with the refresh group once, and later calls return the cached instance.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> =
            refreshAdapter ?: createAdapter().also {
                refreshAdapter = it
                it.bindToRecyclerView(getRecyclerView())
                getRefreshContextGroupEvent().setupAdapter(it)
            }


    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Returns a new LinearLayoutManager on each call.
        return LinearLayoutManager(this)
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {

    }


    protected fun getRecyclerView(): RecyclerView {
        // Looked up on every call, so the layout must contain global_refresh_view.
        return findViewById<RecyclerView>(R.id.global_refresh_view)
    }

    // </editor-fold>

    // <editor-fold defaultState="collapsed" desc="LOAD-DATA STATUS">

    override fun showLoading() {
        getRefreshContextGroupEvent().loadMoreFailed()
    }

    override fun isLoadingMore() = true

    override fun isLoadMoreEnabled() = true

    override fun isRefreshEnabled() = true

    override fun isRefreshing() = false


    protected fun getRefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.global_refresh_frame)
    }

    override fun isEmptyVisible() = true

    override fun isErrorVisible() = true

    /**
     * A subclass can supply its own refresh group here, and getContextGroupEvent returns whatever
     * this returns.
     */
    protected open fun getRefreshContextGroupEvent(): JRefreshContextGroupEvent = refreshContextGroupEvent


    /**
     * 有更多数据且列表不为空时加载下一页,否则加载首页
     */
    override fun onRefreshRequested() {
        // Example: with hasMoreData true and 20 items, the next page loads; with no adapter or 0
        // items, the first page loads. Under the default hasMoreData false, the first page always
        // loads.
        if (hasMoreData() && getRecyclerView().adapter?.itemCount ?: 0 > 0) {
            presenter.loadNextPage()
        } else {
            presenter.loadFirstPage()
        }
    }

    override fun onRefreshFinished() {
        presenter.loadNextPage()
    }

    override fun loadMoreComplete() {
        getRefreshContextGroupEvent().loadMoreComplete()
    }

    override fun loadMoreEnd() {
        if (hasMoreData()) {
            // When a subclass has more data, reaching the end turns off pull refresh instead of
            // marking load-more as ended.
            getRefreshLayout().setEnableRefresh(false)
        } else {
            getRefreshContextGroupEvent().loadMoreEnd()
        }
    }

    override fun showEmptyState() {
        getRefreshContextGroupEvent().finishRefreshFailed()
    }

    override fun hideLoading() {
        getRefreshContextGroupEvent().finishRefresh()
        /**
         * 如果从上拉加载首页,则直接定位在数据尾部
         */
        if (hasMoreData() && getQueryIndicator().isFirstPage && getRefreshAdapter().data.size > 0) {
            // Example: 15 items on the first page scroll the list to position 14.
            getRecyclerView().scrollToPosition(getRefreshAdapter().data.size - 1)
        }
    }


    override fun setRefreshState(state: Boolean, nextPage: Boolean) {
        // Forwards both flags unchanged to the refresh group.
        getRefreshContextGroupEvent().updateLoadMoreState(state, nextPage)
    }

    override fun getLayoutId() = R.layout.Vb
    // </editor-fold>

    /**
     * 获取列表当前的查询条件
     * @return QueryIndicator 当前查询条件
     */
    open fun getQueryIndicator(): QueryIndicator {
        // Reads the presenter's current query, so it needs the presenter created during onCreate.
        return presenter.getCurrentQueryIndicator()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onToolbarDoubleClicked() {
        // Double-tapping the toolbar smooth-scrolls the list back to its first item.
        getRecyclerView().smoothScrollToPosition(0)
    }

    /**
     * 用来创建adapter,默认使用扩展创建的adapter
     * @return BaseQuickAdapter<*, *>
     */
    open fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> =
            getRefreshContextGroupEvent().createAdapter(javaClass)


    //-------------------- Override Owner methods ------------------------------------------------

    override fun initContent() {
        if (isRefreshFrameEnabled()) {
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            getRefreshLayout().backgroundColor = -1
        }
    }

    open fun isRefreshFrameEnabled() = false


    /**
     * 设置刷新头部背景颜色
     * @param colorValue Int
     */
    protected fun setupRefreshHeaderBackground(@ColorInt colorValue: Int) {
        // Posted so the header is read after the layout has run; a header that is not a
        // JRefreshHeader keeps its background.
        getRefreshLayout().post {
            val refreshHeader = getRefreshLayout().refreshHeader
            if (refreshHeader is JRefreshHeader) {
                refreshHeader.setBackgroundColor(colorValue)
            }
        }

    }
}
