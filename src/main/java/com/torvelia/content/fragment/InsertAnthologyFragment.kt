/*
 * Shows search results while content is being inserted, and keeps the shared SearchQueryIndicator
 * in step with the host screen. ARouter fills the autowired fields, onBeforeViewCreated copies
 * them into the indicator, and initContent registers this fragment with the host activity as its
 * search listener. Each text change rewrites the indicator and reloads the first page, and related
 * words from the presenter go back to the host.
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
import com.torvelia.content.adapter.SearchBestContentAdapter
import com.torvelia.content.presenter.SearchRelativePresenter
import com.torvelia.content.view.ISearchRelativeView
import com.torvelia.data.model.bean.SearchQueryIndicator

@Presenter(SearchRelativePresenter::class)
@Route(path = "/content/fragment/insert/anthology")
class InsertAnthologyFragment : JBaseRefreshFragment<ISearchRelativeView, SearchRelativePresenter>(),
                                SearchChangeInterface, ISearchRelativeView {

    override fun getQueryIndicator(): QueryIndicator {
        return getSearchIndicator()
    }

    /**
     * Calls super, so the override above does not recurse; the base indicator must be a
     * SearchQueryIndicator or this cast throws ClassCastException.
     */
    fun getSearchIndicator(): SearchQueryIndicator {
        return super.getQueryIndicator() as SearchQueryIndicator
    }

    /**
     * Null when the activity is not an InsertOperation or the fragment is detached; every caller
     * uses a safe call and then skips its step.
     */
    fun getInsertOperation(): InsertOperation? {
        return activity as? InsertOperation
    }

    @JvmField
    @Autowired(name = "search_key_word")
    var searchKeyWord: String? = null

    /**
     * Stays -1 when the route omits position; createAdapter copies it into the adapter once.
     */
    @JvmField
    @Autowired(name = "position")
    var insertChangePos: Int = -1

    @JvmField
    @Autowired(name = "start_index")
    var insertStartIndex: Int = -1
    @JvmField
    @Autowired(name = "search_type")
    var searchType: Int = 9
    @JvmField
    @Autowired(name = "is_my")
    var is_my: String = ""


    override fun onBeforeViewCreated() {
        // Must run first, because until injection the fields hold their defaults and a null
        // keyword makes the !! below throw.
        ARouter.getInstance().inject(this)
        getSearchIndicator().keyword = searchKeyWord!!
        getSearchIndicator().search_type = searchType
        getSearchIndicator().is_ins_card = "1"
        getSearchIndicator().is_my = is_my
        // Falls back to "0" when there is no host or its insert text is null.
        gameId = getInsertOperation()?.getInsertText() ?: "0"

        getSearchIndicator().game_id = gameId
    }


    private var gameId = "0"


    override fun onSearchTextChanged(searchWord: String) {
        searchKeyWord = searchWord
        requestData(0)
    }

    /**
     * Sets every query field again, not just the keyword, because the host text behind game_id may
     * have changed; type 0 from onSearchTextChanged becomes time_type "0".
     */
    private fun requestData(type: Int) {
        getSearchIndicator().keyword = searchKeyWord!!
        getSearchIndicator().search_type = searchType
        getSearchIndicator().time_type = type.toString()
        gameId = getInsertOperation()?.getInsertText() ?: "0"
        getSearchIndicator().game_id = gameId
        getSearchIndicator().is_ins_card = "1"
        getSearchIndicator().is_my = is_my
        getPresenter().loadFirstPage()
    }

    override fun initContent() {
        getInsertOperation()?.setSearchChangeListener(this)
    }

    override fun onViewClick(v: View) {

    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.aiP)
        empty.setEmptyDesc("什么都没找到")
    }

    /**
     * Only a first-page load resets the empty view to state 0; load-more leaves it as it is.
     */
    override fun showRelatedLoading(isLoadMore: Boolean) {
        if (!isLoadMore) {
            updateEmptyViewState(getRefreshAdapter(), 0)
        }
    }

    override fun showRelatedWords(items: Array<String>) {
        getInsertOperation()?.insertItems(items)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
       return SearchBestContentAdapter(true).apply {
            insertChangePos = this@InsertAnthologyFragment.insertChangePos
            insertStartIndex = this@InsertAnthologyFragment.insertStartIndex
        }
    }

}
