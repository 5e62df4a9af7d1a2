/*
 * Searches posts while an insert is being composed, following the query the host activity types.
 * Autowired route values seed the shared SearchQueryIndicator, and each later text change rebuilds
 * it and reloads the first page through the presenter. Related words go both to the host and, as
 * extra URLs, to the PostsItemAdapter, and an empty query clears them again. Tapping a post's
 * content view posts an insert event that carries the item and the route positions.
 */
package com.torvelia.content.fragment

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.adapter.reuse.PostsItemAdapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.InsertEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.updateEmptyViewState
import com.torvelia.base.view.InsertOperation
import com.torvelia.base.view.SearchChangeInterface
import com.torvelia.content.R
import com.torvelia.content.presenter.SearchRelativePresenter
import com.torvelia.content.view.ISearchRelativeView
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.SearchQueryIndicator

@Presenter(SearchRelativePresenter::class)
@Route(path = "/content/fragment/insert/post")
class InsertPostFragment : JBaseRefreshFragment<ISearchRelativeView, SearchRelativePresenter>(),
        SearchChangeInterface, ISearchRelativeView {

    override fun getQueryIndicator(): QueryIndicator {
        return getSearchIndicator()
    }

    /**
     * The base indicator has to be a SearchQueryIndicator, or this cast throws ClassCastException.
     */
    fun getSearchIndicator(): SearchQueryIndicator {
        return super.getQueryIndicator() as SearchQueryIndicator
    }

    /**
     * Null if the activity does not implement InsertOperation, so the calls that use it are
     * skipped.
     */
    fun getInsertOperation(): InsertOperation? {
        return activity as? InsertOperation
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

    @JvmField
    @Autowired(name = "search_type")
    var searchType: Int = 6

    @JvmField
    @Autowired(name = "is_my")
    var is_my: String = ""


    /**
     * Runs before the view is built: inject fills the fields, then they are copied into the
     * indicator; a null keyword makes the !! throw.
     */
    override fun onBeforeViewCreated() {
        ARouter.getInstance().inject(this)
        getSearchIndicator().keyword = searchKeyWord!!
        getSearchIndicator().search_type = searchType
        getSearchIndicator().is_ins_card = "1"

        gameId = getInsertOperation()?.getInsertText() ?: "0"

        getSearchIndicator().is_my = is_my
        getSearchIndicator().game_id = gameId
    }


    private var gameId = "0"


    override fun onSearchTextChanged(searchWord: String) {
        searchKeyWord = searchWord
        requestData(0)
        // Checked after the reload has been requested, and since searchKeyWord was just set to a
        // non-null value, only an empty string clears the extra URLs.
        if (TextUtils.isEmpty(searchKeyWord)) {
            val adapter = getRefreshAdapter()
            if (adapter is PostsItemAdapter) {
                adapter.setExtraUrls(null)
            }
        }

    }

    /**
     * Rewrites all indicator fields on each call because game_id follows the host text; type 0
     * turns into time_type "0" before loadFirstPage.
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
     * Load-more leaves the empty view unchanged; only a first-page load puts it back to state 0.
     */
    override fun showRelatedLoading(isLoadMore: Boolean) {
        if (!isLoadMore) {
            updateEmptyViewState(getRefreshAdapter(), 0)
        }
    }

    /**
     * The same words go to the host and to the adapter, which gets them only if it is a
     * PostsItemAdapter.
     */
    override fun showRelatedWords(items: Array<String>) {
        getInsertOperation()?.insertItems(items)
        val adapter =   getRefreshAdapter()
        if(adapter is  PostsItemAdapter){
            adapter.setExtraUrls(items)
        }
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // The false argument is passed to PostsItemAdapter as is; unlike the other insert lists,
        // the positions are read when an item is clicked, not copied into the adapter.
        val  adapter =    PostsItemAdapter(false)
        // Each item must be an InvDataEntity or the cast throws. Only a click on the frContentView child
        // posts an insert event of type 2, with the item and both route positions.
        adapter.setOnItemChildClickListener { quickAdapter, view, p -> (quickAdapter.getItem(p) as InvDataEntity).apply {
           if(view.id == R.id.frContentView){
               EventProxy.postInsert(InsertEvent(2,null,this,null,null,insertChangePos,insertStartIndex))
           }
        } }
        return  adapter
    }

}
