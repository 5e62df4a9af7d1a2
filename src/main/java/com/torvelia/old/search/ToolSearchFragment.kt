/*
 * Shows tool search results in a refreshable list backed by a StrategySearchPresenter that it
 * creates itself and sets to SearchType.TOOLS before its view is built. A keyword from showKeyword
 * goes to both the adapter and the presenter. The presenter's loads are started from showLoading4
 * and from visibility changes. Tapping a row opens the tool detail route with that row's toolId
 * and records a statistics event.
 */
package com.torvelia.old.search

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.updateEmptyViewState
import com.torvelia.old.R
import com.torvelia.vendor.UmengStatisticsMgr

/**
 * 工具搜索列表fragment
 */
@Presenter(StrategySearchPresenter::class)
class ToolSearchFragment : JBaseRefreshFragment<ISearchDetailView, StrategySearchPresenter>(), ISearchDetailView {

    /**
     * The one adapter instance is handed to the base class through createAdapter and is also used
     * directly by the click listener, keyword setters and clearing below.
     */
    private val mAdapter by lazy {
        ToolSearchAdapter()
    }

    /**
     * getPresenter returns this lazy instance, so the base class and this fragment drive the same
     * presenter.
     */
    private val toolPresenter by lazy {
        StrategySearchPresenter()
    }

    /**
     * The first page loads through the presenter configured in onBeforeViewCreated.
     */
    override fun showLoading4() {
        toolPresenter.loadFirstPage()
    }

    override fun onBeforeViewCreated() {
        toolPresenter.setSearchType(SearchType.TOOLS)
    }

    override fun onFragmentReady() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)!!
            // The toolId is turned into text through string templating, so the detail screen reads
            // it as a String extra.
            ARouter.getInstance().build("/old/activity/tooldetail")
                    .withString("toolId", "${item.toolId}")
                    .navigation()
            UmengStatisticsMgr.trackOpenTools()
        }
    }

    override fun initContent() {
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> = mAdapter

    override fun getPresenter() = toolPresenter

    override fun addTopPadding(px: Int) {
    }

    /**
     * 设置搜索关键词
     * @param word 搜索关键字
     */
    override fun showKeyword(word: String) {
        // The adapter gets the word as well as the presenter, so the list shows the same keyword
        // the presenter searches for.
        mAdapter.setKeyword(word)
        toolPresenter.setSearchWord(word)
    }

    /**
     * 设置对用户是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // On becoming visible, refreshIfPending runs only when the pending-visible-load flag
            // is off. The flag is then cleared in either case.
            if (!toolPresenter.isPendingVisibleLoad()) {
                toolPresenter.refreshIfPending()
            }
            toolPresenter.setPendingVisibleLoad(false)
        }
    }

    override fun showResults(word: Array<String>) {
        mAdapter.setKeywords(word)
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.bpx)
        empty.setEmptyDesc("换个词儿再搜一遍~")
    }

    override fun onViewClick(v: View) {
    }

    override fun hideLoading5() {
        // Clearing the data with null empties the list, and updateEmptyViewState then shows the
        // empty view set up in setEmptyOperator.
        mAdapter.setNewData(null)
        updateEmptyViewState(mAdapter, 1)
    }
}
