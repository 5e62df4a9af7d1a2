/*
 * Shows a refreshable list of posts and user entries whose query carries the current user id and a
 * game id read from shared preferences. Adapter clicks save a list position or data id in fields
 * and then call the presenter. The presenter answers through the view callbacks here, which use
 * those saved fields to change one row or remove it. Main-thread EventBus handlers react to
 * changes made elsewhere by patching rows or reloading the first page. So each saved field must be
 * set before its presenter call, and most of them are reset to -1 or empty once their callback has
 * used them.
 */
package com.torvelia.content.fragment

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.adapter.reuse.IShowMoreClickListener
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.confirmDeletePosts
import com.torvelia.base.event.FollowContentChangeEvent
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.DetailPagerShieldEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.event.bean.FollowsChangeEvent
import com.torvelia.base.event.bean.GameChangeEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.indicator.RecommentFollowQuery
import com.torvelia.base.openSendPageFor
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.shareRaiderToChat
import com.torvelia.content.R
import com.torvelia.content.adapter.RecommendFollowAdapter
import com.torvelia.content.presenter.FollowPresenter
import com.torvelia.content.view.IFollowView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.RecomContentEntity
import com.torvelia.data.model.bean.content.ChatContentCard
import com.torvelia.data.model.share.ShareToChatInfo
import com.torvelia.vendor.UmengVendorMgr
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter and adapter classes are given by these annotations, and the route path lets this
 * fragment be opened by path.
 */
@Presenter(FollowPresenter::class)
@Adapter(RecommendFollowAdapter::class)
@Route(path = "/content/fragment/recomfollow")
class RecommendFollowContentFragment : JBaseRefreshFragment<IFollowView, FollowPresenter>(), IFollowView {
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> = recyclerAdapter
    override fun getQueryIndicator(): QueryIndicator = getQuery()

    //是否关注
    private var followState = false
    /**
     * Kept so that later follow-state and login events can rewrite the empty-page texts after the
     * base class hands the operator over.
     */
    private var emptyOperator: JAdapterEmptyOperator? = null
    /**
     * Set by onEventShare and read in onShareComplete, which adds one to the share count of the
     * item stored in it.
     */
    private var pendingShareEvent: ShareEvent? = null
    /**
     * One slot shared by the praise, toggle and shield flows; whichever presenter callback comes
     * first (share success, share failure or popup shown) uses it and then clears it.
     */
    private var pendingDataId = ""
    //当前点击的 post 位置(用于 查找 更新 列表中)
    private var postsItemPosition = -1
    /**
     * Both indices start at -1 and are set together by a follow click; showFollowCount acts only
     * while both are above -1.
     */
    private var followGroupPosition = -1
    private var followChildPosition = -1

    // 点击 被分享 Item 的位置
    private var shareItemPosition = -1

    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        // The presenter is attached here only when checkLogin() is false.
        if (!UserInfoMgr.checkLogin()) {
            presenter?.attachView(this)
        }
        // The query is filled before the base class loads anything, so the first request already
        // carries uid and game_id.
        getQuery().uid = UserInfoMgr.uid
        val gameId = SPUtils.getInstance().getString("game_id")
        getQuery().game_id = gameId
    }

    fun getQuery(): RecommentFollowQuery {
        // A plain `as` cast, so it throws ClassCastException if the base query indicator is not a
        // RecommentFollowQuery.
        return super.getQueryIndicator() as RecommentFollowQuery
    }

    override fun initContent() {
    }

    override fun onViewClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_follow_content
    }


    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        super.setEmptyOperator(empty)
        this.emptyOperator = empty
        empty.setEmptyImage(R.drawable.empty_follow)
        setupEmptyView(empty)
        // The retry button runs inside runIfLoggedIn and, when that runs the block, opens the
        // users page.
        empty.setRetryClickListener {
            runIfLoggedIn {
                navigate("/content/good/users/activity")
            }
        }
    }

    //更新空布局页面
    fun setupEmptyView(emptyOperator: JAdapterEmptyOperator?) {
        // Picks one of three text sets: logged out; logged in and followState true; logged in and
        // followState false. A null operator does nothing.
        if (emptyOperator != null) {
            if (!UserInfoMgr.checkLogin()) {
                emptyOperator.setRetryText("注册/登录")
                emptyOperator.setEmptyHighDesc("还没有收到关注内容")
                emptyOperator.setEmptyDesc("您关注的小伙伴发布的内容\n，都会显示在这里")
            } else {
                if (followState) {
                    emptyOperator.setRetryText("去看看")
                    emptyOperator.setEmptyHighDesc("您关注的小伙伴还未发布内容")
                    emptyOperator.setEmptyDesc("去看看其他小伙伴吧")
                } else {
                    emptyOperator.setRetryText("去看看")
                    emptyOperator.setEmptyHighDesc("您还没有关注的伙伴")
                    emptyOperator.setEmptyDesc("关注感兴趣的人，可以看TA\n发布的内容")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCommentCountChange(event: CommentEvent) {
        // Passes the last clicked post position, which is -1 if no post has been clicked since the
        // last delete.
        presenter.updatePostsCommentCount(event, postsItemPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShare(shareEvent: ShareEvent) {
        val pagerType = shareEvent.sharePagerType

        // Only share events tagged with this list's pager type carry a position and item; the
        // count is bumped later in onShareComplete, once the presenter reports success.
        if (pagerType == presenter.getPageType()) {
            val itemPosition = shareEvent.postsItemPosition
            val itemData = shareEvent.postsItemData
            if (itemPosition != -1 && itemData != null) {
                pendingShareEvent = shareEvent
                presenter.sharePosts(itemData.invi_id)
            }
        } else if (pagerType == 7) {
            if (postsItemPosition != -1) {
                val item = recyclerAdapter.getItem(postsItemPosition)
                if (item is RecomContentEntity) {
                    // A row with no inv_data leaves the whole handler at once, and nothing is
                    // shared.
                    val inv = item.inv_data ?: return
                    shareEvent.postsItemPosition = postsItemPosition
                    shareEvent.postsItemData = inv
                    pendingShareEvent = shareEvent
                    presenter.sharePosts(inv.invi_id)
                }
            }
        } else if (pagerType == 1) {
            // Here the count is raised at once, without the presenter. Example: a matching row
            // with share_num 4 becomes 5, then the whole list is redrawn.
            val data = recyclerAdapter.data
            val itemData = shareEvent.postsItemData
            if (itemData != null) {
                for (datum in data) {
                    val datumInv = datum.inv_data ?: continue
                    if (datumInv.invi_id == itemData.invi_id) {
                        val oldNum = datumInv.share_num
                        datumInv.share_num = oldNum + 1
                        break
                    }
                }
                recyclerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onShareComplete() {
        if (pendingShareEvent != null) {
            // The position and item come from the stored event, so the row is redrawn even when
            // the item is null and its count is left unchanged.
            val position = pendingShareEvent!!.postsItemPosition
            val item = pendingShareEvent!!.postsItemData
            if (item != null)
                item.share_num = item.share_num + 1
            recyclerAdapter.refreshNotifyItemChanged(position)
        }
    }

    val recyclerAdapter: RecommendFollowAdapter
        get() {
            // Each read of this property sets the page type again and installs new listener
            // objects on the same base adapter before returning it.
            val adapter = super.getRefreshAdapter() as RecommendFollowAdapter
            adapter.sharePagerType = getPresenter().getPageType()
            adapter.setListener(object : RecommendFollowAdapter.OnListClickListener {
                override fun onUserFollowChanged(userId: String, followState: Int, groupPosition: Int, childPosition: Int) {
                    followGroupPosition = groupPosition
                    followChildPosition = childPosition
                    // The requested state is the reverse of the current one. Example: followState
                    // 1 sends "0" and the old state "1"; any other value sends "1".
                    getPresenter().changeFollow(activity!!, userId, if (followState == 1) "0" else "1", followState.toString())
                }

                override fun onUnpraise(dataId: String) {
                    pendingDataId = dataId
                    // The id is saved before the request so that onShareSuccess can toggle the
                    // praise mark on that row when the presenter reports back.
                    getPresenter().praisePost(activity!!, dataId, "", "0")
                }

                override fun onPraise(dataId: String) {
                    pendingDataId = dataId
                    getPresenter().praisePost(activity!!, dataId, "", "1")
                }

                override fun onItemClick(position: Int, operateId: String) {
                    // Keeps the tapped position so that comment, share and delete events for the
                    // opened post can find its row.
                    postsItemPosition = position
                }
            })

            adapter.setShowMoreListener(object : IShowMoreClickListener {
                override fun onShowMoreClick(raider: Raider, postId: Long, currentItemPosition: Int, showDelete: Boolean) {
                    // Saved before the popup opens, because collect and share-to-chat answers come
                    // back later and only this index ties them to the row.
                    shareItemPosition = currentItemPosition
                    val entity = adapter.getItem(currentItemPosition)
                    UmengVendorMgr.showRaiderActionPopup(activity!!, raider, postId, showDelete, object : ISharePopupItemActionAdapter() {
                        override fun onCollect(fromType: Int, collectionState: Int) {
                            // `art_id!!` throws if the raider has no article id.
                            getPresenter().collect(activity!!, fromType, raider.art_id!!, collectionState)
                        }

                        override fun onToggle(isChecked: Boolean) {
                            pendingDataId = raider.art_id!!
                            getPresenter().share(pendingDataId, postId, isChecked)
                        }

                        override fun onReport() {
                        }

                        override fun delete() {
                            activity?.let {
                                // The delete is confirmed on inv_data, which may be null. Removing
                                // the row happens later, in updatePostsItem, when the delete event
                                // arrives.
                                confirmDeletePosts(it, entity?.inv_data) { postsId -> getPresenter().deletePosts(postsId = postsId) }
                            }
                        }

                        override fun onShareToChat() {
                            shareRaiderToChat(postId, raider)
                        }

                        override fun onEdit() {
                            entity?.inv_data?.let { openSendPageFor(it) }
                        }
                    })
                }
            })
            return adapter
        }


    override fun setFollowState(state: Boolean) {
        // Saving the state before rebuilding the empty view lets the logged-in texts follow the
        // new value.
        followState = state
        setupEmptyView(emptyOperator)
    }

    override fun showFollowCount(count: Int) {
        if (followGroupPosition > -1 && followChildPosition > -1) {
            recyclerAdapter.updateGoodUserFollowStatus(followGroupPosition, followChildPosition, count)
            // Both indices are reset, so one follow click updates its row at most once.
            followGroupPosition = -1
            followChildPosition = -1
        }
    }

    override fun onShareFailed() {
        if (!TextUtils.isEmpty(pendingDataId)) {
            // On failure the row with the pending id is removed from the list, and the slot is
            // cleared.
            recyclerAdapter.removeByDataId(pendingDataId)
            pendingDataId = ""
        }
    }

    override fun onShareSuccess() {
        if (!TextUtils.isEmpty(pendingDataId)) {
            recyclerAdapter.togglePraise(pendingDataId)
            pendingDataId = ""
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPraiseChange(d: PraiseTopicEvent) {
        // Any event type except 2 flips the praise mark of the row with that id.
        if (d.type != 2) {
            recyclerAdapter.togglePraise(d.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        when (d.eventType) {
            // Both event types redo the empty texts and reload page one; every other type is
            // ignored.
            1 -> {
                setupEmptyView(emptyOperator)
                getPresenter().loadFirstPage()
            }
            16 -> {
                setupEmptyView(emptyOperator)
                getPresenter().loadFirstPage()
            }
            else -> {
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameChannelChange(d: GameChangeEvent) {
        // The game id is read again from preferences before reloading, so page one uses the new
        // channel.
        val gameId = SPUtils.getInstance().getString("game_id")
        getQuery().game_id = gameId
        getPresenter().loadFirstPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowsChangeEvent(d: FollowsChangeEvent) {
        getPresenter().loadFirstPage()
    }


    /**
     * 更新被删除的 Post 数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(event: DeletePostsEvent) {
        val deletePostsId = event.deletePostsId
        //如果 positionItem 为-1 则从 列表中查找 data 进行校验
        if (postsItemPosition == -1) {
            val itemData = recyclerAdapter.data
            for ((i, it) in itemData.withIndex()) {
                val dataId = it?.inv_data?.invi_id
                if (dataId == deletePostsId) {
                    recyclerAdapter.remove(i)
                    break
                }
            }
        } else {
            val item = recyclerAdapter.getItem(postsItemPosition)
            val dataId = item?.inv_data?.invi_id
            // The saved position is checked first and the list is searched only if its id differs.
            // Example: saved position 3 holds id B while the event deletes A at 5, so row 5 is
            // removed.
            if (dataId == deletePostsId) {
                recyclerAdapter.remove(postsItemPosition)
            } else {
                val index = recyclerAdapter.data.indexOfFirst { it?.inv_data?.invi_id == deletePostsId }
                if (index != -1) recyclerAdapter.remove(index)
            }
            // Both saved positions are cleared after every delete handled in this branch, because
            // the indices move once a row is removed.
            postsItemPosition = -1
            shareItemPosition = -1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowStateChange(followChangeEvent: FollowChangeEvent) {
        if (!TextUtils.isEmpty(followChangeEvent.userId)) {
            // Integer.parseInt throws NumberFormatException if followState is not numeric.
            recyclerAdapter.updateUserFollowStatus(followChangeEvent.userId, Integer.parseInt(followChangeEvent.followState))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowContentChangeEvent(event: FollowContentChangeEvent) {
        getPresenter().loadFirstPage()
    }


    override fun onShareCollected(data: CollectionEntity) {
        if (shareItemPosition != -1) {
            // A plain index into the data, so a stale shareItemPosition past the end of the list
            // throws.
            val entity = recyclerAdapter.data[shareItemPosition]
            when (entity.itemType) {
                1 -> {
                    // Rows of type 1 store the flag as text on art_data, rows of type 2 store it
                    // unchanged on inv_data; other types are left alone.
                    entity.art_data?.is_collection = data.is_collection.toString()
                }
                2 -> {
                    entity.inv_data?.is_collection = data.is_collection
                }
            }
        }
    }

    override fun onSharePopupShown() {
        if (!TextUtils.isEmpty(pendingDataId)) {
            // Removes the row with the pending id, then clears the slot so a second call does
            // nothing.
            recyclerAdapter.removeByDataId(pendingDataId)
            pendingDataId = ""
        }
    }

    override fun onSharePopupDismissed() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDetailPagerShield(event: DetailPagerShieldEvent) {
        // A shield event puts its id in the pending slot and reuses the removal path above.
        pendingDataId = event.shieldId
        onSharePopupShown()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareToChat(shareToChatEvent: ShareToChatEvent) {
        val shareInfo = shareToChatEvent.shareToChatInfo
        if (shareInfo != null) {
            // Only share-to-chat requests tagged with this list's page type open the dialog.
            if (shareInfo.sharePagerType == getPresenter().getPageType()) {
                UmengVendorMgr.showShareToChatDialog(activity, shareInfo, object : IShareToChatAction {
                    override fun onConfirm() {
                        // Both the nickname and the user id are forced non-null here, so a missing
                        // userInfo throws on confirm.
                        val nickname = shareInfo.userInfo?.nickname!!
                        getPresenter().sendToChat(shareInfo.userInfo?.userId!!, nickname, shareToChatContent(shareInfo))
                    }

                    override fun cancel() {

                    }

                })
            }
        }
    }

    override fun onShareActionTriggered() {
    }

    //返回分享到聊天界面的分享卡片json
    private fun shareToChatContent(info: ShareToChatInfo): String {
        val chatContentCards = ChatContentCard()
        // The card is built from the row the popup opened on, chosen by its item type and whether
        // that type's data is present.
        if (shareItemPosition != -1) {
            val entity = recyclerAdapter.data[shareItemPosition]
            when (entity.itemType) {
                1 -> {
                    if (entity.art_data != null) {
                        return buildChatCardJson(1, info)
                    }
                }
                2 -> {
                    if (entity.inv_data != null) {
                        return buildChatCardJson(2, info)
                    }
                }
            }
        }
        // Used when no row was saved, or the row lacks data for its type: the JSON is an array
        // holding one empty ChatContentCard.
        return Gson().toJson(arrayListOf(chatContentCards))
    }

    companion object
}
