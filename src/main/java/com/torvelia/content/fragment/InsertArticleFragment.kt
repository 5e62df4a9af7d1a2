/*
 * Lists article search results for an insert flow and drives them from text typed on the host
 * activity. Route arguments are injected and written into the shared SearchQueryIndicator before
 * the view exists. After initContent registers this fragment as listener, each search change
 * rebuilds the indicator and makes the presenter load the first page again. Related words are
 * passed back to the host, and the adapter gets the insert positions when it is created.
 */
package com.torvelia.content.fragment

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.updateEmptyViewState
import com.torvelia.base.view.InsertOperation
import com.torvelia.base.view.SearchChangeInterface
import com.torvelia.content.R
import com.torvelia.content.adapter.RecomAdater
import com.torvelia.content.presenter.SearchRelativePresenter
import com.torvelia.content.view.ISearchRelativeView
import com.torvelia.data.model.bean.SearchQueryIndicator

@Presenter(SearchRelativePresenter::class)
@Route(path = "/content/fragment/insert/article")
class InsertArticleFragment : JBaseRefreshFragment<ISearchRelativeView, SearchRelativePresenter>(),
        SearchChangeInterface, ISearchRelativeView {

    override fun getQueryIndicator(): QueryIndicator {
        return getSearchIndicator()
    }

    /**
     * Relies on super returning a SearchQueryIndicator; any other type makes this cast throw.
     */
    fun getSearchIndicator(): SearchQueryIndicator {
        return super.getQueryIndicator() as SearchQueryIndicator
    }


    @JvmField
    @Autowired(name = "search_key_word")
    var searchKeyWord: String? = null

    @JvmField
    @Autowired(name = "position")
    var insertChangePos: Int = -1

    @JvmField
    @Autowired(name = "start_index")
    var insertStartIndex: Int = -1

    /**
     * Default 7 applies only when the route leaves search_type out; requestData sends it again on
     * every reload.
     */
    @JvmField
    @Autowired(name = "search_type")
    var searchType: Int = 7

    @JvmField
    @Autowired(name = "is_my")
    var is_my: String = ""

    override fun onBeforeViewCreated() {
        // Injection comes before the copies below so that route values, not defaults, reach the
        // indicator; a missing search_key_word makes the !! throw.
        ARouter.getInstance().inject(this)
        getSearchIndicator().keyword = searchKeyWord!!
        getSearchIndicator().search_type = searchType
        getSearchIndicator().is_ins_card = "1"

        // Read from the host each time, with "0" when the activity is not an InsertOperation or
        // returns null.
        gameId = getInsertOperation()?.getInsertText() ?: "0"
        getSearchIndicator().is_my = is_my
        getSearchIndicator().game_id = gameId
    }


    private var gameId = "0"


    fun getInsertOperation(): InsertOperation? {
        return activity as? InsertOperation
    }

    override fun onSearchTextChanged(searchWord: String) {
        searchKeyWord = searchWord
        requestData(0)
    }

    /**
     * Always called with 0 here, so time_type goes out as "0" and paging restarts from the first
     * page.
     */
    private fun requestData(type: Int) {
        getSearchIndicator().keyword = searchKeyWord!!
        getSearchIndicator().search_type = searchType
        getSearchIndicator().time_type = type.toString()
        gameId = getInsertOperation()?.getInsertText() ?: "0"
        getSearchIndicator().game_id = gameId
        getSearchIndicator().is_my = is_my
        getSearchIndicator().is_ins_card = "1"

        getPresenter().loadFirstPage()
    }

    override fun initContent() {
        getInsertOperation()?.setSearchChangeListener(this)
    }

    override fun onViewClick(v: View) {

    }

    /**
     * The positions are Ints copied at creation, so changing the fragment's fields later does not
     * reach this adapter.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return RecomAdater(true, true).apply {
            insertChangePos = this@InsertArticleFragment.insertChangePos
            insertStartIndex = this@InsertArticleFragment.insertStartIndex
        }

    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.aiP)
        empty.setEmptyDesc("什么都没找到")
    }

    /**
     * On a first-page load the empty view is set to state 0; load-more calls skip this.
     */
    override fun showRelatedLoading(isLoadMore: Boolean) {
        if (!isLoadMore) {
            updateEmptyViewState(getRefreshAdapter(), 0)
        }
    }

    override fun showRelatedWords(items: Array<String>) {
        getInsertOperation()?.insertItems(items)
    }

}
