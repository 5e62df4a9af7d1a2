/*
 * Shared presenter logic for screens that list posts: it starts praise, follow and share requests
 * through models built with itself, and sendRootData handles their replies by flag. Each request
 * stores the state its reply needs (praise value, post id, target follow status, user id) in
 * fields when it starts. So recommendPosts or changeFollowStatus must run before its reply
 * arrives, and a newer call overwrites what an older reply will read. Separately,
 * updateCommentCount adjusts the reply counts of adapter items when comment events arrive.
 */
package com.torvelia.jihe.community.presenter

import android.content.Context
import com.torvelia.base.abs.IPostsPraiseOperation
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.presenter.BaseSharePopupActionPresenter
import com.torvelia.content.model.RecommendModel
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.share.ShareModel
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.community.view.IBasePostsItemView
import com.torvelia.network.bean.RootWrapper

abstract class BasePostsItemPresenter<V : IBasePostsItemView> : BaseSharePopupActionPresenter<V>(),
    IPostsPraiseOperation {
    private var praisePoint = 0
    get() = field
    private var postId = ""
    /**
     * Assigned only in changeFollowStatus; a 4130 reply that arrives before any such call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toFollowStatus : String
    private var commentId = ""

    fun getCommentId(): String {
        return commentId
    }

    var userId = ""
    private set

    override fun sendRootData(flag: Int, d: RootWrapper<*, *>) {
        super.sendRootData(flag, d)
        when (flag) {
            1638 -> ifViewAttached { obj: V -> obj.onShareComplete() }
            4130 -> {
                ifViewAttached { obj: V ->
                    val userInfo = UserInfoMgr.copyUserInfo()!!
                    val currentCount: Int
                    // The follow count moves by one toward the new status: with follow_count "5",
                    // status "1" gives 6 and any other status gives 4, while "0" stays at 0
                    // instead of going negative.
                    currentCount = if (toFollowStatus == "1") {
                        userInfo.follow_count!!.toInt() + 1
                    } else if (userInfo.follow_count == "0") {
                        0
                    } else {
                        userInfo.follow_count!!.toInt() - 1
                    }
                    UserInfoMgr.createUserUpdater().updateFollowCount(currentCount.toString())
                    obj.updateCommentCount(toFollowStatus.toInt())
                    EventProxy.post(FollowChangeEvent(userId, toFollowStatus))
                }
            }
            4131 -> ifViewAttached { obj: V -> obj.showShareLink(getCommentId()) }
            // Reports the praise value and post id saved by the latest recommendPosts call, not
            // values taken from the reply.
            4132 -> ifViewAttached { obj: V ->
                obj.updateLikeCount(praisePoint)
                EventProxy.post(
                    PraiseTopicEvent(
                        praisePoint,
                        postId, getPageType()
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * 推荐帖子
     *
     * @param context
     * @param invi_id
     * @param invi_reply_id
     * @param praiseId
     */
    fun recommendPosts(context: Context, invi_id: String, invi_reply_id: String, praiseId: String) {
        // toInt throws NumberFormatException if praiseId is not an integer; the value is stored so
        // that the 4132 reply can show it.
        praisePoint = praiseId.toInt()
        postId = invi_id
        val recommendModel = RecommendModel(this)
        recommendModel.setContext(context)
        recommendModel.setDialog(true)
        recommendModel.praisePoint(invi_id, invi_reply_id, praiseId)
    }

    /**
     * 关注或取消关注
     *
     * @param context
     * @param userId
     * @param status        当前关注状态
     * @param followStatusi 请求后关注状态
     */
    fun changeFollowStatus(
        context: Context,
        userId: String,
        status: String,
        followStatusi: String
    ) {
        toFollowStatus = followStatusi
        this.userId = userId
        val followMode = UserModel(this)
        followMode.setContext(context)
        followMode.setDialog(true)
        followMode.updateFollowStatus(userId, followStatusi, status)
    }

    fun updateCommentCount(event: CommentEvent, position: Int) {
        ifViewAttached { v: V ->
            val baseQuickAdapter = v.getRefreshAdapter()
            val item: Any?
            if (position == -1) {
                // With position -1 the caller has no index, so only events whose whichCommentPager
                // is 5 go on, and the item is looked up by article id.
                if (event.whichCommentPager != 5) {
                    return@ifViewAttached
                }
                // Look up the posts entry by id; the adapter is refreshed even when none matches
                item = baseQuickAdapter.data.firstOrNull { it is InvDataEntity && it.invi_id == event.articleId }
            } else {
                // A known position that has no item ends the update without any refresh.
                item = baseQuickAdapter.getItem(position) ?: return@ifViewAttached
            }
            when (event.type) {
                0 -> if (item is InvDataEntity) {
                    if (event.articleId == item.invi_id) {
                        item.reply_num = item.reply_num + 1
                    } else {
                        return@ifViewAttached
                    }
                }
                2 -> if (item is InvDataEntity) {
                    if (event.articleId == item.invi_id) {
                        // Type 2 lowers the count only when the event carries a reply_count of
                        // zero or less; a null commentData or reply_count leaves the count
                        // unchanged.
                        val replyCount = event.commentData?.reply_count
                        if (replyCount != null && replyCount <= 0) {
                            item.reply_num = item.reply_num - 1
                            // Clamps at zero: a reply_num of 0 becomes -1 and is reset to 0.
                            if (item.reply_num < 0) {
                                item.reply_num = 0
                            }
                        }
                    } else {
                        return@ifViewAttached
                    }
                }
                else -> {
                }
            }
            // Event types other than 0 and 2, and items that are not InvDataEntity, still reach
            // this refresh without any change to their count.
            if (position == -1) {
                baseQuickAdapter.notifyDataSetChanged()
            } else {
                baseQuickAdapter.refreshNotifyItemChanged(position)
            }
        }
    }

    /**
     * 分享
     *
     * @param postsId
     */
    fun sharePosts(postsId: String) {
        val shareModule = ShareModel(this)
        shareModule.sharePost(postsId = postsId)
    }
}
