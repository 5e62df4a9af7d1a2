/*
 * Saves nickname and description edits through UserModel and copies confirmed values into
 * UserInfoMgr. The userModel getter calls getModel on each access and, when a view with a context
 * is attached, sets that context and turns on the dialog before the update runs.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.showToast
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IProfileEditView

class ProfileEditPresenter : JBasePresenter<IProfileEditView>() {

    fun updateName(n: String) {
        userModel.updateNickname(n)
    }

    fun updateDescription(d: String) {
        userModel.updateDescription(d)
    }

    private val userModel: UserModel
        get() {
            val userModel = getModel(UserModel::class.java)
            ifViewAttached {
                if (it.getContext() != null) {
                    userModel.setContext(it.getContext()!!)
                    userModel.setDialog(true)
                }
            }
            return userModel
        }

    override fun onObjectEvent(what: Int, o: Any?) {
        // A null result skips both the local update and onProfileSaved; any other code updates
        // nothing locally but still reports the profile as saved.
        if (null == o) return
        when (what) {
            4097 -> {
                UserInfoMgr.createUserUpdater().updateUserName(o as String)
            }
            4098 -> {
                UserInfoMgr.createUserUpdater().updateMobile(o as String)
            }
        }
        ifViewAttached { it.onProfileSaved() }
    }

    override fun onMessage(what: Int, s: String?) {
        showToast(s)
    }
}
