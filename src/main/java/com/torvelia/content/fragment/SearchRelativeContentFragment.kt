/*
 * Shows one typed tab of search results, where searchType chooses the adapter, the layout manager
 * and whether load-more is on. Each search writes the keyword, type, time filter index and game id
 * into the shared SearchQueryIndicator and calls presenter.loadFirstPage. A loading view covers
 * the list until showRelatedLoading. A popup built from a string array lets the user pick a time
 * filter, and its index is searched as the time type. SearchActivity sends new words through
 * onSearchChanged once onFragmentReady has registered this fragment.
 */
package com.torvelia.content.fragment

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.adapter.reuse.PostsItemAdapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.getContextStringArray
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.updateEmptyViewState
import com.torvelia.base.widget.DefaultLoadingView
import com.torvelia.base.window.popup.MorePopupWindow
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.content.R
import com.torvelia.content.activity.SearchActivity
import com.torvelia.content.adapter.RecomAdater
import com.torvelia.content.adapter.SearchBestContentAdapter
import com.torvelia.content.adapter.SearchRelativeGameAdapter
import com.torvelia.content.adapter.SearchRelativeToolAdapter
import com.torvelia.content.adapter.SearchRelativeUserAdapter
import com.torvelia.content.presenter.SearchRelativePresenter
import com.torvelia.content.view.ISearchRelativeView
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.data.model.bean.ucenter.UserInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(SearchRelativePresenter::class)
@Route(path = "/content/fragment/search_relative")
class SearchRelativeContentFragment : JBaseRefreshFragment<ISearchRelativeView, SearchRelativePresenter>(), SearchActivity.SearchChangedListener, ISearchRelativeView {
    private var searchActivity: SearchActivity? = null

    @Autowired(name = "search_key_word")
    @JvmField
    var searchKeyWord: String? = null

    @Autowired(name = "search_type")
    @JvmField
    var searchType: Int = 1

    private var gameId:String = "0"

    private var timeItems:Array<String>? = null

    private var popupWindow: MorePopupWindow? = null

    private var currentUser: UserInfo? = null

    /**
     * Types 1, 2, 4, 7 and 9 get dedicated adapters. Any other value, such as 3, falls back to a
     * PostsItemAdapter whose R.id.OE child click opens the post detail for that item's invi_id.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return when (searchType) {
            1 -> SearchRelativeGameAdapter()
            2 -> SearchRelativeToolAdapter()
            4 -> SearchRelativeUserAdapter(true)
            7 -> RecomAdater(true)
            9 -> SearchBestContentAdapter()
            else -> PostsItemAdapter(false).apply {
                setOnItemChildClickListener { adapter, view, position ->
                    val data = adapter.getItem(position) as InvDataEntity
                    when (view.id) {
                        R.id.OE -> ARouter.getInstance()
                                .build("/community/postsdetail/activity")
                                .withString("posts_id_detail", data.invi_id)
                                .navigation()
                    }
                }
            }
        }
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.aiP)
        empty.setEmptyDesc("什么都没找到")
    }

    /**
     * Load-more is turned off only for type 2, the four-column grid.
     */
    override fun isLoadMoreEnabled(): Boolean = 2 != searchType

    override fun getQueryIndicator(): QueryIndicator = searchQueryIndicator

    val searchQueryIndicator: SearchQueryIndicator
        get() = super.getQueryIndicator() as SearchQueryIndicator

    override fun onBeforeViewCreated() {
        ARouter.getInstance().inject(this)
        searchActivity = activity as SearchActivity
        searchQueryIndicator.keyword = searchKeyWord!!
        searchQueryIndicator.search_type = searchType
        gameId = searchActivity?.gameId.toString()
        searchQueryIndicator.game_id = gameId
    }

    override fun initContent() {
        // Stays null when there is no context, and the popup then receives a null item list.
        timeItems = context?.getContextStringArray(R.array.aia)
    }

    override fun onFragmentReady() {
        searchActivity?.setSearchChangedListener(this)
    }

    override fun onSearchChanged(searchWord: String) {
        searchKeyWord = searchWord
        // For type 3, a new word resets the filter label to its default string, because search(0)
        // below also resets the filter.
        if (3 == searchType) {
            val tvSearchType = view!!.findViewById<TextView>(R.id.ari)
            tvSearchType?.setText(R.string.avP)
        }
        // Dropping the popup makes initPopup build a fresh one on the next label click.
        popupWindow = null
        search(0)
    }

    /**
     * 更新关注状态
     *
     * @param followChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowStateChange(followChangeEvent: FollowChangeEvent) {
        // Does nothing unless both a row position and currentUser are set. It then copies the new
        // follow state into currentUser and redraws only that row.
        if (followPosition == -1 || null == currentUser) {
            return
        }
        currentUser!!.follow_status = followChangeEvent.followState
        getRefreshAdapter().notifyItemChanged(followPosition)
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.ari -> {
                initPopup(v)
                // initPopup guarantees popupWindow is non-null here. The popup is centred with
                // offsets of 10dp and 30dp.
                popupWindow!!.showAtGravity(Gravity.CENTER, ConvertUtils.dp2px(10f), ConvertUtils.dp2px(30f))
            }
        }
    }

    private var followPosition: Int = -1

    private fun initPopup(view: View){
        // The popup is built once and reused until onSearchChanged clears it.
        if (null == popupWindow) {
            popupWindow = MorePopupWindow.Builder(view, POPUP_ALPHA)
                    .setDividersEnabled(false)
                    .setItemClickListener(object : MorePopupWindow.OnPopupItemClickListener {
                        override fun onItemClick(tvOfItem: TextView?, position: Int) {
                            val tvSearchType = this@SearchRelativeContentFragment.view!!.findViewById<TextView>(R.id.ari)
                            // The tapped position indexes timeItems and is also the time type:
                            // picking the third item (position 2) shows that label and searches
                            // with time_type "2".
                            tvSearchType.setText(timeItems?.get(position))
                            applyTimeType(position)
                        }
                    })
                    .setSelectedTextColor(R.color.black)
                    .build()
            popupWindow!!.addItems(timeItems?.toList())
        }
        // The activity is dimmed to POPUP_ALPHA every time the popup opens, and this throws if the
        // context is not an Activity.
        PopupUtils.setActivityAlpha(context as Activity, POPUP_ALPHA)
    }

    override fun getLayoutId(): Int = R.layout.atB


    private fun applyTimeType(timeType: Int) {
        search(timeType)
    }

    /**
     * The same alpha is passed to the popup builder and used to dim the activity.
     */
    private val POPUP_ALPHA = 0.6f

    private fun search(timeType: Int) {
        // 保存timeType
        searchQueryIndicator.keyword = searchKeyWord!!
        searchQueryIndicator.search_type = searchType
        // The time filter travels as the string form of the popup index, or "0" for a search
        // started by a new word.
        searchQueryIndicator.time_type = timeType.toString()
        searchQueryIndicator.game_id = gameId
        showLoading3()
        presenter.loadFirstPage()
    }

    /**
     * Always restores the list. When the presenter reports no result, the adapter is switched to
     * its empty state (0).
     */
    override fun showRelatedLoading(hasResult: Boolean) {
        hideLoading3()
        if (!hasResult) {
            updateEmptyViewState(getRefreshAdapter(), 0)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager =
            if (2 == searchType) GridLayoutManager(context, 4) else super.getLayoutManager()


    private fun showLoading3() {
        refreshLayout.visibility = View.GONE
        getContentView2().findViewById<DefaultLoadingView>(R.id.aoo).setState(1)
    }

    private fun hideLoading3() {
        getContentView2().findViewById<DefaultLoadingView>(R.id.aoo).hideLoading()
        refreshLayout.visibility = View.VISIBLE
    }

    override fun showRelatedWords(words: Array<String>) {
        searchActivity?.updateSearchWords(words)
        val result = getRefreshAdapter()
        // Only the fallback PostsItemAdapter receives the related words as extra URLs. The other
        // adapters get nothing besides the activity's word update.
        if (result is PostsItemAdapter) {
            result.setExtraUrls(words)
        }
    }
}
