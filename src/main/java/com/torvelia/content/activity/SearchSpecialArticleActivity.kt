// Gap filled from its caller (AnthologyActivity's search button): search within one anthology (/content/activity/search_special_article), its articles, videos and posts (search type 8, SearchAnthologyAdapter).
package com.torvelia.content.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.SearchAnthologyAdapter
import com.torvelia.content.presenter.SearchRelativePresenter
import com.torvelia.content.view.ISearchRelativeView
import com.torvelia.data.model.bean.SearchQueryIndicator
import org.jetbrains.anko.toast

@Route(path = "/content/activity/search_special_article")
@Presenter(SearchRelativePresenter::class)
class SearchSpecialArticleActivity : JBaseRefreshActivity<ISearchRelativeView, SearchRelativePresenter>(),
        ISearchRelativeView {

    @Autowired(name = "course_id")
    @JvmField
    var courseId: String = ""

    @Autowired(name = "course_name")
    @JvmField
    var courseName: String = ""

    /**
     * This getter calls super.getQueryIndicator, not the override below, so the two do not
     * recurse. The cast holds only while the base class's indicator is a SearchQueryIndicator.
     */
    val searchIndicator: SearchQueryIndicator
        get() = super.getQueryIndicator() as SearchQueryIndicator

    override fun getQueryIndicator(): QueryIndicator = searchIndicator

    override fun getLayoutId(): Int = R.layout.content_activity_search_special_article

    /**
     * Injection must come first so that courseId holds the route value before it is copied into
     * the indicator. Type 8 and the course id are set once here, so each later search changes only
     * the keyword.
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        searchIndicator.search_type = 8
        searchIndicator.course_id = courseId
    }

    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> = SearchAnthologyAdapter()

    override fun initContent() {
        super.initContent()
        findViewById<View>(R.id.tv_search_cancel).setOnClickListener(this)
        val input = findViewById<EditText>(R.id.et_search)
        input.hint = "在《$courseName》中搜索"
        // On the keyboard's search action, the trimmed text becomes the indicator keyword and the
        // presenter reloads from the first page. Input of only spaces trims to an empty word,
        // which shows a toast and loads nothing. The action is consumed (true) in both cases; any
        // other action is left to the system (false).
        input.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val word = v.text.toString().trim()
                if (word.isEmpty()) {
                    toast(R.string.search_keyword_empty)
                } else {
                    searchIndicator.keyword = word
                    presenter.loadFirstPage()
                }
                true
            } else false
        }
    }

    /** Nothing is listed before a word is searched. */
    override fun onRefreshRequested() {
        // The base refresh runs only once a keyword is set. This keeps the screen from listing the
        // whole anthology before the user has typed anything.
        if (searchIndicator.keyword.isNotEmpty()) super.onRefreshRequested()
    }

    /**
     * Pull-to-refresh is off, so a new list comes only from a submitted search.
     */
    override fun isRefreshEnabled(): Boolean = false

    override fun onViewClick(v: View) {
        if (v.id == R.id.tv_search_cancel) finish()
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.aiP)
        empty.setEmptyDesc("什么都没找到")
    }

    override fun showRelatedLoading(loading: Boolean) {}

    override fun showRelatedWords(wordList: Array<String>) {}
}
