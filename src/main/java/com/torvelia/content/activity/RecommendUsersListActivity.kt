/*
 * Shows a refreshable list of recommended users to follow, with a follow button on each row. The
 * query is filled from the signed-in uid and a stored game_id. A follow tap is handed to the
 * presenter. Both the presenter's showFollowResult callback and FollowChangeEvent broadcasts end
 * in the adapter's updateFollowStatus, so rows stay in step with follows made elsewhere.
 */
package com.torvelia.content.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecommentFollowQuery
import com.torvelia.content.R
import com.torvelia.content.adapter.RecommendUserListAdapter
import com.torvelia.content.presenter.RecommendUsersPresenter
import com.torvelia.content.view.IRecommendUsersListView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.GoodUserEntity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 推荐关注型
 */
@Adapter(RecommendUserListAdapter::class)
@Presenter(RecommendUsersPresenter::class)
@Route(path = "/content/recommend/users/activity")
class RecommendUsersListActivity : JBaseRefreshActivity<IRecommendUsersListView, RecommendUsersPresenter>(),
    IRecommendUsersListView {
    /**
     * Reuses the indicator built by the base class, cast to RecommentFollowQuery; any other type
     * there throws ClassCastException.
     */
    val recommendFollowQuery: RecommentFollowQuery
        get() = super.getQueryIndicator() as RecommentFollowQuery

    override fun injectRouteParams() {
        recommendFollowQuery.uid = UserInfoMgr.uid
        recommendFollowQuery.game_id = SPUtils.getInstance().getString("game_id")
    }

    /**
     * Returns the same object as super, so the uid and game_id set in injectRouteParams stay on
     * the base class's own indicator.
     */
    override fun getQueryIndicator(): QueryIndicator {
        return recommendFollowQuery
    }

    /**
     * -1 is the ARGB int with every bit set, which is opaque white.
     */
    override fun getWhiteColor(): Int {
        return -1
    }

    override fun onViewClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_users_list
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    /**
     * Each call registers the follow listener again on the adapter from super, including the calls
     * made through updateFollowStatus.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return (super.getRefreshAdapter() as RecommendUserListAdapter).apply {
            setOnFollowClickListener(object : RecommendUserListAdapter.OnFollowClickListener {
                override fun onFollowClick(item: GoodUserEntity) {
                    //点击关注接口
                    getPresenter().updateFollow(item)
                }

            })
        }
    }

    private fun updateFollowStatus(userId: String, relation: String) {
        (getRefreshAdapter() as RecommendUserListAdapter).updateFollowStatus(userId, relation)
    }

    override fun showFollowResult(userId: String, status: String) {
        updateFollowStatus(userId, status)
    }

    /**
     * EventBus delivers this on the main thread, so the adapter update runs on the UI thread even
     * when the event is posted from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowStateChange(followChangeEvent: FollowChangeEvent) {
        updateFollowStatus(followChangeEvent.userId, followChangeEvent.followState)
    }
}
