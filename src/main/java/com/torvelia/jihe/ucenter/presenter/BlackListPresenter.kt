/*
 * loadData passes only a UsersListQueryIndicator, the presenter's single indicator, on to
 * UsersListModel.loadBlackList. updateFollowStatus stores the target user and status before
 * sending its request, and the tag-4130 result reads them back to report which entry changed.
 * Errors on tag 4130 show the empty state, while errors on tag -16777216 hide it.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.UsersListQueryIndicator
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.model.UsersListModel
import com.torvelia.jihe.ucenter.view.IBlackListView
import com.torvelia.network.bean.RootWrapper

class BlackListPresenter: JBaseRefreshPresenter<IBlackListView>() {

    private val queryIndicator: QueryIndicator = UsersListQueryIndicator()

    /**
     * Set by updateFollowStatus; reading them in sendRootData before any such call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toUser: String
    private lateinit var toStatus: String

    override fun getQueryIndicator(): QueryIndicator = queryIndicator

    override fun loadData(query: QueryIndicator) {
        when(query){
            is UsersListQueryIndicator -> {
                usersListModel.loadBlackList(query)
            }
        }
    }

    override fun onMessage(what: Int, message: String?) {
        showToast(message)
    }

    override fun sendRootData(tag: Int, data: RootWrapper<out Any, out Any>) {
        super.sendRootData(tag, data)

        if (tag == 4130) {
            ifViewAttached { it.showRemoveResult(toUser,  toStatus) }
        }
    }

    override fun onErrorWithExtra(tag: Int, data: Throwable, extra: Any?) {
        when(tag){
            -16777216 -> {
                ifViewAttached { it.hideBlackListEmpty()}
            }

            4130 -> {
                ifViewAttached { it.showBlackListEmpty() }
            }
        }
    }

    /**
     * Fetched through getModel on every access.
     */
    private val usersListModel: UsersListModel
        get() = getModel(UsersListModel::class.java)

    /**
     * Only the latest call's values are kept, so overlapping requests both report the later user
     * and status.
     */
    fun updateFollowStatus(usersListBean: UsersListBean) {
        toStatus = usersListBean.followStatus
        toUser = usersListBean.userId

        UserModel(this).updateFollowStatus(toUser, toStatus)
    }
}
