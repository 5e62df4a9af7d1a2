/*
 * Loads recommended users to follow and toggles one user's follow state. updateFollow stores the
 * entity in userListBean before calling UserModel. Both the type 4130 success and error handlers
 * read that field, so it must be set before either runs. On success, the cached follow count moves
 * by one and a FollowChangeEvent is posted. On error, the view is given the opposite status
 * string.
 */
package com.torvelia.content.presenter

import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecommentFollowQuery
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.content.model.RecommendModel
import com.torvelia.content.view.IRecommendUsersListView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.GoodUserEntity
import com.torvelia.data.model.user.UserModel
import com.torvelia.network.bean.RootWrapper

//推荐关注用户列表
class RecommendUsersPresenter : JBaseRefreshPresenter<IRecommendUsersListView>() {
    val recommentFollowQuery = RecommentFollowQuery()
    private lateinit var userListBean: GoodUserEntity

    override fun getQueryIndicator(): QueryIndicator {
        return recommentFollowQuery
    }

    override fun loadData(query: QueryIndicator) {
        if (query is RecommentFollowQuery)
            // A new RecommendModel is created for each load, and other indicator types load
            // nothing.
            RecommendModel(this).loadHqUserList(query)
    }

    //更新关注状态
    fun updateFollow(userListBean: GoodUserEntity) {
        this.userListBean = userListBean
        UserModel(this).updateFollowStatus(userListBean.user_id, userListBean.follow_status.toString())
    }

    override fun sendRootData(type: Int, rootResult: RootWrapper<*, *>) {
        super.sendRootData(type, rootResult)
        when (type) {
            4130 -> {
                ifViewAttached {
                    // Status 0 lowers the count by one and any other status raises it. For
                    // example, follow_count "12" with status 1 gives 13. A null or non-numeric
                    // cached count throws.
                    val totalFollowCount: Int = if (userListBean.follow_status == Integer.parseInt("0")) {
                        Integer.parseInt(UserInfoMgr.copyUserInfo()!!.follow_count!!) - 1
                    } else {
                        Integer.parseInt(UserInfoMgr.copyUserInfo()!!.follow_count!!) + 1
                    }
                    // The updated count is stored in UserInfoMgr before the change event is
                    // posted.
                    UserInfoMgr.createUserUpdater().updateFollowCount(totalFollowCount.toString())
                    EventProxy.postFollowChange(FollowChangeEvent(userListBean.user_id, userListBean.follow_status.toString()))
                }
            }
        }
    }

    override fun onErrorWithExtra(type: Int, throwable: Throwable, extra: Any?) {
        when (type) {
            4130 -> {
                ifViewAttached {
                    // Status 1 is reported as "0", and any other status as "1".
                    it.showFollowResult(userListBean.user_id, if (1 == userListBean.follow_status) "0" else "1")
                }
            }
        }
    }
}
