/*
 * Loads recommended users and follows a batch of them with one request. loadData passes a
 * RecommentFollowQuery to a new RecommendModel. loadUsers records the ids and their count, then
 * sends the ids joined by StringExpandUtil. Event 4134 then uses that record to raise the stored
 * follow count, post a FollowsChangeEvent and refresh the view, so loadUsers must come first.
 */
package com.torvelia.content.presenter

import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.FollowsChangeEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecommentFollowQuery
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.RecommendModel
import com.torvelia.content.view.IRecommendExcellentUsersView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.library.util.StringExpandUtil

class RecommendExcellentUsersPresenter : JBaseRefreshPresenter<IRecommendExcellentUsersView>() {

    private val recommendFollowQuery: RecommentFollowQuery = RecommentFollowQuery()

    override fun getQueryIndicator(): RecommentFollowQuery {
        return recommendFollowQuery
    }

    /**
     * userIds is null until loadUsers runs, and the 4134 branch requires it non-null. userCount is
     * 0 until then.
     */
    private var userIds: ArrayList<String>? = null
    private var userCount = 0


    fun getUserCount(): Int {
        return userCount
    }

    fun getUserIds(): ArrayList<String>? {
        return userIds
    }

    /**
     * 批量关注用户
     */
    fun loadUsers(context: Context, users: ArrayList<String>) {
        // The caller's list is kept by reference, so later changes to it show in getUserIds.
        userIds = users
        this.userCount = users.size
        RecommendModel(this).apply {
            setDialog(true)
            setContext(context)
            followUsers2(StringExpandUtil.listToString(users))
        }
    }

    override fun loadData(query: QueryIndicator) {
        if (query is RecommentFollowQuery) {
            RecommendModel(this).apply {
                loadHqUserList(query)
            }
        }
    }


    override fun onEvent(what: Int) {
        super.onEvent(what)
        when (what) {
            4134 -> {
                // The count, toast, event and refresh happen only while a view is attached.
                ifViewAttached(ViewAction {
                    val userInfo = UserInfoMgr.copyUserInfo()
                    // Example: follow_count "10" and 3 users store "13". copyUserInfo and its
                    // follow_count must be non-null, and toInt throws on a non-numeric count.
                    UserInfoMgr.createUserUpdater().updateFollowCount((userInfo?.follow_count!!.toInt() + getUserCount()).toString())
                    showToast("关注成功")
                    EventProxy.post(FollowsChangeEvent(getUserIds()!!, 1))
                    it.refreshUsers()
                })
            }
            else -> {

            }
        }
    }
}
