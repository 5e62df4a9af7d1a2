/*
 * Shows a tool's details and lets the user share it with another user. Each load, behavior report
 * and share builds a new model and hands it this presenter. Results come back through onData and
 * onMessage, which branch on a numeric code. shareToUser stores the recipient before sending,
 * because the success dialog's chat button reads those stored fields.
 */
package com.torvelia.content.presenter

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.R
import com.torvelia.base.model.BaseComPraColModel
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToastRes
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.content.model.ToolCommentModel
import com.torvelia.content.view.IToolCommentView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ToolEntity
import com.torvelia.data.model.share.ShareModel

class ToolCommentPresenter : JBasePresenter<IToolCommentView>() {

    /**
     * Builds a new model on each call, sets the context and turns the dialog on, then asks for the
     * tool detail; in onData, code 1 is the branch that shows a ToolEntity.
     */
    fun loadToolComments(context: Context,toolId: String) {
        val model = ToolCommentModel(this)
        model.setContext(context)
        model.setDialog(true)
        model.loadToolDetail(toolId)
    }

    /**
     * Does nothing when no user is logged in, so this method reports behavior only for logged-in
     * users.
     */
    fun reportBehavior(behaviorTypeId: String, behaviorActionId: String, relationValue: String) {
        // 上报用户行为统计
        val checkLogin = UserInfoMgr.checkLogin()
        if (checkLogin) {
            BaseComPraColModel(this).userBehavior2(behaviorTypeId, behaviorActionId, relationValue)
        }
    }

    fun reloadToolComments(toolId: String) {
        ToolCommentModel(this).requestCollectShareCount(toolId)
    }

    override fun onData(what: Int, d: Any) {
        super.onData(what, d)
        when (what) {
            // 工具详情
            1 -> {
                ifViewAttached {
                    it.showToolInfo(d as ToolEntity)
                }
            }
            // Under code 1552 the comment list is refreshed first, then the success dialog is
            // shown on the same attached view.
            1552 -> {
                ifViewAttached {
                    it.refreshComments()
                    // 显示分享成功提示
                    showShareSuccessDialog(it)
                }
            }
            else -> {

            }
        }
    }

    /**
     * 显示分享成功提示
     */
    private fun showShareSuccessDialog(view: IToolCommentView) {
        // A null context skips the dialog without showing anything.
        view.getContext()?.let {
            DialogUtils.showTitledDialog(
                it, "", it.getString(R.string.WX), "",
                it.getString(R.string.Xb), null, View.OnClickListener {
                    // The stored recipient fields are read when the button is tapped, not when the
                    // dialog is built, so the chat opens with whatever the latest shareToUser call
                    // stored; with no earlier call both values are empty strings.
                    runIfLoggedIn {
                        // 跳转到聊天
                        ARouter.getInstance()
                            .build("/message/chat/activity")
                            .withString("receive_user_id", receiveUserId)
                            .withString("nickname", receiveUserNickname)
                            .navigation()
                    }
                }
            )
        }
    }

    override fun onMessage(what: Int, message: String?) {
        when(what) {
            1552 -> {
                showToastRes(com.torvelia.content.R.string.WY)
            }
        }
    }

    /**
     * Recipient of the latest share, kept for the success dialog's chat button; stays empty until
     * shareToUser runs.
     */
    private var receiveUserId: String = ""
    private var receiveUserNickname: String = ""

    /**
     * 分享给好友
     */
    fun shareToUser(receiveUserId: String, receiveUserNickname: String, jsonContent: String, type: Int = 2) {
        // Stored before sending, so the fields are set before any reply to this send reaches
        // onData; a second call overwrites the first recipient.
        this.receiveUserId = receiveUserId
        this.receiveUserNickname = receiveUserNickname
        ShareModel(this).sendChat2(receiveUserId, jsonContent, type)
    }
}
