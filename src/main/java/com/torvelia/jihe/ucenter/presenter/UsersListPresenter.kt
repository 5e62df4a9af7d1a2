/*
 * Loads fan or follow lists through UsersListModel, depending on the query type, and handles
 * follow or unfollow taps from a row. followUser stores the row's bean and asks UserModel to
 * change its status. When the reply arrives as event 4130, sendRootData adjusts the stored follow
 * count and posts a FollowChangeEvent, so followUser must run before that reply.
 */
package com.torvelia.jihe.ucenter.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.UsersListQueryIndicator
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.model.UsersListModel
import com.torvelia.jihe.ucenter.view.IUsersList
import com.torvelia.network.bean.RootWrapper

class UsersListPresenter : JBaseRefreshPresenter<IUsersList>() {

     /**
      * The same instance is returned on every call to getQueryIndicator.
      */
     private val queryIndicator3 = UsersListQueryIndicator()

    override fun getQueryIndicator(): UsersListQueryIndicator {
        return queryIndicator3
    }

    /**
     * Type 1 loads fans and type 2 loads follows; any other type, or any other indicator class,
     * loads nothing.
     */
    override fun loadData(query: QueryIndicator) {
        if (query is UsersListQueryIndicator) {
            when (query.type) {
                1 -> obtainUsersListModel().loadFansList(query)
                2 -> obtainUsersListModel().loadFollowsList(query)
            }
        }
    }

    private fun obtainUsersListModel() = getModel(UsersListModel::class.java)

    override fun sendRootData(event: Int, data: RootWrapper<*, *>) {
        super.sendRootData(event, data)
        //解决关注/取消关注返回的数据，userId,followStatus
        if (event == 4130) {
            ifViewAttached(MvpBasePresenter.ViewAction<IUsersList> {
                val count: Int
                // Example: with follow_count "5", a status of "0" stores 4 and any other status
                // stores 6. Both branches throw if there is no user info or no count.
                if (usersListBean.followStatus == "0") {
                    //减1
                    count = UserInfoMgr.copyUserInfo()!!.follow_count!!.toInt() - 1
                } else {
                    //否则加1
                    count = UserInfoMgr.copyUserInfo()!!.follow_count!!.toInt() + 1
                }
                // The updated count is written back as a string, the same form in which it was
                // read.
                UserInfoMgr.createUserUpdater()
                    .updateFollowCount(count.toString())

                //发送关注变化的通知
                EventProxy.postFollowChange(FollowChangeEvent(usersListBean.userId, usersListBean.followStatus))
            })
        }
    }

    /**
     * One code hides the empty state and 4130 shows it; any other error code is ignored.
     */
    override fun onErrorWithExtra(event: Int, data: Throwable, extra: Any?) {
        when (event) {
            -16777216 -> ifViewAttached(MvpBasePresenter.ViewAction<IUsersList> { it.hideUserListEmpty() })
            4130 ->
                ifViewAttached(MvpBasePresenter.ViewAction<IUsersList> { it.showUserListEmpty() })

        }
    }

    override fun onMessage(event: Int, message: String?) {
        showToast(message)
    }

    /**
     * Reading this in sendRootData before followUser has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var usersListBean: UsersListBean

    fun followUser(usersListBean: UsersListBean) {
        this.usersListBean = usersListBean
        UserModel(this).updateFollowStatus(
            usersListBean.userId,
            usersListBean.followStatus
        )
    }
}
