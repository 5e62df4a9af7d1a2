/*
 * Shows the post list of one game community inside CommunityGameHomeActivity, loading pages
 * through CommunityGameFragmentPresenter with a query indicator that carries the host's game id
 * and order type. A tap on a post's like, share, follow, avatar or nickname records that row's
 * position, and the presenter's later callbacks update the row at that recorded position. Praise
 * and follow changes that arrive as EventBus events from other screens are stored as pending flags
 * and applied in onResume. Share, comment, new-post and delete events change the list directly.
 * onBeforeViewCreated has to run first, because it sets the host reference that onOrderTypeChanged
 * dereferences with !!.
 */
package com.torvelia.jihe.community.fragment

import android.text.TextUtils
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.event.bean.SendTopicEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.openSendPageFor
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.shareRaiderToChat
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.CommunityGameQueryIndicator
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.community.GameCommunityHeaderInfo
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.activity.CommunityGameHomeActivity
import com.torvelia.jihe.community.adapter.GamePostsItemAdapter
import com.torvelia.jihe.community.presenter.CommunityGameFragmentPresenter
import com.torvelia.jihe.community.view.ICommunityGameFragmentView
import com.torvelia.vendor.UmengVendorMgr
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * getPostsAdapter and getGameQueryIndicator cast what the base class returns, so these must be a
 * GamePostsItemAdapter and a CommunityGameQueryIndicator, or the cast throws a ClassCastException.
 */
@Route(path = "/community/fragment/game")
@Presenter(CommunityGameFragmentPresenter::class)
@Adapter(GamePostsItemAdapter::class)
class CommunityGameFragment :
    JBaseRefreshFragment<ICommunityGameFragmentView, CommunityGameFragmentPresenter>(),
    ICommunityGameFragmentView, CommunityGameHomeActivity.OnOrderTypeChangedListener {

    /**
     * Set by an unchecked cast in onBeforeViewCreated, so the fragment can only be hosted by
     * CommunityGameHomeActivity; any other host makes that cast throw.
     */
    private var mActivity: CommunityGameHomeActivity? = null
    /**
     * Set by onEventPraiseChange when an event's status differs from the selected row's is_point.
     * onResume then applies mLikeStatus through updateLikeCount and clears the flag.
     */
    private var mIsLikeCountChanged: Boolean = false
    private var mLikeStatus: Int = 0
    /**
     * Follow counterpart of the like flag: set by onEventFollowChanged and applied in onResume
     * through updateCommentCount with mFollowStatus.
     */
    private var mIsFollowChanged: Boolean = false
    private var mFollowStatus: Int = 0
    /**
     * Holds the share event whose position and item onShareComplete reads; it is filled by both
     * branches of onEventShare.
     */
    private var mPendingShareEvent: ShareEvent? = null

    /**
     * Adapter position of the last item whose child view was clicked; -1 until then and after that
     * item is deleted. The like,
     * follow, collect, share and delete callbacks all use it to find the item they update.
     */
    private var mCurSelectedItemPosition = -1

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return getPostsAdapter()
    }

    override fun getQueryIndicator(): QueryIndicator {
        return getGameQueryIndicator()
    }

    /**
     * The gameId and orderType written into this indicator decide which posts the next load
     * fetches.
     */
    fun getGameQueryIndicator(): CommunityGameQueryIndicator {
        return super.getQueryIndicator() as CommunityGameQueryIndicator
    }

    //Callback from CommunityGameFragmentPresenter
    override fun showEnterCommunityGame(gameInfo: GameCommunityHeaderInfo.EnterCommunityGameInfo) {
        // A new game entry resets the order to type 0 and scrolls the list to the top before the
        // host refreshes its header.
        mActivity?.showEnterGameInfo(gameInfo)
        mActivity?.selectOrderType(0)
        recyclerView.scrollToPosition(0)
        if (activity is CommunityGameHomeActivity) {
            (activity!! as CommunityGameHomeActivity).refreshGameHeader()
        }
    }

    override fun onViewClick(v: View) {

    }

    override fun onBeforeViewCreated() {
        // Registers this fragment as the host's order listener, so later order changes come back
        // through onOrderTypeChanged.
        mActivity = activity as CommunityGameHomeActivity
        getGameQueryIndicator().gameId = mActivity!!.gameId
        getGameQueryIndicator().orderType = mActivity!!.orderType
        mActivity!!.setOnOrderTypeChangedListener(this)
    }

    //region Adapter和Data
    fun getPostsAdapter(): GamePostsItemAdapter {
        // The page type is written on every call, so every caller of the adapter, the base class's
        // getRefreshAdapter included, sees the presenter's current page type.
        val adapter = super.getRefreshAdapter()
        val postsAdapter = adapter as GamePostsItemAdapter
        postsAdapter.sharePagerType = presenter.getPageType()
        return postsAdapter
    }
    //endregion

    //region RecyclerView的初始化
    override fun initContent() {
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false //关闭动画
    }
    //endregion

    //region 帖子列表Item点击事件的处理
    //region 点赞、分享、关注、详情点击
    override fun onFragmentReady() {
        // The position is stored before the branch on the view id, so the presenter callbacks
        // (updateLikeCount, updateCommentCount, onShareCollected) later update this same row.
        getPostsAdapter().setOnItemChildClickListener { adapter, view, position ->
            val postsInfo = adapter.getItem(position) as InvDataEntity
            mCurSelectedItemPosition = position

            when (view!!.id) {
                R.id.like -> {
                    //点赞
                    runIfLoggedIn {
                        // Sends "0" to withdraw a praise the post already has and "1" otherwise;
                        // the result comes back through updateLikeCount.
                        presenter.recommendPosts(activity!!, postsInfo.invi_id, "",
                            if (postsInfo.isPraise()) "0" else "1")
                    }
                }
                R.id.share -> {
                    //分享
                    val raider = buildRaider(postsInfo)
                    // The popup gets a Raider built from the post. Its collect, toggle,
                    // share-to-chat and edit actions go to the presenter or helper calls, and the
                    // collect result returns through onShareCollected.
                    UmengVendorMgr.showRaiderActionPopup(activity!!, raider,
                        1L, isCurrentUserPost(postsInfo),
                        object : ISharePopupItemActionAdapter() {
                            override fun onReport() {}
                            override fun onCollect(fromType: Int, collectionState: Int) {
                                presenter.collect(activity!!, fromType, raider.art_id!!,
                                    collectionState)
                            }

                            override fun onToggle(
                                isChecked: Boolean
                            ) {
                                presenter.share(raider.art_id!!, 1L,
                                    isChecked)
                            }

                            override fun onShareToChat() {
                                shareRaiderToChat(1L, raider)
                            }

                            override fun onEdit() {
                                openSendPageFor(postsInfo)
                            }
                        })
                }
                R.id.follow -> {
                    //关注
                    runIfLoggedIn {
                        val userId = postsInfo.user_id
                        // Follow status 1 means the author is already followed, so the tap
                        // unfollows; any other status follows.
                        when (postsInfo.follow_status == 1) {
                            true -> sendUnfollow(userId)
                            false -> sendFollow(userId)
                        }
                    }
                }
                // Both the avatar and the nickname open the post detail page, keyed by the post's
                // invi_id.
                R.id.user_icon, R.id.nick_name -> {
                    //帖子详情
                    ARouter.getInstance()
                        .build("/community/postsdetail/activity")
                        .withString("posts_id_detail",
                            postsInfo.invi_id)
                        .navigation()
                }
            }
        }
    }

    /**
     * True only when a user is logged in and their uid equals the post's author id; the share
     * popup receives this flag.
     */
    private fun isCurrentUserPost(postsInfo: InvDataEntity?): Boolean {
        return UserInfoMgr.checkLogin()
            && UserInfoMgr.uid == postsInfo?.user_id
    }

    override fun onShareCollected(data: CollectionEntity) {
        if (mCurSelectedItemPosition != -1)
            getPostsAdapter().data[mCurSelectedItemPosition].is_collection = data.is_collection
    }

    /**
     * Copies the post's identity, author, share and collection fields into a new Raider;
     * is_collection is stored as its string form and sharePagerType is fixed at 2.
     */
    private fun buildRaider(postsInfo: InvDataEntity): Raider {
        val raider = Raider()
        raider.art_id = postsInfo.invi_id
        raider.user_id = postsInfo.user_id
        raider.nickname = postsInfo.nickname
        raider.head = postsInfo.user_head
        raider.share_info = postsInfo.share_info
        raider.sharePagerType = 2
        raider.is_collection = postsInfo.is_collection.toString()
        raider.createReportInfo(5)
        raider.shareChatInfo = postsInfo.shareToChatInfo

        return raider
    }

    //点赞请求回调
    override fun updateLikeCount(point: Int) {
        // Example: point_praise is 10 and the server returns a praised state, so the count becomes
        // 11; if the praise was withdrawn it becomes 9.
        if (mCurSelectedItemPosition != -1) {
            val postsInfo: InvDataEntity =
                getPostsAdapter().data[mCurSelectedItemPosition] as InvDataEntity
            // is_point is set first, so the counter moves by one in the direction of the item's
            // praise state after the update.
            postsInfo.is_point = point
            if (postsInfo.isPraise()) {
                postsInfo.point_praise = postsInfo.point_praise + 1
            } else {
                postsInfo.point_praise = postsInfo.point_praise - 1
            }
            getPostsAdapter().refreshNotifyItemChanged(mCurSelectedItemPosition)
        }
    }

    //关注请求回调
    override fun updateCommentCount(point: Int) {
        // Writes the value straight into the selected row's follow_status and redraws only that
        // row. onResume also calls this to apply a follow change reported by an event.
        if (mCurSelectedItemPosition != -1) {
            getPostsAdapter().data[mCurSelectedItemPosition].follow_status= point
            getPostsAdapter().refreshNotifyItemChanged(mCurSelectedItemPosition)
        }
    }

    private fun sendUnfollow(userId: String) {
        // sendUnfollow and sendFollow pass the same two string arguments in opposite order; the
        // reply comes back through updateCommentCount.
        presenter.changeFollowStatus(context!!, userId, "1", "0")
    }

    private fun sendFollow(userId: String) {
        presenter.changeFollowStatus(context!!, userId, "0", "1")
    }
    //endregion

    //region 接收评论数变化事件
    /**
     * 接收评论后通知更新评论数信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCommentCountChange(cEvent: CommentEvent) {
        // The selected position is passed through unchanged, so the presenter may receive -1 when
        // no row has been clicked.
        presenter.updateCommentCount(cEvent, mCurSelectedItemPosition)
    }
    //endregion

    //region 接收点赞、关注状态变化事件

    /**
     * 接收点赞状态和点赞数变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPraiseChange(
        praiseTopicEvent: PraiseTopicEvent
    ) {
        // Only events of type 1 that arrive after a row was clicked count. Example: the row's
        // is_point is 0 and the event status is 1, so the flag is set, and onResume calls
        // updateLikeCount(1), which adds one to the count.
        if (mCurSelectedItemPosition != -1) {
            val status = praiseTopicEvent.status
            val type = praiseTopicEvent.type
            if (type == 1) {
                mIsLikeCountChanged = getPostsAdapter().data[mCurSelectedItemPosition].is_point != status
                if (mIsLikeCountChanged) {
                    mLikeStatus = status
                }
            }
        }
    }

    /**
     * 接收关注状态变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowChanged(followEvent: FollowChangeEvent) {
        if (mCurSelectedItemPosition != -1) {
            val status = followEvent.followState
            // The flag is only set when the reported state differs from the row's current
            // follow_status, so an event that repeats the current state leaves the list untouched.
            mIsFollowChanged = getPostsAdapter().data[mCurSelectedItemPosition].follow_status != status.toInt()
            if (mIsFollowChanged) {
                mFollowStatus = status.toInt()
            }
        }
    }

    /**
     * 点赞、关注状态变化后刷新列表
     */
    override fun onResume() {
        // Pending changes are applied after the base resume and each flag is cleared right after,
        // so each change is applied at most once.
        super.onResume()
        if (mIsLikeCountChanged) {
            updateLikeCount(mLikeStatus)
            mIsLikeCountChanged = false
        }
        if (mIsFollowChanged) {
            updateCommentCount(mFollowStatus)
            mIsFollowChanged = false
        }
    }
    //endregion

    //endregion

    override fun onOrderTypeChanged(orderType: Int) {
        // The game id is read again from the host before the new order is set, and
        // onRefreshRequested reloads the list with both values.
        getGameQueryIndicator().gameId = mActivity!!.gameId
        getGameQueryIndicator().orderType = orderType
        onRefreshRequested()
    }

    /**
     * Sets the image and text the adapter shows when the list has no posts.
     */
    override fun setEmptyOperator(emptyOptr: JAdapterEmptyOperator) {
        emptyOptr.setEmptyImage(R.drawable.ic_posts_list_empty)
        val emptyDesc = getString(R.string.posts_list_empty)
        emptyOptr.setEmptyDesc(emptyDesc)
    }

    override fun isRefreshing() = true

    /**
     * An empty id is ignored; otherwise the adapter drops the row whose data id matches.
     */
    override fun showShareLink(dataId: String) {
        if (TextUtils.isEmpty(dataId)) return
        //从数据源移除，并刷新
        getPostsAdapter().removeItemByDataId(dataId)
    }

    //region 接收分享事件的处理

    /**
     * 分享请求回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShare(shareEvent: ShareEvent) {
        // Events of this page's type bring their own row and data. Type 7 events are filled in
        // from the selected row instead, and all other types are ignored.
        val eventPagerType = shareEvent.sharePagerType
        if (eventPagerType == presenter.getPageType()) {
            val index = shareEvent.postsItemPosition
            val postsInfo = shareEvent.postsItemData

            if (index == -1 || postsInfo == null) return
            // Kept until onShareComplete, which reads the position and the item from it.
            mPendingShareEvent = shareEvent
            presenter.sharePosts(postsInfo.invi_id)
        } else if (eventPagerType == 7) {
            if (mCurSelectedItemPosition == -1) return
            val postsInfo = getPostsAdapter().getItem(mCurSelectedItemPosition)
            shareEvent.postsItemPosition = mCurSelectedItemPosition
            shareEvent.postsItemData = postsInfo
            mPendingShareEvent = shareEvent
            presenter.sharePosts(postsInfo!!.invi_id)
        }
    }

    /**
     * Example: the stored post has share_num 4, so it becomes 5, and the stored index is redrawn.
     */
    override fun onShareComplete() {
        if (mPendingShareEvent != null) {
            val index = mPendingShareEvent!!.postsItemPosition
            val postsInfo = mPendingShareEvent!!.postsItemData

            if (null != postsInfo) {
                postsInfo.share_num = postsInfo.share_num.plus(1)
            }

            getPostsAdapter().refreshNotifyItemChanged(index)
        }
    }

    /**
     * 发帖成功后通知刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageDataChange(sendTopicEvent: SendTopicEvent) {
        // An event that carries a post is inserted locally without a reload. Without one, the
        // first page is reloaded unless noRefresh is set.
        if (sendTopicEvent.entity != null) {
            val dataSize = getPostsAdapter().data.size

            //新帖插入到置顶内容之后，没有找到时插入到开头
            var insertIndex = 0
            // Example: for rows [top, top, normal] the loop stops at index 2, so the new post goes
            // right after the pinned rows.
            for (index in 0 until dataSize) {
                if (!getPostsAdapter().data[index].isTopContent()) {
                    insertIndex = index
                    break
                }
            }
            getPostsAdapter().addData(insertIndex, sendTopicEvent.entity!!)
            // The list only scrolls when the post landed at the very top, so a user reading
            // further down keeps their place.
            if (insertIndex == 0) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0)
                }
            }

            return
        }
        if (!sendTopicEvent.noRefresh) {
            presenter.loadFirstPage()
        }
    }

    /**
     * 删除帖子刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(deletePostsEvent: DeletePostsEvent) {
        // The fast path also resets the selection to -1, so later callbacks cannot write into
        // whichever row moved into the removed slot.
        val topicId = deletePostsEvent.deletePostsId
        // If the selected row has the deleted id it is removed directly. Otherwise the whole
        // list is searched.
        if (mCurSelectedItemPosition != -1 &&
            getPostsAdapter().getItem(mCurSelectedItemPosition)?.invi_id == topicId) {
            getPostsAdapter().remove(mCurSelectedItemPosition)
            mCurSelectedItemPosition = -1
        } else {
            val readyForRefresh = getPostsAdapter().data
            // Walking backwards means each removal only shifts rows that have already been
            // checked, so every row with the id is removed.
            for (index in readyForRefresh.indices.reversed()) {
                if (readyForRefresh[index].invi_id == topicId) {
                    getPostsAdapter().remove(index)
                }
            }
        }
    }

    override fun onSharePopupShown() {
    }

    //endregion

    //region 分享到聊天
    override fun onShareActionTriggered() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareToChat(shareToChatEvent: ShareToChatEvent) {
        // Nothing happens without share info. On confirm, a chat card built by
        // buildChatCardJson(2, …) is sent to the user named in the info.
        val shareToChatInfo = shareToChatEvent.shareToChatInfo
        shareToChatInfo?.let {
            UmengVendorMgr.showShareToChatDialog(activity, shareToChatInfo,
                object : IShareToChatAction {
                    override fun onConfirm() {
                        val nickName = shareToChatInfo.userInfo?.nickname!!
                        val target = shareToChatInfo.userInfo?.userId!!
                        presenter.sendToChat(target, nickName,
                            buildChatCardJson(2, shareToChatInfo))
                    }

                    override fun cancel() {
                    }
                })
        }
    }
    //endregion

    override fun onSharePopupDismissed() {
    }

    companion object

}
