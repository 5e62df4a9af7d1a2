/*
 * Drives a feed screen whose requests and results meet in sendRootData. loadData hands a
 * GameLartQuery to NewsModel. A list result gets a type-5 entry inserted, its summed item height
 * sent to the view, and is then passed on through sendListData. loadPost stores postId and isPoint
 * before its praise request, and result 4132 reads those fields, so loadPost must come first.
 * updatePostsCommentCount finds an adapter entry by position or article id and adjusts its reply
 * count.
 */
package com.torvelia.content.presenter

import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.indicator.GameLartQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.BaseSharePopupActionPresenter
import com.torvelia.content.adapter.RecommendFollowAdapter
import com.torvelia.content.model.NewsModel
import com.torvelia.content.model.RecommendModel
import com.torvelia.content.view.INewsView
import com.torvelia.data.model.bean.RecomContentEntity
import com.torvelia.data.model.share.ShareModel
import com.torvelia.network.bean.RootWrapper

/**
 * Feed presenter: pages of 12 come in through sendRootData, and praise and share results are
 * reported through the same callback.
 */
class NewsPresenter : BaseSharePopupActionPresenter<INewsView>() {

    /**
     * Shared query: getQueryIndicator returns it, and sendRootData reads its isFirstPage when
     * updating the view.
     */
    val gameLartQuery: GameLartQuery = GameLartQuery()

    override fun getQueryIndicator(): GameLartQuery {
        return gameLartQuery
    }

    /**
     * Queries of any other type are ignored and no request is made.
     */
    override fun loadData(query: QueryIndicator) {
        if (query is GameLartQuery) {
            getNewsModel().loadGamingRecom(query)
        }
    }

    private fun getNewsModel(): NewsModel {
        return getModel(NewsModel::class.java)
    }

    /**
     * 点赞/踩
     */
    private var postId = ""
    /**
     * Set only by loadPost and read when result 4132 posts a PraiseTopicEvent; isPoint stays 0 and
     * postId stays unset until the first loadPost.
     */
    private var isPoint = 0

    /**
     * 点赞赞/踩
     * invi_id,invi_reply_id,is_point
     */
    fun loadPost(context: Context, invi_id: String, invi_reply_id: String, is_point: String) {
        this.postId = invi_id
        // toInt throws NumberFormatException for a non-integer is_point, before the model is
        // created.
        isPoint = is_point.toInt()
        RecommendModel(this).apply {
            setContext(context)
            setDialog(true)
            praisePoint(invi_id, invi_reply_id, is_point)
        }
    }

    /**
     * 更新帖子评论数量
     */
    fun updatePostsCommentCount(event: CommentEvent, position: Int) {
        // Runs only while a view is attached; the cast throws if the view's refresh adapter is not
        // a RecommendFollowAdapter.
        ifViewAttached(ViewAction {
            val adapter = it.getRefreshAdapter() as RecommendFollowAdapter
            var t: RecomContentEntity? = null
            // Position -1 means search by article id, and only for whichCommentPager 5; otherwise
            // t stays null and nothing is updated or redrawn.
            if (position == -1) {
                if (event.whichCommentPager == 5) {
                    for (item in adapter.data) {
                        if (item?.inv_data == null) {
                            continue
                        }
                        if (event.articleId == item?.inv_data?.invi_id) {
                            t = item
                            break
                        }
                    }
                }
            } else {
                t = adapter.getItem(position)
            }
            // Type 0 adds one reply. Type 2 removes one only when reply_count is non-null and at
            // most 0, clamping at zero: reply_num 0 goes to -1, then back to 0. Other types change
            // nothing but still redraw, while an id mismatch returns before the redraw.
            t?.let {
                when (event.type) {
                    0 -> {
                        if (event.articleId != it.inv_data?.invi_id) {
                            return@let
                        }
                        it.inv_data?.apply {
                            reply_num++
                        }
                    }
                    2 -> {
                        if (event.articleId != it.inv_data?.invi_id) {
                            return@let
                        }
                        val replyCount = event.commentData?.reply_count
                        if (replyCount != null && replyCount <= 0) {
                            it.inv_data!!.apply {
                                reply_num--
                                if (reply_num < 0) {
                                    reply_num = 0
                                }
                            }
                        }
                    }
                }
                // A known position redraws one row; an id search has no row index, so the whole
                // list is redrawn.
                if (position != -1) {
                    adapter.refreshNotifyItemChanged(position)
                } else {
                    adapter.notifyDataSetChanged()
                }

            }

        })

    }

    /**
     * 分享帖子
     */
    fun sharePost(postsId: String) {
        ShareModel(this).sharePost(0, postsId)
    }

    override fun getPageType(): Int {
        return 12
    }

    override fun sendRootData(what: Int, data: RootWrapper<*, *>) {
        // The base class handles the result first, before the branches below.
        super.sendRootData(what, data)
        when (what) {
            -16777216 -> {
                // A missing or non-ArrayList list becomes empty, and sendListData below still
                // receives it.
                val dataList = (data.data.list as? ArrayList<RecomContentEntity>) ?: arrayListOf()
                // An empty list skips the extra entry and the view update. With 2 items the type-5
                // entry is appended at index 2. With 10 items it is inserted at index 3, giving
                // 11.
                if (dataList.size > 0) {
                    val commentEntity = RecomContentEntity().apply {
                        type = 5
                    }
                    if (dataList.size < 4) {
                        dataList.add(commentEntity)
                    } else {
                        dataList.add(3, commentEntity)
                    }
                    var height = 0
                    dataList.forEach {
                        // The sum includes the inserted type-5 entry.
                        height += it.getItemHeight(it)
                    }
                    ifViewAttached(ViewAction {
                        it.updateNewsState(height, gameLartQuery.isFirstPage)
                    })
                }
                sendListData(what, dataList)

            }
            4131 -> ifViewAttached(ViewAction {
                it.onShareFailed()
            })
            // The praise event is posted inside ifViewAttached, so it is not posted when no view
            // is attached.
            4132 -> ifViewAttached(ViewAction {
                EventProxy.post(PraiseTopicEvent(isPoint, postId, 2))
                it.onShareSuccess()
            })
            1638 -> ifViewAttached(ViewAction {
                it.onShareComplete()
            })
            else -> {

            }

        }

    }

}
