/*
 * Handles the favorite-posts screen: following users, praising posts and sharing, each sent
 * through a model bound to this presenter. Results come back by request code in sendRootData. The
 * follow and praise calls store their inputs in fields that the matching result branch reads
 * later, so a result branch relies on its request having been made first by this presenter. Each
 * result branch runs only while a view is attached.
 */
package com.torvelia.content.presenter

import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.content.model.RecommendModel
import com.torvelia.content.view.IFavPostView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.share.ShareModel
import com.torvelia.data.model.user.UserModel
import com.torvelia.network.bean.RootWrapper

/**
 * Describe: 我的收藏-帖子presenter
 */
class MyFavPostPresenter : BaseMyCollectionPresenter<IFavPostView>() {
    /**
     * Set by updateFollowStatus and read by the 4130 branch, which throws if the field was never
     * set.
     */
    private lateinit var toFollowStatus: String
    private var isPoint: Int = 0
    private var postId = ""
    override fun getCollectionType(): Int {
        return 2
    }

    fun updateFollowStatus(
        context: Context,
        userId: String,
        fromStatus: String,
        toStatus: String
    ) {
        toFollowStatus = toStatus

        UserModel(this).apply {
            setContext(context)
            setDialog(true)
        }.updateFollowStatus(userId, toStatus, fromStatus)
    }

    fun sendReply(context: Context, invi_id: String, invi_reply_id: String, is_point: String) {
        this.postId = invi_id
        // Throws NumberFormatException if is_point is not an integer, and no request is sent in
        // that case.
        this.isPoint = is_point.toInt()
        RecommendModel(this).apply {
            setContext(context)
            setDialog(true)
        }.praisePoint(invi_id, invi_reply_id, is_point)
    }

    override fun sendRootData(i: Int, d: RootWrapper<out Any, out Any>) {
        super.sendRootData(i, d)
        when (i) {
            1638 -> ifViewAttached(object : MvpBasePresenter.ViewAction<IFavPostView> {
                override fun run(view: IFavPostView) {
                    view.onShareComplete()
                }
            })
            4130 -> ifViewAttached(object : MvpBasePresenter.ViewAction<IFavPostView> {
                /**
                 * 更新本地关注数，为0时不再减少
                 */
                override fun run(view: IFavPostView) {
                    // This runs inside the view action, so the local count is not updated when no
                    // view is attached.
                    val userInfo = UserInfoMgr.copyUserInfo()!!
                    // Following adds one. Otherwise a count of "0" stays 0 and any other count
                    // drops by one, so "5" with a toStatus other than "1" gives 4.
                    val tmpFollow = when {
                        toFollowStatus == "1" -> {
                            userInfo.follow_count!!.toInt() + 1
                        }
                        userInfo.follow_count == "0" -> 0
                        else -> {
                            userInfo.follow_count!!.toInt() - 1
                        }
                    }

                    val userInfoUpdate = UserInfoMgr.createUserUpdater()
                    userInfoUpdate.updateFollowCount(tmpFollow.toString())

                    view.onFavRemoved()
                }
            })
            4132 -> ifViewAttached(object : MvpBasePresenter.ViewAction<IFavPostView> {
                override fun run(view: IFavPostView) {
                    // Posts the isPoint and postId stored by the most recent sendReply call.
                    EventProxy.postPraiseTopic(
                        PraiseTopicEvent(
                            isPoint,
                            postId, 2
                        )
                    )
                    view.onShareSuccess()
                }
            })

        }
    }

    fun getPageType(): Int {
        return 6
    }

    fun sharePost(postsId: String) {
        ShareModel(this).sharePost(postsId = postsId)
    }
}
