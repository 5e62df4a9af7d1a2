/*
 * Runs the community post search screen: it shows saved search history and hot-word tags, runs
 * keyword searches, and keeps the listed posts in step with like, follow, comment and share
 * events. Every search path (IME action, history or hot tag, time popup) ends in searchByKeyword,
 * which fills the shared SearchQueryIndicator before presenter.loadFirstPage; setRefreshState then
 * swaps the placeholder for the results pager. selectedPosition is set by an item child click,
 * reset by each new search, and read by the event handlers. A share runs in two steps:
 * onEventShare stores pendingShareEvent and calls sharePosts, then onShareComplete raises that
 * item's share_num.
 */
package com.torvelia.jihe.community.activity

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SimpleItemAnimator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.widget.DefaultLoadingView
import com.torvelia.base.window.popup.MorePopupWindow
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.manager.SearchOperator
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.data.model.bean.content.search.HotSearchBean
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.adapter.CommunityHomeItemAdapter
import com.torvelia.jihe.community.presenter.SearchCommunityPresenter
import com.torvelia.jihe.community.view.ISearchCommunityView
import com.torvelia.library.widget.text.AutoCleanEditText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

@Route(path = "/community/search/activity")
@Presenter(SearchCommunityPresenter::class)
class CommunitySearchActivity : JBaseRefreshActivity<ISearchCommunityView, SearchCommunityPresenter>(), ISearchCommunityView {

    /**
     * Route parameter filled by ARouter in injectRouteParams; every SearchOperator history call
     * here passes it, so it selects which history list is read, added to or cleared.
     */
    @Autowired(name = "h_id")
    @JvmField
    var hId: String = "1"

    /**
     * Used twice: passed to the popup builder and used to dim the activity each time the popup is
     * shown.
     */
    private val popupAlpha: Float = 0.6f

    private var morePopup: MorePopupWindow? = null

    private var followed: Boolean = false
    /**
     * Adapter index of the last item whose child view was clicked; -1 means none, and
     * updateLikeCount, updateCommentCount and the type-7 share branch all do nothing at -1.
     */
    private var selectedPosition: Int = -1

    /**
     * Position of the chosen time option as a string, for example "2" after the third popup entry;
     * copied into time_type on every search.
     */
    private var timeType = "0"

    /**
     * Holds the share between the sharePosts request and onShareComplete, so the count is
     * raised on the item that was shared.
     */
    private var pendingShareEvent: ShareEvent? = null

    private var allTimeLabel: TextView? = null
    private var historyContainer: View? = null
    private var hotWordsLayout: FlexboxLayout? = null
    private var historyLayout: FlexboxLayout? = null
    private var searchInput: AutoCleanEditText? = null
    private var cancelButton: TextView? = null
    private var searchButton: TextView? = null
    private var hotWordsContainer: View? = null
    private var placeholderView: View? = null

    override fun getRefreshAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        return hotAdapter
    }

    override fun getQueryIndicator(): QueryIndicator {
        return searchQueryIndicator
    }

    /**
     * The cast assumes the base class built a SearchQueryIndicator; any other type throws
     * ClassCastException here.
     */
    val searchQueryIndicator: SearchQueryIndicator
        get() = super.getQueryIndicator() as SearchQueryIndicator

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_search_cancel -> finish()
            R.id.tv_search_history_clear -> {
                // Redrawing right after clearing lets refreshSearchHistory find no entries and
                // hide the whole history section.
                SearchOperator().clearSearchHistory(hId)
                refreshSearchHistory()
            }
        }
    }

    override fun initContent() {
        findViewById<TextView>(R.id.tv_header_pin_show_title).text = "相关内容"
        allTimeLabel = findViewById(R.id.tv_header_pin_show_time)
        allTimeLabel?.text = "所有时间"
        historyContainer = findViewById(R.id.ll_search_history)
        hotWordsLayout = findViewById(R.id.fl_hot_search)
        historyLayout = findViewById(R.id.fl_search_history)
        searchInput = findViewById(R.id.et_search)
        cancelButton = findViewById(R.id.tv_search_cancel)
        searchButton = findViewById(R.id.tv_search_history_clear)
        hotWordsContainer = findViewById(R.id.ll_hot_search)
        placeholderView = findViewById(R.id.layout_search_placeholder)
        // Opening state: history drawn, results pager hidden, hot words hidden until showHotSearch
        // receives a non-empty list.
        refreshSearchHistory()
        hideContentPager()
        hotWordsContainer?.visibility = View.GONE
        hotWordsLayout?.visibility = View.GONE
        searchInput?.requestFocus()
    }

    override fun onDataReady() {
        // Read once; a popup item's position indexes this same array for the label text.
        val sortOptions = resources.getStringArray(R.array.search_time_types)
        allTimeLabel?.setOnClickListener { v ->
            showPopup(v, sortOptions)
        }
        cancelButton?.setOnClickListener(this)
        searchButton?.setOnClickListener(this)
        findViewById<DefaultLoadingView>(R.id.loading_view).setRetryClickListener {
            presenter.loadFirstPage()
        }
        // Only the IME search action is consumed; other actions return false so the editor's
        // default handling still runs.
        searchInput?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch()
                return@setOnEditorActionListener true
            }
            false
        }
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An emptied keyword brings the placeholder back in place of the results
                if (TextUtils.isEmpty(s)) {
                    placeholderView?.visibility = View.VISIBLE
                    hideContentPager()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // With change animations off, the refreshNotifyItemChanged calls below redraw an item in
        // place without a crossfade; the cast throws if the list has no SimpleItemAnimator.
        val itemAnimator = getRecyclerView().itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Records which item was touched, so later like, follow, comment and share events know
        // which row to update.
        hotAdapter.setOnItemChildClickListener { adapter, view, position ->
            selectedPosition = position
        }
    }

    private fun showPopup(v: View?, values: Array<String>?) {
        // Built lazily on the first call and reused afterwards, so the click listener keeps the
        // values array passed on that first call.
        if (morePopup == null) {
            morePopup = MorePopupWindow.Builder(v, popupAlpha)
                    .setDividersEnabled(false)
                    .setSelectedTextColor(R.color.popup_selected_text)
                    .setItemClickListener { _, position ->
                        morePopup?.dismiss()
                        // Re-runs the search with the current trimmed input and the new time type,
                        // even when the input is empty.
                        timeType = position.toString()
                        allTimeLabel?.text = values?.get(position)
                        searchByKeyword(searchInput?.text.toString().trim())
                    }
                    .build()
            morePopup!!.addItems(values?.toList())
        }
        PopupUtils.setActivityAlpha(this@CommunitySearchActivity, popupAlpha)
        val topMargin = ConvertUtils.dp2px(8f)
        val size = ConvertUtils.dp2px(12f)
        morePopup!!.showAtGravity(Gravity.CENTER, topMargin, size)
    }

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_community
    }

    override fun setEmptyOperator(emptyOperator: JAdapterEmptyOperator) {
        emptyOperator.setEmptyImage(R.drawable.ic_search_empty)
        emptyOperator.setEmptyDesc("什么都没找到")
    }

    override fun resetContentViewWithStatusSpace(verticalOffset: Int) {
        super.resetContentViewWithStatusSpace(verticalOffset)
        val content = getContentView2()
        // Adds verticalOffset on top of whatever top padding the second content view already has,
        // for example 0 + 24 gives 24 px; a second call would add it again.
        content.setPadding(content.paddingLeft, content.paddingTop + verticalOffset,
                content.paddingRight, content.paddingBottom)
    }

    override fun showHotSearch(data: ArrayList<HotSearchBean>) {
        // An empty list hides both the hot-word header and its tag layout.
        hotWordsContainer?.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
        hotWordsLayout?.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
        hotWordsLayout?.removeAllViews()
        var i = 0
        val count = data.size
        while (i < count) {
            val bean = data[i]
            val text = bean.hot_word
            // true is passed only for the last word, which makes createHotWordView leave off its
            // right margin.
            val valueTextView = createHotWordView(i == count - 1, text)
            valueTextView.text = text
            valueTextView.setOnClickListener {
                // Routing: a non-empty level1 other than "0" opens the target page; level1 "0"
                // with a non-empty relation_url also opens it; an empty level1, or "0" without a
                // url, fills the input, searches and saves the word to history.
                if (!TextUtils.isEmpty(bean.level1)) {
                    if ("0" != bean.level1) {
                        goToSearchTarget(bean)
                        return@setOnClickListener
                    }
                    val param = bean.relation_param
                    if (!TextUtils.isEmpty(param.relation_url)) {
                        goToSearchTarget(bean)
                        return@setOnClickListener
                    }
                }
                applyHotSearch(bean, true)
            }
            hotWordsLayout?.addView(valueTextView)
            i++
        }
        // Hot words arriving ends the loading view but keeps results hidden, returning focus to
        // the input.
        findViewById<DefaultLoadingView>(R.id.loading_view).hideLoading()
        hideContentPager()
        searchInput?.requestFocus()
    }

    /**
     * Trims the input; a blank result only shows a toast. Otherwise it searches, saves a new
     * HotSearchBean holding only hot_word to history, and redraws the history tags.
     */
    private fun submitSearch() {
        val raw = searchInput?.text.toString()
        val trimmed = raw.trim()
        if (!TextUtils.isEmpty(trimmed)) {
            hidePlaceholder()
            searchByKeyword(trimmed)
            val entity = HotSearchBean()
            entity.hot_word = trimmed
            SearchOperator().addSearchHistory(hId, entity)
            refreshSearchHistory()
        } else {
            toast(R.string.search_keyword_empty)
        }
    }

    /**
     * A null or empty cache hides the history section; otherwise all tags are rebuilt from scratch
     * (removeAllViews keeps them from doubling). History tags always search directly and never
     * open a target page.
     */
    private fun refreshSearchHistory() {
        val history = SearchOperator().getSearchBeanCache(hId)
        if (history != null && history.size > 0) {
            historyContainer?.visibility = View.VISIBLE
            historyLayout?.visibility = if (history.isNotEmpty()) View.VISIBLE else View.GONE
            historyLayout?.removeAllViews()
            var i = 0
            val count = history.size
            while (i < count) {
                val entity = history[i]
                val text = entity.hot_word
                val view = createHotWordView(i == count - 1, text)
                view.text = text
                view.setOnClickListener {
                    applyHotSearch(entity, true)
                }
                historyLayout?.addView(view)
                i++
            }
        } else {
            historyContainer?.visibility = View.GONE
        }
    }

    /**
     * Builds one 12sp grey tag for a FlexboxLayout. addMargin as it stands means "last tag": when
     * true, no right margin is set.
     */
    private fun createHotWordView(addMargin: Boolean, text: String): TextView {
        val view = TextView(this@CommunitySearchActivity)
        val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        view.textSize = 12f
        view.setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(8f), SizeUtils.dp2px(12f),
                SizeUtils.dp2px(8f))
        view.gravity = Gravity.CENTER
        view.maxLines = 1
        view.ellipsize = TextUtils.TruncateAt.END
        view.setBackgroundColor(ContextCompat.getColor(this@CommunitySearchActivity,
                R.color.search_tag_background))
        view.setTextColor(Color.parseColor("#FF606166"))
        // Measured after textSize is set, so the width matches the drawn text. Example: on a 1080
        // px screen at density 3, 54dp is 162 px, so a tag 918 px or wider gets no right margin.
        val width = view.paint.measureText(text)
        // No right margin after the last tag or after a tag that nearly fills a whole row
        if (!addMargin && width < ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(54f)) {
            params.rightMargin = SizeUtils.dp2px(8f)
        }
        params.topMargin = SizeUtils.dp2px(8f)
        view.layoutParams = params
        return view
    }

    private fun goToSearchTarget(item: HotSearchBean) {
        val builder = BundleBuilder.create()
        builder.goToTargetPager(this@CommunitySearchActivity, item)
    }

    /**
     * Puts the word in the input with the cursor at its end, then searches; both callers pass
     * true, so the word is also added to history and the tags are redrawn.
     */
    private fun applyHotSearch(item: HotSearchBean, isSelected: Boolean) {
        searchInput?.setText(item.hot_word)
        searchInput?.setSelection(item.hot_word.length)
        searchByKeyword(item.hot_word)
        if (isSelected) {
            SearchOperator().addSearchHistory(hId, item)
            refreshSearchHistory()
        }
    }

    /**
     * The indicator must be complete before loadFirstPage runs. Resetting selectedPosition stops
     * an index from the old results being applied to the new list.
     */
    private fun searchByKeyword(keyword: String) {
        searchQueryIndicator.keyword = keyword
        searchQueryIndicator.time_type = timeType
        selectedPosition = -1
        searchQueryIndicator.search_type = 6
        findViewById<DefaultLoadingView>(R.id.loading_view).setState(1)
        presenter.loadFirstPage()
    }

    /**
     * Runs for every refresh result, with or without data; an empty result is shown inside the
     * pager through the empty image and text set in setEmptyOperator.
     */
    override fun setRefreshState(status: Boolean, hasData: Boolean) {
        super.setRefreshState(status, hasData)
        findViewById<DefaultLoadingView>(R.id.loading_view).hideLoading()
        showContentPager()
        hidePlaceholder()
    }

    private fun hidePlaceholder() {
        placeholderView?.visibility = View.GONE
    }

    private fun showContentPager() {
        findViewById<LinearLayout>(R.id.activity_search_community_content_pager).visibility = View.VISIBLE
    }

    private fun hideContentPager() {
        findViewById<LinearLayout>(R.id.activity_search_community_content_pager).visibility = View.GONE
    }

    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        val adapter = CommunityHomeItemAdapter(false)
        // onEventShare compares an event's sharePagerType with this same presenter value to tell
        // shares raised from this list apart from others.
        adapter.sharePagerType = presenter.preloadCount
        return adapter
    }

    val hotAdapter: CommunityHomeItemAdapter
        get() = super.getRefreshAdapter() as CommunityHomeItemAdapter

    private fun searchSortedByTime(keyword: String) {
        presenter.changeFollowStatus(this@CommunitySearchActivity, keyword, "0", "1")
    }

    private fun searchSortedByHot(keyword: String) {
        presenter.changeFollowStatus(this@CommunitySearchActivity, keyword, "1", "0")
    }

    override fun onSharePopupShown() {}

    override fun onSharePopupDismissed() {}

    override fun onShareCollected(collection: CollectionEntity) {}

    override fun onShareActionTriggered() {}

    override fun showShareLink(dataId: String) {}

    /**
     * Stores the new status in is_point, then moves point_praise by one according to isPraise():
     * for example 10 becomes 11 when it reports a praise and 9 otherwise.
     */
    override fun updateLikeCount(topicLikeCount: Int) {
        if (selectedPosition != -1) {
            val entity = hotAdapter.getData()[selectedPosition]
            entity.is_point = topicLikeCount
            if (entity.isPraise()) {
                entity.point_praise = entity.point_praise + 1
            } else {
                entity.point_praise = entity.point_praise - 1
            }
            hotAdapter.refreshNotifyItemChanged(selectedPosition)
        }
    }

    /**
     * Writes the given follow status onto the selected item and redraws it; nothing else about
     * comments changes here.
     */
    override fun updateCommentCount(followStatus: Int) {
        if (selectedPosition != -1) {
            val entity = hotAdapter.getData()[selectedPosition]
            entity.follow_status = followStatus
            followed = followStatus.toString() == "1"
            hotAdapter.refreshNotifyItemChanged(selectedPosition)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPraiseChange(event: PraiseTopicEvent) {
        // EventBus delivers these on the main thread, so each handler can touch the adapter
        // directly.
        updateLikeCount(event.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowChanged(event: FollowChangeEvent) {
        updateCommentCount(event.followState.toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCommentCountChange(event: CommentEvent) {
        // Passed through unchanged even when selectedPosition is -1; the presenter decides what to
        // do with it.
        presenter.updateCommentCount(event, selectedPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShare(shareEvent: ShareEvent) {
        // Two cases: an event from this list's adapter already carries its position and item; a
        // type-7 event carries neither, so the selected item fills them in before the share
        // request.
        val pagerType = shareEvent.sharePagerType
        if (pagerType == presenter.preloadCount) {
            val position = shareEvent.postsItemPosition
            val data = shareEvent.postsItemData
            if (position != -1 && data != null) {
                pendingShareEvent = shareEvent
                presenter.sharePosts(data.invi_id)
            }
        } else if (pagerType == 7 && selectedPosition != -1) {
            val data = hotAdapter.getItem(selectedPosition)
            shareEvent.postsItemPosition = selectedPosition
            shareEvent.postsItemData = data
            pendingShareEvent = shareEvent
            // getItem's result is force-unwrapped, so a selectedPosition outside the current data
            // throws here.
            presenter.sharePosts(data!!.invi_id)
        }
    }

    /**
     * Raises share_num on the item held in the pending event and redraws its row;
     * pendingShareEvent is not cleared afterwards.
     */
    override fun onShareComplete() {
        if (pendingShareEvent != null) {
            val position = pendingShareEvent!!.postsItemPosition
            val data = pendingShareEvent!!.postsItemData
            if (data != null) {
                data.share_num = data.share_num + 1
            }
            hotAdapter.refreshNotifyItemChanged(position)
        }
    }

    companion object
}
