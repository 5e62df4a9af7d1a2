/*
 * Presenter for a recommended and followed content feed. loadData fetches through a
 * RecommendModel, and changeFollow and praisePost first store their target in fields and then
 * start a model request. sendRootData later reads those fields to adjust the follow count and post
 * follow-change or praise events. Each field holds only the latest call's values.
 * updatePostsCommentCount edits reply counts directly in adapter rows and then refreshes them.
 */
package com.torvelia.content.presenter

import android.content.Context
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecommentFollowQuery
import com.torvelia.base.presenter.BaseSharePopupActionPresenter
import com.torvelia.content.adapter.RecommendFollowAdapter
import com.torvelia.content.model.RecommendModel
import com.torvelia.content.view.IFollowView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.GoodUserListEntity
import com.torvelia.data.model.bean.RecomContentEntity
import com.torvelia.data.model.share.ShareModel
import com.torvelia.data.model.user.UserModel
import com.torvelia.network.bean.RootWrapper

class FollowPresenter : BaseSharePopupActionPresenter<IFollowView>() {

    private var postId: String = "" //内容ID
    private var userId = ""//被关注用户
    /**
     * Target status from the last changeFollow call. When request type 4130 arrives, "1" means add
     * one to the follow count and any other value means subtract one.
     */
    private var followStatus = "0"
    private var isPoint = 0

    //构造推荐列表查询
    private val queryIndicator: RecommentFollowQuery = RecommentFollowQuery()

    override fun getQueryIndicator(): RecommentFollowQuery = queryIndicator

    //加载推荐关注列表
    override fun loadData(query: QueryIndicator) {
        // Without a login no request is made, and an empty list is sent under the same request
        // type a loaded page uses.
        if (query is RecommentFollowQuery && UserInfoMgr.checkLogin()) {
            val recModel = recommendModel
            recModel.setDialog(false)
            recModel.loadRecommendFollow(query)
        } else {
            sendListData(-16777216, ArrayList())
        }
    }

    //构造推荐列表代理
    private val recommendModel: RecommendModel
        get() = getModel(RecommendModel::class.java)

    //关注，取消关注
    fun changeFollow(context: Context, userId: String, fromStatus: String, toStatus: String) {
        this.followStatus = toStatus
        this.userId = userId
        val followModel = UserModel(this)
        followModel.setContext(context)
        followModel.setDialog(true)
        followModel.updateFollowStatus(userId, toStatus, fromStatus)
    }

    //点赞（1） 取消点赞（0）推荐 关注列表帖子
    fun praisePost(context: Context, invi_id: String, invi_reply_id: String, is_point: String) {
        postId = invi_id
        // toInt throws NumberFormatException if is_point is not a whole number, and that happens
        // before any request starts.
        isPoint = is_point.toInt()
        val postModel = recommendModel
        postModel.setContext(context)
        postModel.setDialog(true)
        postModel.praisePoint(invi_id, invi_reply_id, is_point)
    }

    /**
     * A position of -1 means the row is unknown. Only events whose whichCommentPager is 5 are then
     * handled, and the first row whose inv_data.invi_id equals articleId is used. Otherwise the
     * row at position is taken.
     */
    fun updatePostsCommentCount(event: CommentEvent, position: Int) {
        ifViewAttached {
            val adapter = it.getRefreshAdapter() as RecommendFollowAdapter
            var targetData: RecomContentEntity? = null
            // position 为 -1 时按帖子ID在列表中查找
            if (position == -1) {
                if (event.whichCommentPager != 5) {
                    return@ifViewAttached
                }
                for (data in adapter.data) {
                    val inviData = data.inv_data
                    if (inviData != null) {
                        if (inviData.invi_id == event.articleId) {
                            targetData = data
                            break
                        }
                    }
                }
            } else {
                targetData = adapter.getItem(position)
                if (targetData == null) {
                    return@ifViewAttached
                }
            }
            if (targetData != null) {
                // Type 0 adds one reply. Type 2 removes one only when the event's reply_count is
                // zero or less, and the count never drops below 0. Any other type changes no
                // count, but the row is still refreshed.
                when (event.type) {
                    0 -> {
                        //对于无正文信息的帖子，暂不支持统计评论数
                        val inviData = targetData.inv_data ?: return@ifViewAttached
                        if (event.articleId != inviData.invi_id) {
                            return@ifViewAttached
                        }
                        inviData.reply_num = inviData.reply_num + 1
                    }
                    2 -> {
                        //对于无正文信息的帖子，暂不支持统计评论数
                        val inviData = targetData.inv_data ?: return@ifViewAttached
                        if (event.articleId != inviData.invi_id) return@ifViewAttached
                        val replyEntity = event.commentData
                        val replyCount = replyEntity?.reply_count
                        if (replyCount != null && replyCount <= 0) {
                            inviData.reply_num = inviData.reply_num - 1
                            if (inviData.reply_num < 0) {
                                inviData.reply_num = 0
                            }
                        }
                    }
                }

                // A known position refreshes just that row. A row found by id refreshes the whole
                // list because its index is not kept.
                if (position != -1) {
                    adapter.refreshNotifyItemChanged(position)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    //分享帖子
    fun sharePosts(postsId: String) {
        ShareModel(this).sharePost(postsId = postsId)
    }

    override fun sendRootData(reqType: Int, data: RootWrapper<*, *>) {
        super.sendRootData(reqType, data)
        when (reqType) {
            -16777216->{
                var rcList: ArrayList<RecomContentEntity>? = null
                val list = data.data.list
                // A response list that is not an ArrayList is replaced by an empty list.
                if (list is ArrayList<*>) {
                    rcList = list as ArrayList<RecomContentEntity>
                } else {
                    rcList = ArrayList()
                }
                // On the first page, when hq_list is non-empty, header items carrying it are
                // inserted. Type 4 goes at index 3 only if there are more than three items, then
                // type 3 goes at index 0 if there is any item. For example, 5 items become 7, with
                // type 3 first and type 4 shifted to index 4.
                if (queryIndicator.isFirstPage) {
                    val entity = data.data.obj as GoodUserListEntity
                    if (entity.hq_list?.size ?: 0 > 0) {
                        if (rcList.size > 3) {
                            val contentEntity = RecomContentEntity(4, good_users = entity.hq_list)
                            rcList.add(3, contentEntity)
                        }
                        if (rcList.size > 0) {
                            val contentEntity = RecomContentEntity(3, good_users = entity.hq_list)
                            rcList.add(0, contentEntity)
                        }
                    }
                    // The follow state is set on every first page, whether or not hq_list had
                    // entries.
                    ifViewAttached {
                        it.setFollowState(entity.follow_count > 0)
                    }
                }
                sendListData(reqType, rcList)
            }
            4130->{
                ifViewAttached {
                    val recommend = UserInfoMgr.copyUserInfo()
                    // The count is computed on a copy of the cached user info. For example, "5"
                    // becomes 6 when following and 4 otherwise, and "0" stays 0 when unfollowing.
                    val count = when{
                        followStatus == "1" ->{
                            ( recommend!!.follow_count!!.toInt() + 1)
                        }
                        else ->{
                              if (recommend!!.follow_count.equals("0")){ 0 }else{
                                  recommend!!.follow_count!!.toInt() - 1
                              }
                        }
                    }
                    val userUpdateEntity = UserInfoMgr.createUserUpdater()
                    userUpdateEntity.updateFollowCount(count.toString())
                    it.showFollowCount(followStatus.toInt())
                    //更新关注状态
                    val event = FollowChangeEvent(userId, followStatus)
                    EventProxy.postFollowChange(event)
                }
            }
            4131->{
                ifViewAttached{
                    it.onShareFailed()
                }
            }
            4132->{
                ifViewAttached{
                    // 发送点赞事件
                    val event2 = PraiseTopicEvent(isPoint, postId, 2)
                    EventProxy.postPraiseTopic(event2)
                    it.onShareSuccess()
                }
            }
            1638 -> ifViewAttached {
                it.onShareComplete()
            }
        }
    }
    override fun getPageType(): Int = 15
}
