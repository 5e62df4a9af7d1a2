// Gap filled from its callers: the content search screen (/content/search/activity). An empty field shows the search history and the hot words; a search shows the result tabs (search_all and search_relative fragments), each told the word through SearchChangedListener.
package com.torvelia.content.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.widget.PagerSlidingTabStrip
import com.torvelia.content.R
import com.torvelia.content.presenter.ISearchBasePresenter
import com.torvelia.content.view.ISearchBaseView
import com.torvelia.data.manager.SearchOperator
import com.torvelia.data.model.bean.content.search.HotSearchBean
import org.jetbrains.anko.toast

@Route(path = "/content/search/activity")
@Presenter(ISearchBasePresenter::class)
class SearchActivity : JExtendableActivity<ISearchBaseView, ISearchBasePresenter>(), ISearchBaseView {

    /**
     * Told the new word after each later search; a page is made with the word current at its
     * creation (search_key_word) and loads it itself.
     */
    interface SearchChangedListener {
        fun onSearchChanged(searchWord: String)
    }

    /** Keys the hot words request and the stored history. */
    @Autowired(name = "h_id")
    @JvmField
    var hId: String = "1"

    @Autowired(name = "game_id")
    @JvmField
    var gameId: String = "0"

    @Autowired(name = "game_name")
    @JvmField
    var gameName: String? = null

    /** True when opened from a played game's page: the search stays within that game. */
    @Autowired(name = "is_search_game_relative")
    @JvmField
    var playingGameSearch: Boolean = false

    /** The words the server split the last search into, used to highlight the results. */
    var searchKeywords: Array<String>? = null
        private set

    private var searchWord = ""
    private val searchChangedListeners = ArrayList<SearchChangedListener>()

    override fun getLayoutId(): Int = R.layout.content_activity_search

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        val input = findViewById<EditText>(R.id.et_search)
        if (playingGameSearch && !TextUtils.isEmpty(gameName)) {
            input.hint = "搜索$gameName"
        }
        input.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString().trim())
                true
            } else false
        }
        // Emptying the field goes back to the history and hot words.
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) showResults(false)
            }
        })
        findViewById<View>(R.id.tv_search_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_search_history_clear).setOnClickListener(this)
        findViewById<View>(R.id.ll_hot_search).visibility = View.GONE
        refreshSearchHistory()
        presenter.voteHotGame(hId, gameId)
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_search_cancel -> finish()
            R.id.tv_search_history_clear -> {
                SearchOperator().clearSearchHistory(hId)
                refreshSearchHistory()
            }
        }
    }

    /**
     * Runs a search for the word: an empty word only shows a toast. The word goes into the
     * history, and every registered result page is told it.
     */
    private fun search(word: String) {
        if (word.isEmpty()) {
            toast(R.string.search_keyword_empty)
            return
        }
        val input = findViewById<EditText>(R.id.et_search)
        if (input.text.toString() != word) {
            input.setText(word)
            input.setSelection(word.length)
        }
        hideSoftInput()
        searchWord = word
        SearchOperator().addSearchHistory(hId, HotSearchBean().apply { hot_word = word })
        refreshSearchHistory()
        showResults(true)
        for (listener in ArrayList(searchChangedListeners)) {
            listener.onSearchChanged(word)
        }
    }

    private fun showResults(show: Boolean) {
        findViewById<View>(R.id.sv_search_words).visibility = if (show) View.GONE else View.VISIBLE
        findViewById<View>(R.id.ll_search_result).visibility = if (show) View.VISIBLE else View.GONE
        val pager = findViewById<ViewPager>(R.id.pager)
        // The pages are made at the first search, so each one is created with a word to search.
        if (show && pager.adapter == null) {
            pager.offscreenPageLimit = TABS.size
            pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    val type = TABS[position].first
                    return ARouter.getInstance()
                            .build(if (type == 0) "/content/fragment/search_all" else "/content/fragment/search_relative")
                            .withString("search_key_word", searchWord)
                            .withInt("search_type", type)
                            .navigation() as Fragment
                }

                override fun getCount(): Int = TABS.size
                override fun getPageTitle(position: Int): CharSequence = TABS[position].second
            }
            findViewById<PagerSlidingTabStrip>(R.id.tabs).setViewPager(pager)
        }
    }

    fun setSearchChangedListener(listener: SearchChangedListener) {
        if (!searchChangedListeners.contains(listener)) {
            searchChangedListeners.add(listener)
        }
    }

    fun updateSearchWords(words: Array<String>?) {
        searchKeywords = words
    }

    fun keywordColor(): String = "#3987F4"

    /** Shows the result tab of the given search type (1 games, 2 tools, 4 users, 6 posts, 7 articles, 9 anthologies). */
    fun switchTab(searchType: Int) {
        val index = TABS.indexOfFirst { it.first == searchType }
        if (index >= 0) {
            findViewById<ViewPager>(R.id.pager).currentItem = index
        }
    }

    override fun showHotSearch(hotSearchList: ArrayList<HotSearchBean>) {
        findViewById<View>(R.id.ll_hot_search).visibility = if (hotSearchList.isEmpty()) View.GONE else View.VISIBLE
        fillWords(findViewById(R.id.fl_hot_search), hotSearchList, true)
    }

    /** Called when the hot words could not be loaded: the hot words section is emptied and hidden. */
    override fun clearHistory() {
        findViewById<FlexboxLayout>(R.id.fl_hot_search).removeAllViews()
        findViewById<View>(R.id.ll_hot_search).visibility = View.GONE
    }

    private fun refreshSearchHistory() {
        val history = SearchOperator().getSearchBeanCache(hId)
        findViewById<View>(R.id.ll_search_history).visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
        fillWords(findViewById(R.id.fl_search_history), history, false)
    }

    /**
     * A hot word that carries a page link (level1 other than "0", or a relation url) opens that
     * page; any other word is searched.
     */
    private fun fillWords(layout: FlexboxLayout, words: List<HotSearchBean>, linked: Boolean) {
        layout.removeAllViews()
        for (bean in words) {
            val view = TextView(this)
            view.text = bean.hot_word
            view.textSize = 12f
            view.maxLines = 1
            view.ellipsize = TextUtils.TruncateAt.END
            view.gravity = Gravity.CENTER
            view.setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(6f), SizeUtils.dp2px(12f), SizeUtils.dp2px(6f))
            view.setBackgroundResource(R.color.search_tag_background)
            val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.rightMargin = SizeUtils.dp2px(8f)
            params.topMargin = SizeUtils.dp2px(8f)
            view.layoutParams = params
            view.setOnClickListener {
                val level1 = bean.level1
                if (linked && !TextUtils.isEmpty(level1) && ("0" != level1 || !TextUtils.isEmpty(bean.relation_param?.relation_url))) {
                    BundleBuilder.create().goToTargetPager(this, bean)
                } else {
                    search(bean.hot_word)
                }
            }
            layout.addView(view)
        }
    }

    companion object {
        /** The result tabs: search type and title; type 0 is the all-in-one page. */
        private val TABS = listOf(0 to "综合", 7 to "攻略", 6 to "帖子", 9 to "文集", 1 to "游戏", 2 to "工具", 4 to "用户")
    }
}
