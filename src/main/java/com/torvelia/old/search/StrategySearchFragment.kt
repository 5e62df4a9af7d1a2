/*
 * Shows the list of strategy search results. The host passes in the typed word through
 * showKeyword, which sends it to the adapter for highlighting and to the presenter, which marks a
 * new search as pending. The presenter and adapter are each created lazily once, so
 * createPresenter and createAdapter return those same instances. A load clears the list and asks
 * the presenter for page one, and the keywords the server sends back arrive through showResults.
 * Tapping a row opens a strategy or video screen, chosen by the article's type.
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
 * @ClassName: StrategySearchFragment
 * @Description: 攻略-搜索攻略
 */
@Presenter(StrategySearchPresenter::class)
class StrategySearchFragment : JBaseRefreshFragment<ISearchDetailView, StrategySearchPresenter>(), ISearchDetailView {

    private val strategyPresenterLazy = lazy {
        StrategySearchPresenter()
    }
    private val adapterLazy = lazy {
        StrategySearchAdapter()
    }
    private var word: String? = null

    private val strategyPresenter: StrategySearchPresenter
        get() = strategyPresenterLazy.value

    override fun onViewClick(v: View) {

    }

    override fun isRefreshing(): Boolean = true

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_search_empty)
        empty.setEmptyDesc("换个词儿再搜一遍~")
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return mAdapter;
    }

    override fun initContent() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val article = mAdapter.getItem(position)!!
            // Only type 2 opens the video screen. Any other type, including null, opens the
            // strategy screen.
            if (article.type == null || article.type != 2) {
                ARouter.getInstance().build("/content/activity/strategy")
                        .withString("artId", article.art_id)
                        .navigation()
            } else {
                ARouter.getInstance().build("/content/activity/video")
                        .withString("artId", article.art_id)
                        .navigation()
            }

            UmengStatisticsMgr.trackOpenStrategy()
        }
    }

    override fun onBeforeViewCreated() {
        // Runs before the view exists, so the model's search type is set before any load can
        // start.
        strategyPresenter.setSearchType(SearchType.STRATEGY)
    }

    override fun showKeyword(word: String) {
        mAdapter.setSearchWord(word)
        strategyPresenter.setSearchWord(word)
        this.word = word
    }

    override fun createPresenter(): StrategySearchPresenter {
        return strategyPresenter
    }

    override fun showLoading4() {
        // Empties the list first, so old results are not left on screen while page one loads.
        hideLoading5()
        strategyPresenter.loadFirstPage()
    }

    override fun hideLoading5() {
        mAdapter.setNewData(null)
        updateEmptyViewState(mAdapter, 1)
    }

    override fun addTopPadding(i: Int) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The presenter's flag starts true, so the first visible callback only clears it. From
            // the second time on, a search runs only if the word changed since the last load.
            if (!strategyPresenter.isPendingVisibleLoad()) {
                strategyPresenter.refreshIfPending()
            }
            strategyPresenter.setPendingVisibleLoad(false)
        }
    }

    override fun showResults(word: Array<String>) {
        mAdapter.setKeywords(word)
    }

    private val mAdapter: StrategySearchAdapter
        get() = adapterLazy.value
}
