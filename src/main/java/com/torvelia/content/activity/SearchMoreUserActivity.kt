/*
 * Shows a refreshable list of users matching a search keyword passed in through ARouter.
 * injectRouteParams fixes search_type to 4 and copies the keyword into the base class's search
 * indicator. The adapter is built directly in createAdapter rather than named in an annotation,
 * and listeners are attached to it in onDataReady. A FollowChangeEvent updates the follow status
 * of the remembered current user and redraws that row.
 */
package com.torvelia.content.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.SearchRelativeUserAdapter
import com.torvelia.content.presenter.SearchRelativePresenter
import com.torvelia.content.view.ISearchRelativeView
import com.torvelia.data.model.bean.SearchQueryIndicator
import com.torvelia.data.model.bean.ucenter.UserInfo
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 更多用户搜索界面
 */
@Presenter(SearchRelativePresenter::class)
@Route(path = "/content/activity/search_more_user") // 必须标明注解
class SearchMoreUserActivity : JBaseRefreshActivity<ISearchRelativeView, SearchRelativePresenter>(),
    ISearchRelativeView {
    /**
     * Together with currentPosition, marks the row a follow change applies to; the event handler
     * does nothing unless both are set.
     */
    private var currentUser: UserInfo? = null

    /**
     * 要搜索的关键字
     */
    @Autowired(name = "search_key_word")
    @JvmField
    var searchKeyWord: String = ""

    /**
     * -1 means no row is selected.
     */
    private var currentPosition = -1

    override fun getQueryIndicator(): QueryIndicator {
        return searchQueryIndicator
    }

    val searchQueryIndicator: SearchQueryIndicator
        get() = super.getQueryIndicator() as SearchQueryIndicator

    /**
     * ARouter.inject must run before the keyword is read, or the query gets the default empty
     * string.
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        searchQueryIndicator.search_type = 4
        searchQueryIndicator.keyword = searchKeyWord
    }

    override fun showRelatedLoading(isShow: Boolean) {

    }

    override fun showRelatedWords(words: Array<String>) {

    }

    override fun onViewClick(v: View) {
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_search_empty)
        empty.setEmptyDesc("什么都没找到")
    }

    /**
     * Overrides the base adapter creation, so this screen uses a SearchRelativeUserAdapter
     * constructed with true.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return SearchRelativeUserAdapter(true)
    }

    override fun initContent() {
        getContentView2().setBackgroundColor(getContextColor(this, R.color.white))
    }

    /**
     * as? skips the listener setup instead of throwing when the adapter is some other type.
     */
    override fun onDataReady() {
        (getRefreshAdapter() as? SearchRelativeUserAdapter)?.apply {
            followClickListener = (object : SearchRelativeUserAdapter.OnFollowClickListener {
                }
            )
            itemClickListener = (object : SearchRelativeUserAdapter.OnUserListItemClickListener {
            })
        }
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowStateChange(followChangeEvent: FollowChangeEvent) {
        // Changes the stored UserInfo in place and then redraws only that position, rather than
        // rebinding the whole list.
        if (currentPosition != -1 && currentUser != null) {
            currentUser?.follow_status = followChangeEvent.followState
            getRefreshAdapter().notifyItemChanged(currentPosition)
        }
    }
}
