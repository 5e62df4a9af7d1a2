/*
 * Drives a post detail screen: loadData asks PostsDetailMode for the post and its comments, and
 * user actions (follow, delete, share, block) go out through PostsDetailMode, UserModel or
 * ShareModel. Each result comes back by request code to sendRootData, or to onErrorWithExtra on
 * failure, and is forwarded to the attached IPostsDetailView. Several actions store a value before
 * their request (the post id to delete, the target follow status, the share receiver), and the
 * matching result handler reads it later, so the action must run before its result arrives.
 */
package com.torvelia.jihe.community.presenter

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.R
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.BaseCommentPresenter
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.showToastRes
import com.torvelia.base.unite.CommentItemOperation
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.PostsDetailIndicator
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.share.ShareModel
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.community.model.PostsDetailMode
import com.torvelia.jihe.community.view.IPostsDetailView
import com.torvelia.network.bean.RootWrapper
import com.torvelia.network.exception.ApiException

class PostsDetailPresenter : BaseCommentPresenter<IPostsDetailView>() {

    /**
     * One indicator instance is kept and returned by getQueryIndicator, so the isRefreshMode read
     * in sendRootData reflects the query that was loaded.
     */
    private val queryIndicator: QueryIndicator = PostsDetailIndicator()

    override fun getQueryIndicator(): QueryIndicator = queryIndicator

    private val detailMode = getModel(PostsDetailMode::class.java)

    /**
     * Holds the id passed to deletePosts, so the 4744 success can broadcast which post went away.
     */
    private var deletePostsId: String = ""

    /**
     * Set only by updateFollowStatus; being lateinit, reading it in the 4130 branch before that
     * call would throw.
     */
    private lateinit var toFollowStatus: String

    /**
     * Both receiver fields are filled by shareToUser and read by the share success dialog's chat
     * button.
     */
    private var receiveUserId: String = ""
    private var receiveNickname: String = ""

    override fun getDirectOperationCode(): Int = 5

    fun updateFollowStatus(context: Context, userId: String, fromStatus: String, toStatus: String) {
        this.toFollowStatus = toStatus

        UserModel(this).run {
            setContext(context)
            setDialog(true)
            updateFollowStatus(userId, toStatus, fromStatus)
        }
    }

    override fun loadData(query: QueryIndicator) {
        when (query) {
            is PostsDetailIndicator -> detailMode.requestPostsDetail(query)
        }
    }

    /**
     * The related user defaults to the current user's uid.
     */
    fun deletePosts(relativeUserId: String = UserInfoMgr.uid, postsId: String) {
        this.deletePostsId = postsId
        detailMode.deletePosts(relativeUserId, postsId)
    }

    override fun sendRootData(requestCode: Int, root: RootWrapper<*, *>) {
        super.sendRootData(requestCode, root)
        when (requestCode) {
            -16777216 -> {
                val postsDetail = root.data.obj as InvDataEntity
                val comments = root.data.list as List<CommentBean>
                // The post, the comment state and follow visibility are drawn only on refresh;
                // comments are passed to sendListData in every mode.
                if (queryIndicator.isRefreshMode) {
                    ifViewAttached {
                        it.showPostsDetail(postsDetail)
                        if (comments.size > 0) it.showEmptyComments2()
                        else it.showLoadMore()
                        it.setFollowVisible(!comments.isEmpty())
                    }
                }
                sendListData(requestCode, comments)
            }
            1552 -> ifViewAttached {
                it.showShareState()
                showShareSuccessDialog(it)
            }
            4130 -> ifViewAttached {
                // keep the cached follow count in step with the follow/unfollow result
                val currentUser = UserInfoMgr.copyUserInfo()!!
                // Following adds 1; unfollowing subtracts 1 unless the count is already "0", e.g.
                // "5" becomes 4 and "0" stays 0.
                val factor = if (toFollowStatus == "1") 1 else when (currentUser.follow_count) {
                    "0" -> 0
                    else -> -1
                }
                val newFollowCount = currentUser.follow_count!!.toInt() + factor
                UserInfoMgr.createUserUpdater().updateFollowCount(newFollowCount.toString())
                it.showReplyInput()
            }
            // On success, a DeletePostsEvent carrying the stored deletePostsId is posted so other
            // listeners can drop the post.
            4744 -> ifViewAttached {
                it.showCollectState()
                val event = DeletePostsEvent()
                event.deletePostsId = deletePostsId
                EventProxy.postDeletePosts(event)
            }
            1640 -> ifViewAttached {
                showToast("屏蔽成功")
                it.showLikeState()
            }
            else -> {}
        }
    }

    override fun onErrorWithExtra(requestCode: Int, error: Throwable, extra: Any?) {
        super.onErrorWithExtra(requestCode, error, extra)
        when (requestCode) {
            -16777216 -> showToast((error as ApiException).info)
            4133 -> ifViewAttached {
                // extra must be the CommentBean the request was made for; its point state is
                // restored on the view.
                CommentItemOperation.restoreCommentPoint(extra as CommentBean, it)
            }
            4744 -> showToast((error as ApiException).info)
            1552 -> showToastRes(R.string.WY)
            else -> {}
        }
    }

    private fun showShareSuccessDialog(view: IPostsDetailView) {
        // Without a context from the view, no dialog is shown.
        view.getContext()?.let { context ->
            DialogUtils.showTitledDialog(context, "", context.getString(R.string.WX), "", context.getString(R.string.Xb), null,
                    View.OnClickListener {
                        // The chat screen opens only for a logged-in user and uses the receiver
                        // last stored by shareToUser.
                        runIfLoggedIn {
                            ARouter.getInstance().build("/message/chat/activity")
                                    .withString("receive_user_id", receiveUserId)
                                    .withString("nickname", receiveNickname)
                                    .navigation()
                        }
                    })
        }
    }

    fun sharePosts(postsId: String) {
        ShareModel(this).ignoreRecommendInvite(postsId)
    }

    fun shareToUser(receiveUserId: String, receiveUserNickname: String,
                    jsonContent: String, requestCode: Int = 2) {
        // Stored before sending, so a later success dialog can open a chat with this receiver.
        this.receiveUserId = receiveUserId
        this.receiveNickname = receiveUserNickname
        ShareModel(this).sendChat2(receiveUserId, jsonContent, requestCode)
    }

}
