/*
 * Shows the signed-in user's own posts in a refreshable list, with a game filter whose choice is
 * written into the query indicator before each first-page reload. Clicks on a row's children
 * either call presenter methods (praise, collect, delete, share count, chat send), retry or cancel
 * a locally pending upload, or open the detail page or share popup. The clicked row's index is
 * kept in selectedPosition, and presenter callbacks and EventBus events use it later to patch or
 * remove that row. Share results use pendingShareEvent, set by onEventShare, to find the row whose
 * share count to raise.
 */
package com.torvelia.jihe.ucenter.activity

import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.confirmDeletePosts
import com.torvelia.base.event.RefreshMyPostEvent
import com.torvelia.base.event.UploadPostErrorEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.PraiseEvent
import com.torvelia.base.event.bean.SendTopicEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.openSendPageFor
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.shareRaiderToChat
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.popup.MorePopupWindow
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.db.post.PostDBTools
import com.torvelia.data.db.post.SendPostRunnable
import com.torvelia.data.db.post.UploadDataRunable
import com.torvelia.data.db.post.UploadPostManager
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.MyPostIndicator
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.community.CommunityHomeHead
import com.torvelia.jihe.ucenter.adapter.MyPostAdapter
import com.torvelia.jihe.ucenter.presenter.MyPostPresenter
import com.torvelia.jihe.ucenter.view.IPostView
import com.torvelia.vendor.UmengVendorMgr
import com.galmetec.resources.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ucenter/activity/my_post_activity")
@Presenter(MyPostPresenter::class)
@Adapter(MyPostAdapter::class)
class MyPostActivity : JBaseRefreshActivity<IPostView, MyPostPresenter>(), IPostView {
    /**
     * One alpha value used both for the popup's dimming and for dimming the activity just before
     * the popup is shown.
     */
    private val dimAlpha = 0.6f
    /**
     * Index of the last clicked row in the adapter data; -1 means no row has been clicked yet, and
     * every reader checks for that.
     */
    private var selectedPosition = -1
    private var gameTextView: TextView? = null
    private var gameListContainer: View? = null
    private var popupWindow: MorePopupWindow? = null
    /**
     * Game filter sent as game_id; an empty string is what the popup's first entry ("all games")
     * sets.
     */
    private var gameId: String = ""
    private var pendingShareEvent: ShareEvent? = null

    /**
     * Assumes the base class created a MyPostIndicator; any other type makes this cast throw.
     */
    override fun getQueryIndicator(): MyPostIndicator = super.getQueryIndicator() as MyPostIndicator

    /**
     * Fills the query before the first load: the current user's uid and, at that point, the
     * initial empty game filter.
     */
    override fun injectRouteParams() {
        super.injectRouteParams()
        getQueryIndicator().uid = (UserInfoMgr.uid)
        getQueryIndicator().game_id = gameId
    }

    override fun getLayoutId(): Int = R.layout.activity_my_post

    override fun onViewClick(v: View) {

    }

    override fun isEventBusEnabled() = true

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_post)
        empty.setEmptyDesc("你还没发布过帖子")
    }

    /**
     * Builds the popup labels with "all games" at index 0, so each game sits one slot later. With
     * two games, items has 3 entries, and picking position 2 selects gameList[1].
     */
    override fun showCommunityGames(gameList: List<CommunityHomeHead.CommunityGameInfo>) {
        gameListContainer?.visibility = if (gameList.isEmpty()) View.GONE else View.VISIBLE
        val items = arrayOfNulls<String>(gameList.size + 1)
        items[0] = "全部游戏"
        gameList.forEachIndexed { index, info ->
            items[index + 1] = info.title
        }
        // The listener is replaced on each call, but clicks do nothing while the list is empty.
        gameTextView?.setOnClickListener { view ->
            if (gameList.isNotEmpty()) {
                // The popup is built lazily on the first click and reused afterwards, keeping the
                // items and list captured at that time.
                if (popupWindow == null) {
                    popupWindow = MorePopupWindow.Builder(view, dimAlpha)
                        .setDividersEnabled(false)
                        .setSelectedTextColor(R.color.popup_selected_text_color)
                        .setItemClickListener { _, position ->
                            gameId = if (position == 0) "" else gameList[position - 1].gameId
                            gameTextView?.text = items[position]
                            loadPosts()
                        }.build()
                    popupWindow!!.addItems(items.toList())
                }
                PopupUtils.setActivityAlpha(this@MyPostActivity, dimAlpha)
                popupWindow!!.showAtGravity(Gravity.CENTER, ConvertUtils.dp2px(8f), ConvertUtils.dp2px(12f))
            }
        }
    }

    /**
     * Same query setup as injectRouteParams, then reloads from the first page.
     */
    private fun loadPosts() {
        getQueryIndicator().uid = (UserInfoMgr.uid)
        getQueryIndicator().game_id = gameId
        getPresenter().loadFirstPage()
    }

    /**
     * Binds the pinned header, starts the label at "all games" and hides the divider. It also
     * turns off change animations, so notifyItemChanged rebinds a row without the RecyclerView
     * cross-fade.
     */
    override fun initContent() {
        findViewById<TextView>(R.id.tv_header_pin_show_title).text = "当前选择"
        gameTextView = findViewById(R.id.tv_header_pin_show_content)
        gameListContainer = findViewById(R.id.header_game_select_layout)
        gameTextView?.text = "全部游戏"
        findViewById<View>(R.id.header_top_divide_line).visibility = View.GONE
        (getRecyclerView().itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false;
    }

    /**
     * Installs the only child-click handler. Which branch runs depends on the clicked view's id,
     * and each branch reads the row item at the clicked position.
     */
    override fun onDataReady() {
        getRefreshAdapter().onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as InvDataEntity
            // Recorded on every child click; like, collect and share-type-7 results are applied
            // to this row, and delete checks it first. It is never reset to -1 once set.
            selectedPosition = position
            if (view.id == R.id.tv_praise) { //点赞
                // Sends "0" to withdraw a praise the row already has and "1" to add one. The row's
                // count is updated later in showLikeCount.
                runIfLoggedIn {
                    getPresenter().replyInvite(
                        this@MyPostActivity,
                        item.invi_id,
                        "",
                        if (item.isPraise()) "0" else "1"
                    )
                }
            } else if (view.id == R.id.post_content_layout) {//帖子详情
                // Only rows whose localId is empty or lacks the "localId" marker open the detail
                // page, so posts still pending locally stay on the list.
                if (TextUtils.isEmpty(item.localId)
                    || !item.localId.contains("localId")
                ) {
                    ARouter.getInstance().build("/community/postsdetail/activity")
                        .withString("posts_id_detail", item.invi_id)
                        .navigation()
                }
            } else if (view.id == R.id.tv_upload_retry) {
                // Retry: resets the stored post state to 0, then strips the marker to get the
                // numeric key. For example, "localId12" becomes 12. A non-numeric remainder makes
                // toInt throw.
                PostDBTools.getInstance().updatePostState(item.localId, 0)
                val onlyId = item.localId.replace("localId", "")
                val localUploadEntityList = PostDBTools.getInstance().loadUploads(onlyId.toInt(), 0)
                // If pending uploads exist, only the last is flagged to send the post after it
                // finishes, so the post goes out once after all uploads. Every upload is queued
                // and then started.
                if (localUploadEntityList != null && localUploadEntityList.size > 0) {
                    localUploadEntityList[localUploadEntityList.size - 1].sendAfterUpload = true
                    for (uploadEntity in localUploadEntityList) {
                        UploadPostManager.getInstance().addTask(UploadDataRunable(uploadEntity))
                    }
                    UploadPostManager.getInstance().startUpload()
                } else {
                    // With no pending uploads, the post itself is queued for sending. No
                    // startUpload call is made on this path.
                    val entity = PostDBTools.getInstance().loadPostById(item.localId)
                    if (entity != null) {
                        UploadPostManager.getInstance().addTask(SendPostRunnable(entity))
                    }
                }
                // Resets the row's upload state to 0 and redraws that row.
                item.uploadState = 0
                adapter.notifyItemChanged(position)
            } else if (view.id == R.id.tv_upload_cancel) {
                // Cancel asks for confirmation first. Only the second button deletes the stored
                // post and removes the row at the captured position.
                DialogUtils.showTitledDialog(
                    this@MyPostActivity,
                    "",
                    "确定要取消发布吗？",
                    "关闭",
                    "取消发布",
                    null,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            PostDBTools.getInstance().deletePost(item.localId)
                            adapter.remove(position)
                        }
                    })
            } else if (view.id == R.id.iv_share && (TextUtils.isEmpty(item.localId)
                    || !item.localId.contains("localId"))
            ) {//分享
                // Share popup is offered only for rows without the local marker, using a Raider
                // built from the row.
                val raider = buildRaider(item)

                UmengVendorMgr.showRaiderActionPopup(
                    this,
                    raider,
                    1L, true,
                    object : ISharePopupItemActionAdapter() {
                        override fun onCollect(fromType: Int, collectionState: Int) {//收藏
                            // The collection result comes back through onShareCollected, which
                            // writes it into the row at selectedPosition.
                            getPresenter().collect(
                                this@MyPostActivity,
                                fromType,
                                raider.art_id!!,
                                collectionState
                            )

                        }

                        override fun delete() {//删除
                            // After confirmation, the id handed back is passed to shareGamePosts,
                            // which asks the presenter to delete that post.
                            confirmDeletePosts(this@MyPostActivity, item) {
                                shareGamePosts(
                                    it
                                )
                            }
                        }

                        override fun onEdit() {
                            openSendPageFor(item)
                        }

                        override fun onShareToChat() {
                            shareRaiderToChat(1L,raider)
                        }
                    })
            }
        }
    }

    /**
     * Only forwards the id to the presenter's deletePosts. Nothing is removed from the list here.
     */
    private fun shareGamePosts(id: String) {
        getPresenter().deletePosts(postsId = id)
    }

    override fun onShareActionTriggered() {
        //nothing needs to do here
    }

    /**
     * Copies the row's author, share and chat-share data into a new Raider. It also stores this
     * page's type and the collection flag as a string.
     */
    private fun buildRaider(item: InvDataEntity): Raider {
        val raider = Raider()
        raider.art_id = item.invi_id
        raider.user_id = item.user_id
        raider.nickname = item.nickname
        raider.head = item.user_head
        raider.share_info = item.share_info
        raider.sharePagerType = getPresenter().getPageType()
        raider.is_collection = item.is_collection.toString()
        raider.createReportInfo(5)
        raider.shareChatInfo = item.shareToChatInfo
        return raider
    }


    /**
     * Applies a praise result to the selected row if that index is still within the data. is_point
     * is set first, and then the count moves with the new state: a praised row at 4 becomes 5, and
     * an unpraised row at 4 becomes 3.
     */
    override fun showLikeCount(praise: Int) {
        if (selectedPosition != -1 && selectedPosition < getRefreshAdapter().data.size) {
            val entity = getRefreshAdapter().data[selectedPosition] as InvDataEntity
            entity.is_point = praise
            if (entity.isPraise()) {
                entity.point_praise++
            } else {
                entity.point_praise--
            }
            getRefreshAdapter().refreshNotifyItemChanged(selectedPosition)
        }
    }

    /**
     * Same bounds check as showLikeCount; only the collection flag is copied into the row.
     */
    override fun onShareCollected(data: CollectionEntity) {
        if (selectedPosition != -1 && selectedPosition < getRefreshAdapter().data.size) {
            (getRefreshAdapter().data[selectedPosition] as InvDataEntity).is_collection =
                data.is_collection
        }
    }

    override fun onSharePopupShown() {}

    override fun onSharePopupDismissed() {}

    /**
     * Adds one to the share count of the row saved in pendingShareEvent and redraws that position.
     * It does nothing until onEventShare has stored an event.
     */
    override fun onShareComplete() {
        pendingShareEvent?.let { event ->
            val position = event.postsItemPosition
            val data = event.postsItemData
            if (data?.share_num != null) {
                data.share_num = data.share_num + 1
            }
            getRefreshAdapter().refreshNotifyItemChanged(position)
        }
    }

    /**
     * Each access writes the presenter's page type into the adapter before returning it.
     */
    override fun getRefreshAdapter(): MyPostAdapter {
        val adapter = super.getRefreshAdapter() as MyPostAdapter
        adapter.sharePagerType = presenter.getPageType()
        return adapter
    }

    //点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseChange(event: PraiseEvent) {
        // Sends the event's praise state down the same path as the presenter's result, so the row
        // at selectedPosition is updated.
        val praise = event.is_praise
        showLikeCount(praise)
    }

    //分享
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShare(shareEvent: ShareEvent) {
        // The value read here is the event's page type, despite the local name. Events for this
        // page carry their own row, while type 7 takes the row from selectedPosition. Any other
        // type is ignored.
        val pageSize = shareEvent.sharePagerType
        if (pageSize == presenter.getPageType()) {
            val position = shareEvent.postsItemPosition
            val data = shareEvent.postsItemData
            // A position of -1 or a missing item means the event names no row, so it is skipped.
            if (position != -1 && data != null) {
                // Kept so onShareComplete can bump share_num on the row this event refers to.
                pendingShareEvent = shareEvent
                presenter.shareMessage(data.invi_id)
            }
        } else if (pageSize == 7) {
            if (selectedPosition != -1) {
                // Fills the event with the selected row so onShareComplete can find it. A null
                // item at that index makes the !! below throw.
                val item = getRefreshAdapter().getItem(selectedPosition)
                shareEvent.postsItemPosition = selectedPosition
                shareEvent.postsItemData = item
                pendingShareEvent = shareEvent
                presenter.shareMessage(item!!.invi_id)
            }
        }
    }

    //删除帖子
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(event: DeletePostsEvent) {
        val deletePostsId = event.deletePostsId
        // With a selected row whose id matches, only that row is removed; otherwise every row is
        // checked by id.
        if (selectedPosition != -1) {
            val item = getRefreshAdapter().getItem(selectedPosition)
            if (item?.invi_id == deletePostsId) {
                getRefreshAdapter().remove(selectedPosition)
                return
            }
        }
        // Iterates over a copy so rows can be removed from the adapter during the loop. Every row
        // with the matching id is removed.
        getRefreshAdapter().data.toList().forEach {
            if (it.invi_id == deletePostsId) {
                getRefreshAdapter().remove(it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareToChat(shareToChatEvent: ShareToChatEvent) {
        val shareToChatInfo = shareToChatEvent.shareToChatInfo
        // Only reacts to chat-share info tagged with this page's type.
        if (shareToChatInfo != null && shareToChatInfo.sharePagerType == getPresenter().getPageType()) {
            UmengVendorMgr.showShareToChatDialog(
                this@MyPostActivity,
                shareToChatInfo,
                object : IShareToChatAction {
                    override fun cancel() {

                    }

                    override fun onConfirm() {
                        // Confirm sends the chat card to the target user. A missing userInfo,
                        // nickname or userId makes the !! operators throw.
                        val nickname = shareToChatInfo.userInfo?.nickname!!
                        getPresenter().sendToChat(
                            shareToChatInfo.userInfo?.userId!!,
                            nickname, buildChatCardJson(2, shareToChatInfo)
                        )
                    }
                })
        }
    }

    // 刷新我的帖子
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPostDataChange(d: RefreshMyPostEvent) {
        // Reloads page one with the current uid and game filter.
        loadPosts()
    }

    //发帖上传失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUploadPostErrorDataChange(d: UploadPostErrorEvent) {
        // Passes the failed post's local id to the adapter's markUploadedByLocalId.
        getRefreshAdapter().markUploadedByLocalId(d.loadId)
    }

    //发帖后刷新，noRefresh 时不刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPostChangeDataChange(d: SendTopicEvent) {
        // Reloads page one unless the event sets noRefresh.
        if (!d.noRefresh) {
            loadPosts()
        }
    }
}
