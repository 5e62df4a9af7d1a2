/*
 * Drives an article detail screen with a paged comment list. Article, follow, chat-share and
 * shield requests go out through model objects that report back here by request code. Failures
 * arrive in sendErrorData and successes in sendRootData, and each reply becomes a view action. The
 * comment list pages through one CommentQuery, which loadData hands to UserCommentModel.
 * followUser and sendToChat store values that later success actions read, so those calls must come
 * before their replies arrive.
 */
package com.torvelia.content.presenter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.R
import com.torvelia.base.indicator.CommentQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.model.UserCommentModel
import com.torvelia.base.presenter.BaseCommentPresenter
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToastRes
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.content.model.BaseDetailModel
import com.torvelia.content.view.IDetailBaseView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.share.ShareModel
import com.torvelia.data.model.user.UserModel
import com.torvelia.network.bean.RootWrapper

open class IDetailBasePresenter<V : IDetailBaseView> : BaseCommentPresenter<V>() {

    //评论列表数据源
    private val commentQuery = CommentQuery()

    /**
     * Paging goes through getCommentQuery, so a subclass that overrides it also changes which
     * query the base paging logic loads.
     */
    override fun getQueryIndicator(): QueryIndicator = getCommentQuery()

    open fun getCommentQuery(): CommentQuery {
        return commentQuery
    }

    /**
     * Only a CommentQuery starts a load; any other indicator is silently ignored.
     */
    override fun loadData(query: QueryIndicator) {
        if (query is CommentQuery) {
            //重新加载评论内容
            UserCommentModel(this).loadCommentList(query)
        }
    }

    /**
     * Set by sendToChat and read later by the share-success dialog's chat button; both stay empty
     * until a share is sent.
     */
    private var receiveUserId = ""
    private var receiveUserNickname = ""


    override fun getDirectOperationCode(): Int {
        return 2
    }

    /**
     * The superclass handles the error first; codes not listed below get only that handling.
     */
    override fun sendErrorData(code: Int, d: Throwable) {
        super.sendErrorData(code, d)
        // dispatch by request code
        when (code) {
            1792 -> ifViewAttached(ResetStateAction())
            // The toast is shown directly, so it appears whether or not a view is attached.
            1552 -> showToastRes(com.torvelia.base.R.string.share_to_chat_failed)
            256 -> ifViewAttached(ShowErrorCodeAction(d))
            1536 -> ifViewAttached(HideLoadingAction())
        }
    }

    override fun sendRootData(code: Int, d: RootWrapper<*, *>) {
        // dispatch by request code
        when (code) {
            1792 -> ifViewAttached(CollectStartAction())
            1552 -> ifViewAttached(RefreshViewAction())
            256 -> ifViewAttached(ShowRaiderAction(d))
            1536 -> ifViewAttached(RefreshStartAction())
            -16777216 -> {
                // Empty and no-data states are decided on the first page only. For example, 3
                // items queue ShowEmptyAction, while a null or zero-length list queues
                // ShowNoDataAction.
                if (getCommentQuery().isFirstPage) {
                    if (d.data.list != null) {
                        if (d.data.list!!.isNotEmpty()) {
                            ifViewAttached(ShowEmptyAction())
                        } else ifViewAttached(ShowNoDataAction())
                    } else ifViewAttached(ShowNoDataAction())
                }
                // A null list becomes an empty ArrayList, so sendListData always receives a list.
                sendListData(code, d.data.list ?: ArrayList())
            }
            4130 -> ifViewAttached(UpdateFollowCountAction())
        }
        // Unlike the error path, the superclass runs after the code-specific dispatch.
        super.sendRootData(code, d)
    }


    /**
     * lateinit, so a 4130 reply that arrives before any followUser call throws
     * UninitializedPropertyAccessException in UpdateFollowCountAction.
     */
    private lateinit var toFollowStatus: String //更新关注数目需要
    fun followUser(userId: String, fromStatus: String, toStatus: String) {
        toFollowStatus = toStatus
        // The model receives the target status before the current one.
        UserModel(this).updateFollowStatus(userId, toStatus, fromStatus)
    }


    fun sendArticleAction(actId: String, messageType: String?) {
        BaseDetailModel(this).loadArtDetail(actId, messageType)
    }

    /**
     * Stores the receiver for the success dialog before sending; chatType defaults to 2.
     */
    fun sendToChat(receiveUserId: String, receiveUserNickname: String, jsonContent: String, chatType: Int = 2) {
        this.receiveUserId = receiveUserId;this.receiveUserNickname = receiveUserNickname
        ShareModel(this).sendChat2(receiveUserId, jsonContent, chatType)
    }

    /**
     * Shows nothing when the view has no context. The dialog's button opens the chat route with
     * the stored receiver, but only for a logged-in user.
     */
    private fun showShareSuccessDialog(view: V) {
        view.getContext()?.run {
            DialogUtils.showTitledDialog(this, "", getString(R.string.share_to_chat_success), "",
                getString(R.string.go_to_chat), null,
                View.OnClickListener {
                    runIfLoggedIn {
                        ARouter.getInstance().build("/message/chat/activity")
                            .withString("receive_user_id", receiveUserId)
                            .withString("nickname", receiveUserNickname)
                            .navigation()
                    }
                })
        }
    }

    /**
     * Both shield calls use ignoreArticle and differ only in the default flag, "1" here and "0"
     * below.
     */
    fun shieldArticle(articleID: String, shield: String = "1") {
        BaseDetailModel(this).ignoreArticle(articleID, shield)
    }

    fun cancelShieldArticle(articleID: String, shield: String = "0") {
        BaseDetailModel(this).ignoreArticle(articleID, shield)
    }

    fun praiseArticle(artId: String, artColumn: String?, type: Int, source: String?) {
        BaseDetailModel(this).browseArticle(artId, artColumn, type, source)
    }

    private inner class UpdateFollowCountAction : MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) = with(view) {
            // Throws if there is no stored user info or follow_count is null. A target status of
            // "1" turns "5" into 6; any other status turns "5" into 4, and "0" stays at 0.
            val userInfo = UserInfoMgr.copyUserInfo()!!
            val followCount: Int = if (toFollowStatus == "1") {
                Integer.parseInt(userInfo.follow_count!!) + 1
            } else {
                if (userInfo.follow_count == "0") 0
                else Integer.parseInt(userInfo.follow_count!!) - 1
            }
            UserInfoMgr.createUserUpdater().updateFollowCount(followCount.toString())
            onShareSuccess()
        }
    }

    /**
     * Reloads the comments and then offers to open the chat where the article was shared.
     */
    private inner class RefreshViewAction : MvpBasePresenter.ViewAction<V> {
        override fun run(view: V) = with(view) {
            refreshComments()
            showShareSuccessDialog(view)
        }
    }


}
