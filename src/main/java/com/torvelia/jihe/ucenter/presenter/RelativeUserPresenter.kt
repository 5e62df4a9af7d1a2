/*
 * Supplies a single RelativeUserQueryIndicator to the base refresh presenter and fetches its
 * results through RelativeUserModel. Following a user runs through UserModel, and its result
 * returns here as request code 4130. updateFollowStatus must run before that reply arrives,
 * because the reply reads the target user and status it saved.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.RelativeUserQueryIndicator
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.model.RelativeUserModel
import com.torvelia.jihe.ucenter.view.IRelativeUserView
import com.torvelia.network.bean.RootWrapper

class RelativeUserPresenter : JBaseRefreshPresenter<IRelativeUserView>() {

    /**
     * One instance is kept for the presenter's life, so every refresh and page load reuses the
     * same query state.
     */
    private val queryIndicator: QueryIndicator = RelativeUserQueryIndicator()
    private lateinit var toStatus: String
    /**
     * Set only by updateFollowStatus. They stay uninitialised, and reading them throws, until that
     * method has run once.
     */
    private lateinit var toUser: String

    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        // Queries of any other type are ignored, so nothing is fetched for them.
        if (query is RelativeUserQueryIndicator) {
            getRelativeUserModel().searchUsers(query)
        }
    }

    /**
     * The message code is not checked, so every message, including a null msg, becomes a toast.
     */
    override fun onMessage(messageCode: Int, msg: String?) {

        showToast(msg)
    }

    override fun sendRootData(requestCode: Int, d: RootWrapper<*, *>) {

        super.sendRootData(requestCode, d)

        if (requestCode == 4130)
            ifViewAttached {
                it.showRemoveResult(toUser, toStatus)
            }
    }

    override fun onErrorWithExtra(requestCode: Int, d: Throwable, e: Any?) {

        when (requestCode) {
            -16777216 -> {
                ifViewAttached {
                    it.hideUserListEmpty()
                }
            }

            4130 -> {
                ifViewAttached {
                    it.showUserListEmpty()
                }
            }

            else -> {

            }
        }
    }

    fun updateFollowStatus(usersListBean: UsersListBean) {
        // Both values are saved before the request goes out because sendRootData reads them back
        // when code 4130 arrives.
        toStatus = usersListBean.followStatus
        toUser = usersListBean.userId
        val userModel = UserModel(this)
        userModel.updateFollowStatus(toUser, toStatus)
    }

    private fun getRelativeUserModel(): RelativeUserModel {
        return getModel(RelativeUserModel::class.java)
    }

}
