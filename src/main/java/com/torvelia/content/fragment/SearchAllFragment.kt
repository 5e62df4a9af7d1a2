/*
 * Drives the combined search-results tab: it reads the keyword and type from route arguments,
 * copies them and the host activity's game id into the shared SearchQueryIndicator, and has the
 * presenter load the first page. SearchActivity calls onSearchChanged for each new word, which
 * resets the time filter and searches again. While a query runs, the refresh layout is hidden
 * behind a loading view. The presenter's showSearchState swaps them back and decides whether the
 * header built by SearchAllHeaderManager or the empty view is shown. showHeaderInfo fills that
 * header.
 */
package com.torvelia.content.fragment

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.updateEmptyViewState
import com.torvelia.base.widget.DefaultLoadingView
import com.torvelia.content.R
import com.torvelia.content.activity.SearchActivity
import com.torvelia.content.adapter.SearchContentResultAdapter
import com.torvelia.content.presenter.SearchPresenter
import com.torvelia.content.unite.SearchAllHeaderManager
import com.torvelia.content.view.ISearchView
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.data.model.bean.content.search.SearchAllHeaderInfo

@Route(path = "/content/fragment/search_all")
@Presenter(SearchPresenter::class)
@Adapter(SearchContentResultAdapter::class)
class SearchAllFragment : JBaseRefreshFragment<ISearchView, SearchPresenter>(), SearchActivity.SearchChangedListener,
        SearchAllHeaderManager.OnClickSearchMoreUserListener, SearchAllHeaderManager.OnSelectTimeChangedListener, ISearchView {
    private var searchActivity: SearchActivity? = null

    /**
     * 头部
     */
    private lateinit var headerManager: SearchAllHeaderManager


    @Autowired(name = "search_key_word")
    @JvmField
    var searchKeyWord: String? = null

    @Autowired(name = "search_type")
    @JvmField
    var searchType = 0

    /**
     * Time filter sent as a string in time_type; onSearchChanged sets it back to 0 before every
     * new search.
     */
    private var timeType = 0

    /**
     * Holds the activity's gameId as text; if the activity or its gameId is null, Kotlin's
     * toString on null gives "null".
     */
    private var gameId:String = "0"

    override fun isRefreshing(): Boolean = true

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> = resultAdapter

    override fun getQueryIndicator(): QueryIndicator = searchQueryIndicator

    /**
     * Casts the base class's indicator on every read, so a different indicator type throws
     * ClassCastException here.
     */
    val searchQueryIndicator: SearchQueryIndicator
        get() = super.getQueryIndicator() as SearchQueryIndicator

    /**
     * headerManager is lateinit, so it has to be built here before setAdapter or initContent reads
     * headerView.
     */
    override fun onBeforeViewCreated() {
        ARouter.getInstance().inject(this)
        // Throws if this fragment is hosted by any activity other than SearchActivity.
        searchActivity = activity as SearchActivity
        //是否是玩过游戏搜索
        val isPlayingGameSearch = searchActivity!!.playingGameSearch
        headerManager = SearchAllHeaderManager(searchActivity!!, isPlayingGameSearch)
        headerManager.setTimeChangedListener(this)
        headerManager.setClickSearchMoreUserListener(this)


        // Throws if the route supplied no search_key_word.
        searchQueryIndicator.keyword = searchKeyWord!!
        searchQueryIndicator.search_type = searchType
        gameId = searchActivity?.gameId.toString()
        searchQueryIndicator.game_id = gameId
    }

    private fun search() {
        searchQueryIndicator.keyword = searchKeyWord!!
        searchQueryIndicator.search_type = searchType
        searchQueryIndicator.time_type = timeType.toString()
        searchQueryIndicator.game_id = gameId
        // Hides the list before the request; showSearchState later calls hideLoading2 to show it
        // again.
        showLoading2()
        presenter.loadFirstPage()
    }

    private fun showLoading2() {
        refreshLayout.visibility = View.GONE
        getContentView2().findViewById<DefaultLoadingView>(R.id.aoo).setState(1)
    }

    private fun hideLoading2() {
        getContentView2().findViewById<DefaultLoadingView>(R.id.aoo).hideLoading()
        refreshLayout.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.atA

    override fun onViewClick(v: View) {
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // setHeaderAndEmpty(true) lets the header show even while the adapter is displaying its
        // empty view.
        adapter.addHeaderView(headerManager.headerView)
        adapter.setHeaderAndEmpty(true)
    }

    override fun onSearchChanged(searchWord: String) {
        searchKeyWord = searchWord
        timeType = 0
        // Clears the header's popup so one built for the previous word is not reused.
        dismissMorePopup()
        search()
    }

    /**
     * 清空头部的更多弹窗popupWindow
     */
    private fun dismissMorePopup() {
        headerManager.setMorePopupWindow(null)
    }

    override fun initContent() {
        searchActivity?.setSearchChangedListener(this)
        //搜索前先隐藏头
        setHeaderVisibility(View.GONE)
    }

    private fun setHeaderVisibility(visibility: Int) {
        headerManager.headerView.visibility = visibility
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.aiP)
        empty.setEmptyDesc("什么都没找到")
    }

    /**
     * Single server with results hides the empty view and shows the header. Single server without
     * results shows the empty view and leaves the header as it was. Multiple servers always show
     * the header.
     */
    override fun showSearchState(isMutipleServer: Boolean, hasSingle: Boolean) {
        hideLoading2()
        if (!isMutipleServer) {
            if (hasSingle) {
                //结果
                hideEmptyView()
                setHeaderVisibility(View.VISIBLE)
            } else {
                //空条目
                showEmptyView()
            }
        } else {
            //有server
            setHeaderVisibility(View.VISIBLE)
        }
    }

    private fun showEmptyView() {
        val emptyView = resultAdapter.emptyView
        emptyView.visibility=View.VISIBLE
        updateEmptyViewState(resultAdapter, 0)
    }

    private fun hideEmptyView() {
        val emptyView = resultAdapter.emptyView
        emptyView.visibility=View.GONE
        // After hiding the empty view, the adapter's empty-view resizer is attached to the
        // recycler view.
        resultAdapter.groupEvent.attachEmptyViewResizer(recyclerView)
    }

    override fun showHeaderInfo(headerInfo: SearchAllHeaderInfo) {
        searchActivity?.updateSearchWords(headerInfo.words)
        headerManager.bindHeaderInfo(headerInfo)
    }

    override fun onSearchMoreUserClick(v: View) {
        // Opens the user list for the current keyword, which may be a newer word than the one
        // passed in by the route.
        ARouter.getInstance().build("/content/activity/search_more_user")
                .withString("search_key_word", searchKeyWord)
                .navigation()
    }

    /**
     * Every read pushes the current searchKeyWord into the adapter and throws if it is null.
     */
    val resultAdapter: SearchContentResultAdapter
        get() {
            val adapter = super.getRefreshAdapter() as SearchContentResultAdapter
            adapter.setKeyword(searchKeyWord!!)
            return adapter
        }


}
