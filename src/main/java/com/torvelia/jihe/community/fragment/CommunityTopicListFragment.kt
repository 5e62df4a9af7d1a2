/*
 * Shows a game's topic list inside CommunityGameHomeActivity, with pull refresh and load more both
 * turned off. Before the view is built, it copies the host activity's game id into the list's
 * query indicator. Once the content is set up, it registers itself as the adapter's item click
 * listener. A topic click then opens the topic detail route with the topic title and that same
 * game id.
 */
package com.torvelia.jihe.community.fragment

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.bean.CommunityTopListQueryIndicator
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.activity.CommunityGameHomeActivity
import com.torvelia.jihe.community.adapter.CommunityTopicListAdapter
import com.torvelia.jihe.community.presenter.CommunityTopicListPresenter
import com.torvelia.jihe.community.view.ICommunityTopicListView

@Adapter(CommunityTopicListAdapter::class)
@Presenter(CommunityTopicListPresenter::class)
@Route(path = "/community/fragment/topic_list")
class CommunityTopicListFragment : JBaseRefreshFragment<ICommunityTopicListView, CommunityTopicListPresenter>(),
    CommunityTopicListAdapter.OnTopicListItemClickListener, ICommunityTopicListView {

    /**
     * Set in onBeforeViewCreated; onTopicClick dereferences it with !!, so clicks depend on that
     * step having run first.
     */
    private var gameHomeActivity: CommunityGameHomeActivity? = null

    override fun getQueryIndicator(): QueryIndicator {
        return topListIndicator
    }

    /**
     * Calls super.getQueryIndicator() rather than the override, which returns this property, so
     * the two do not recurse; the cast throws unless the base supplies a
     * CommunityTopListQueryIndicator.
     */
    val topListIndicator: CommunityTopListQueryIndicator
        get() = super.getQueryIndicator() as CommunityTopListQueryIndicator

    override fun onBeforeViewCreated() {
        // Throws if the fragment is not attached to a CommunityGameHomeActivity, since the cast is
        // to a non-null type.
        gameHomeActivity = activity as CommunityGameHomeActivity
        topListIndicator.gameId = gameHomeActivity!!.gameId
    }

    override fun initContent() {
        val refreshAdapter = getRefreshAdapter()
        if (refreshAdapter is CommunityTopicListAdapter) {
            refreshAdapter.setOnTopicListItemClickListener(this)
        }
    }

    override fun onTopicClick(topicTitle: String) {
        ARouter.getInstance().build("/community/topicdetail/activity")
            .withString("topic_detail_title", topicTitle)
            .withString("game_id", gameHomeActivity!!.gameId)
            .navigation()
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun setEmptyOperator(operator: JAdapterEmptyOperator) {
        operator.setEmptyImage(R.drawable.ic_empty_topic)
        operator.setEmptyDesc("暂无话题")
    }

    override fun onViewClick(v: View) {
    }
}
