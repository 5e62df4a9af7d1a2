/*
 * Shows one game's posts as a list inside a parent PlayingCommunityFragment, and passes this
 * list's scroll distance up to the parent so it can move its header. Route arguments injected
 * before the views exist set the query's game id and order and the pixel sizes of a blank header
 * spacer and a bottom footer; onViewReused reads the same values from shared preferences instead.
 * Item clicks record selectedPosition, and presenter callbacks and EventBus events then patch the
 * row at that index. Praise and follow changes that arrive by event are held in pending flags and
 * applied in onResume. After each first page loads, the footer is resized from accumulatedOffset
 * and scrollFootOffset.
 */
package com.torvelia.jihe.community.fragment

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.confirmDeletePosts
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.event.ChangeNeedScrollEvent
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.DetailPagerShieldEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.event.bean.GotoTopEvent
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
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.adapter.GamePostsItemAdapter
import com.torvelia.jihe.community.presenter.CommunityPlayingGameFragmentPresenter
import com.torvelia.jihe.community.view.ICommunityPlayingGameFragmentView
import com.torvelia.vendor.UmengVendorMgr

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The class also implements the parent's order listener and its own view interface, so the
 * presenter and the parent call back into the update methods below.
 */
@Route(path = "/community/fragment/playinggame")
@Presenter(CommunityPlayingGameFragmentPresenter::class)
@Adapter(GamePostsItemAdapter::class)
class PlayingCommunityGameFragment :
    JBaseRefreshFragment<ICommunityPlayingGameFragmentView, CommunityPlayingGameFragmentPresenter>(),
    PlayingCommunityFragment.OnOrderTypeChangedListener,
    ICommunityPlayingGameFragmentView {

    lateinit var headView: View

    lateinit var footView: View

    /**
     * Running sum of vertical scroll deltas from onScrolled, clamped at 0. scrollToTop resets it,
     * and scrollByDelta measures its distance from it.
     */
    var scrollOffset = 0

    /**
     * Changed only through updateFollowState. setRefreshState compares it with scrollFootOffset to
     * size the footer.
     */
    var accumulatedOffset = 0
        private set

    /**
     * Set by onEventPraiseChange when the event's status differs from the selected row's is_point,
     * and consumed in onResume.
     */
    private var praisePending = false

    private var pendingPraiseStatus = 0

    /**
     * Set by onEventFollowChanged when the event's state differs from the selected row's
     * follow_status, and consumed in onResume.
     */
    private var followPending = false

    private var pendingFollowStatus = 0

    /**
     * While false, onScrolled stops forwarding offsets to the parent. It turns true again when
     * scrolling goes idle, when the offset reaches 0, on ChangeNeedScrollEvent, or 100 ms after
     * setNeedScrollTrue.
     */
    var needScroll = true

    /**
     * Foot height minus 44dp. For example, "600" at 3x density gives 600 - 132 = 468 px.
     */
    var scrollFootOffset = 0
        private set

    private var pendingShareEvent: ShareEvent? = null

    /**
     * Height of the blank header spacer: the head height plus 15dp.
     */
    private var scrollHeadHeight = 0

    /**
     * Adapter index of the last clicked row, or -1 when there is none. It is reset to -1 only
     * after that row is removed on delete.
     */
    private var selectedPosition = -1

    /**
     * Falls back to "1" when the route supplies no game_id.
     */
    @Autowired(name = "game_id")
    @JvmField
    var gameId: String = "1"

    @Autowired(name = "order_type")
    @JvmField
    var order_type: Int = 1

    /**
     * Parsed with toInt in onBeforeViewCreated, so a non-numeric value throws
     * NumberFormatException there.
     */
    @Autowired(name = "scroll_head_height")
    @JvmField
    var scrollHeadHeightStr: String = "0"

    @Autowired(name = "scroll_foot_height")
    @JvmField
    var scrollFootHeightStr: String = "0"

    /**
     * Art id of a row waiting to be removed. It is set by onToggle or by DetailPagerShieldEvent
     * and consumed in onSharePopupShown.
     */
    private var pendingShieldId = ""

    /**
     * Returns the same adapter as getRecyclerAdapter, with page type and game id stamped on it
     * again.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return getRecyclerAdapter()
    }

    override fun getQueryIndicator(): QueryIndicator {
        return getCommunityIndicator()
    }

    override fun onViewClick(v: View) {
    }

    override fun onBeforeViewCreated() {
        // Injection has to run first, because every field read below comes from the route
        // arguments. A head height of "300" at 3x density becomes 300 + 45 = 345 px.
        ARouter.getInstance().inject(this)
        getCommunityIndicator().gameId = gameId
        scrollHeadHeight = scrollHeadHeightStr.toInt() + ConvertUtils.dp2px(15f)
        scrollFootOffset = scrollFootHeightStr.toInt() - ConvertUtils.dp2px(44f)
        getCommunityIndicator().orderType = order_type
        val parentFragment = parentFragment
        // Registering with the parent is what lets it call setOrderType2 on this fragment.
        if (parentFragment is PlayingCommunityFragment) {
            parentFragment.addOnOrderTypeChangedListener(this)
        }
    }

    /**
     * Each call writes the page type and gameId onto the adapter again, so a changed gameId
     * reaches the adapter the next time any code asks for it.
     */
    fun getRecyclerAdapter(): GamePostsItemAdapter {
        val adapter = super.getRefreshAdapter() as GamePostsItemAdapter
        adapter.sharePagerType = presenter.getPageType()
        adapter.gameId = gameId
        return adapter
    }

    override fun initContent() {
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The footer is inflated without a parent, so it gets explicit RecyclerView layout params
        // before it is added.
        footView = LayoutInflater.from(activity).inflate(R.layout.layout_community_empty, null)
        footView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        getRecyclerAdapter().addFooterView(footView)
        // Keeps up to 25 off-screen rows cached and tells the list that its own size does not
        // depend on its content.
        recyclerView.setItemViewCacheSize(25)
        recyclerView.setHasFixedSize(true)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When a scroll started with needScroll false comes to rest, forwarding to the
                // parent resumes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !needScroll) {
                    needScroll = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Negative deltas can push the sum below zero. For example, at 10 a scroll of dy
                // -30 gives -20, which is clamped to 0 and also re-enables needScroll.
                scrollOffset = scrollOffset + dy
                if (scrollOffset <= 0) {
                    scrollOffset = 0
                    needScroll = true
                }
                val parentFragment = parentFragment
                if (parentFragment is PlayingCommunityFragment) {
                    // getFootOffsetDefault is always 0, so the offset is forwarded only while the
                    // parent's current tab index is 0, and it is saved under that same index.
                    if (parentFragment.getCurrentTabIndex() == getFootOffsetDefault() && scrollOffset >= 0 && needScroll) {
                        parentFragment.scrollHeader(scrollOffset)
                        parentFragment.saveChildScrollDistance(getFootOffsetDefault(), scrollOffset)
                    }
                }
            }
        })
    }

    /**
     * Constant tab index used by onScrolled, both to compare with the parent's current tab and as
     * the key for the saved distance.
     */
    fun getFootOffsetDefault(): Int {
        return 0
    }

    /**
     * On reuse, the game id and the spacer and footer sizes come from the preference keys game_id,
     * scroll_head_height and scroll_foot_height, not from the route.
     */
    override fun onViewReused() {
        super.onViewReused()
        gameId = SPUtils.getInstance().getString("game_id")
        getCommunityIndicator().gameId = gameId
        scrollHeadHeight = SPUtils.getInstance().getInt("scroll_head_height") + ConvertUtils.dp2px(15f)
        scrollFootOffset = SPUtils.getInstance().getInt("scroll_foot_height") - ConvertUtils.dp2px(44f)
        // This needs setAdapter and initContent to have run already, or the lateinit views
        // throw.
        val headLayoutParams = headView.layoutParams
        if (headLayoutParams != null) {
            headLayoutParams.height = scrollHeadHeight
            headView.layoutParams = headLayoutParams
        }
        // The first page is requested before the footer shrinks. setRefreshState later sets the
        // real footer height in a posted runnable.
        getPresenter().loadFirstPage()
        val footLayoutParams = footView.layoutParams
        if (footLayoutParams != null) {
            // The footer shrinks to 2dp here. setRefreshState resizes it after the first page
            // loads.
            footLayoutParams.height = ConvertUtils.dp2px(2f)
            footView.layoutParams = footLayoutParams
            getRecyclerAdapter().setFooterView(footView)
        }
    }

    /**
     * smoothScrollBy takes a relative distance, so the target offset minus the current one is
     * passed. A target of 120.7 with scrollOffset 50 scrolls 70 px down, because toInt truncates.
     */
    fun scrollByDelta(offset: Float, needScroll: Boolean) {
        this.needScroll = needScroll
        recyclerView.smoothScrollBy(0, offset.toInt() - scrollOffset)
    }

    /**
     * Jumps to the first item and sets scrollOffset to 0 by hand. When called with false,
     * setNeedScrollTrue schedules forwarding to switch back on.
     */
    fun scrollToTop(needScroll: Boolean) {
        this.needScroll = needScroll
        recyclerView.scrollToPosition(0)
        scrollOffset = 0
        setNeedScrollTrue()
    }

    fun setNeedScrollTrue() {
        // Does nothing unless the list is at offset 0 and forwarding is off. In that case
        // needScroll becomes true after 100 ms.
        if (scrollOffset != 0 || needScroll) {
            return
        }
        recyclerView?.postDelayed(object : Runnable {
            override fun run() {
                needScroll = true
            }
        }, 100L)
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // The spacer view is created only once, sized to scrollHeadHeight. Later calls add the
        // existing view again.
        if (this::headView.isInitialized.not()) {
            // 顶部占位，高度与父页面的滚动头部一致
            headView = View(activity)
            headView.layoutParams =
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, scrollHeadHeight)
        }
        getRecyclerAdapter().addHeaderView(headView);
        // Keeps the header visible while the adapter shows its empty view.
        adapter.setHeaderAndEmpty(true)
    }

    /**
     * Lazy loading is off.
     */
    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    /**
     * Always reports that no load-more is in progress.
     */
    override fun isLoadingMore(): Boolean {
        return false
    }

    override fun setRefreshState(enable: Boolean, hasMore: Boolean) {
        super.setRefreshState(enable, hasMore)
        // The footer is adjusted only after the first page. The work is posted so it runs after
        // the list has applied the new data.
        if (getPresenter().getQueryIndicator().isFirstPage) {
            recyclerView.post(object : Runnable {
                override fun run() {
                    try {
                        val vt = accumulatedOffset
                        val roomPlayingDataSize = getRecyclerAdapter().data.size
                        // The footer's empty section is shown only when the adapter holds no rows.
                        if (roomPlayingDataSize <= 0) {
                            footView.findViewById<LinearLayout>(R.id.ll_empty)?.visibility =
                                View.VISIBLE
                        } else {
                            footView.findViewById<LinearLayout>(R.id.ll_empty)?.visibility =
                                View.GONE
                        }
                        // The footer fills the gap up to scrollFootOffset. For example, 468 - 100
                        // gives a 368 px footer. Once accumulatedOffset reaches 468, the footer
                        // drops to 2dp.
                        if (vt < scrollFootOffset) {
                            val layoutParams = footView.layoutParams
                            layoutParams.height = scrollFootOffset - vt
                            footView.layoutParams = layoutParams
                        } else {
                            val layoutParams = footView.layoutParams
                            layoutParams.height = ConvertUtils.dp2px(2f)
                            footView.layoutParams = layoutParams
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Pull-to-refresh is reported as disabled.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }


    override fun onDestroy() {
        // The adapter is destroyed before the base class tears the fragment down.
        getRecyclerAdapter().destroy()
        super.onDestroy()
    }

    override fun onFragmentReady() {
        // Child-view clicks are wired here, once the fragment is ready.
        getRecyclerAdapter().setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val entity = adapter.getItem(i) as InvDataEntity
                // The position is recorded before the branch, so presenter callbacks and events
                // that come later patch this row.
                selectedPosition = i;
                when (view.id) {
                    R.id.ll_praise -> {
                        runIfLoggedIn {
                            // Sends "0" to withdraw a praise the row already has, or "1" to add
                            // one. The result comes back through updateLikeCount.
                            presenter.recommendPosts(
                                activity!!,
                                entity.invi_id,
                                "",
                                if (entity.isPraise()) "0" else "1"
                            )
                        }
                    }
                    R.id.iv_more -> {
                        val raider = entity.toRaider()
                        // The popup gets a Raider copy of the row and whether the logged-in user
                        // wrote it. Its callbacks below act on that copy's art_id.
                        UmengVendorMgr.showRaiderActionPopup(
                            activity!!, raider, 1L, isOwnEntity(entity),
                            object : ISharePopupItemActionAdapter() {
                                override fun onReport() {

                                }

                                override fun onToggle(isChecked: Boolean) {
                                    // The id is kept so that onSharePopupShown can remove this row
                                    // afterwards.
                                    pendingShieldId = raider.art_id ?: ""
                                    presenter.share(
                                        raider.art_id!!,
                                        1, isChecked
                                    )
                                }

                                override fun onEdit() {
                                    // Opens the send page for this row's entity.
                                    openSendPageFor(entity)
                                }

                                override fun onShareToChat() {
                                    shareRaiderToChat(1, raider)
                                }

                                override fun onCollect(fromType: Int, collectionState: Int) {
                                    presenter.collect(
                                        activity!!,
                                        fromType, raider.art_id!!, collectionState
                                    )
                                }

                                override fun delete() {
                                    // The confirmation dialog is shown only while the fragment is
                                    // attached. Its callback passes the id to delete on to the
                                    // presenter.
                                    if (activity != null) {
                                        confirmDeletePosts(activity!!, entity) {
                                            presenter.deletePosts(postsId = it)
                                        }
                                    }
                                }
                            })
                    }
                    R.id.tv_follow -> { // 关注
                        runIfLoggedIn {
                            val user_id = entity.user_id
                            // The request is chosen from this entity's own follow_status.
                            if (entity.follow_status != 1)
                                likeTopic(user_id)
                            else
                                dislikeTopic(user_id)
                        }
                    }
                    R.id.ll_posts_content, R.id.tv_comment -> { // 帖子详情
                        // Opens the post detail screen with this row's invi_id.
                        ARouter.getInstance()
                            .build("/community/postsdetail/activity")
                            .withString("posts_id_detail", entity.invi_id)
                            .navigation()
                    }
                }
            }
        })
    }

    override fun onShareCollected(entity: CollectionEntity) {
        // Copies the collection flag onto the selected row. The adapter is not notified of the
        // change.
        if (selectedPosition != -1) {
            val entity1 = getRecyclerAdapter().data[selectedPosition]
            entity1.let {
                it.is_collection = entity.is_collection
            }
        }
    }

    private fun dislikeTopic(user_id: String) {
        // Passes "1" then "0" to the presenter; likeTopic passes them the other way round.
        presenter.changeFollowStatus(context!!, user_id, "1", "0")
    }

    private fun likeTopic(user_id: String) {
        presenter.changeFollowStatus(context!!, user_id, "0", "1")
    }

    /**
     * Stores data as is_point, then moves the count by one in the direction isPraise reports. For
     * example, 5 becomes 6 when the row is now praised.
     */
    override fun updateLikeCount(data: Int) {
        if (selectedPosition != -1) {
            val entity = getRecyclerAdapter().data[selectedPosition]
            entity.is_point = data
            if (entity.isPraise()) {
                entity.point_praise += 1
            } else {
                entity.point_praise -= 1
            }
            getRecyclerAdapter().refreshNotifyItemChanged(selectedPosition)
        }
    }

    /**
     * Writes data into the selected row's follow_status and redraws the row. onResume uses this
     * method to apply a pending follow state.
     */
    override fun updateCommentCount(data: Int) {
        if (selectedPosition != -1) {
            val entity = getRecyclerAdapter().data[selectedPosition]
            entity.follow_status = data
            getRecyclerAdapter().refreshNotifyItemChanged(selectedPosition)
        }
    }

    override fun updateFollowState(data: Int, isNeedClear: Boolean) {
        // isNeedClear replaces the value; otherwise data is added. For example, 100 followed by 50
        // without clearing gives 150.
        if (isNeedClear) {
            accumulatedOffset = data
        } else {
            accumulatedOffset += data
        }
    }

    override fun showLoadingState() {
        // Forwarding stays off while the list jumps to the top, and then GotoTopEvent is posted.
        scrollToTop(false)
        EventProxy.postGotoTop(GotoTopEvent())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCommentCountChange(event: CommentEvent) {
        // The presenter receives selectedPosition even when it is -1.
        presenter.updateCommentCount(event, selectedPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPraiseChange(praiseEndEvent: PraiseTopicEvent) {
        // Only type 1 events count. If the status already matches the row, the pending flag is
        // cleared.
        if (selectedPosition != -1 && praiseEndEvent.type == 1) {
            val status = praiseEndEvent.status
            praisePending = (getRecyclerAdapter().data[selectedPosition]).is_point != status
            if (praisePending) {
                pendingPraiseStatus = status
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowChanged(followChangeEvent: FollowChangeEvent) {
        if (selectedPosition != -1) {
            val followState = followChangeEvent.followState // 已关注是1，未关注是0
            // followState is parsed as an integer, so a non-numeric value throws here.
            followPending = getRecyclerAdapter().data[selectedPosition].follow_status !=
                Integer.parseInt(followState)
            if (followPending) {
                pendingFollowStatus = Integer.parseInt(followState)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Updates deferred while the fragment was in the background are applied once it is
        // visible.
        if (praisePending) {
            updateLikeCount(pendingPraiseStatus)
            praisePending = false
        }
        if (followPending) {
            updateCommentCount(pendingFollowStatus)
            followPending = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShare(shareEvent: ShareEvent) {
        val sharePagerType = shareEvent.sharePagerType
        // Events for this page carry their own row. Type 7 events are filled in with the selected
        // row instead, and are ignored when no row is selected.
        if (sharePagerType == presenter.getPageType()) {
            val postsItemPosition = shareEvent.postsItemPosition
            val postsItemData = shareEvent.postsItemData
            if (postsItemPosition != -1 && postsItemData != null) {
                pendingShareEvent = shareEvent;
                presenter.sharePosts(postsItemData.invi_id)
            }
        } else if (sharePagerType == 7) {
            if (selectedPosition == -1) return
            val entity = getRecyclerAdapter().getItem(selectedPosition)
            shareEvent.postsItemPosition = selectedPosition
            shareEvent.postsItemData = entity
            pendingShareEvent = shareEvent
            presenter.sharePosts(entity!!.invi_id)
        }
    }

    override fun onShareComplete() {
        // Adds one share to the data object stored in the event and redraws its position.
        pendingShareEvent?.run {
            val postsItemPosition = postsItemPosition
            val postsItemData = postsItemData
            postsItemData?.run {
                share_num += 1
            }
            getRecyclerAdapter().refreshNotifyItemChanged(postsItemPosition)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageDataChange(t: SendTopicEvent) {
        if (t.entity != null) {
            // The new post goes after the leading top rows. For example, rows [top, top, normal]
            // give index 2. The index stays 0 when the list is empty or every row is top content.
            var index = 0
            val roomPlayingDataSize = getRecyclerAdapter().data.size
            for (i in 0 until roomPlayingDataSize) {
                val invDataEntity = getRecyclerAdapter().data[i]
                if (!invDataEntity.isTopContent()) {
                    index = i
                    break
                }
            }
            getRecyclerAdapter().addData(index, t.entity!!)
            // The list scrolls to the top only when the post was inserted first.
            if (index == 0) {
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        } else {
            // With no entity, the list reloads unless the event sets noRefresh.
            if (!t.noRefresh) {
                getPresenter().loadFirstPage()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(event: DeletePostsEvent) {
        val deletePostsId = event.deletePostsId
        // If the selected row has the deleted id it is removed directly. Otherwise the whole list
        // is scanned.
        if (selectedPosition != -1 && getRecyclerAdapter().getItem(selectedPosition)?.invi_id == deletePostsId) {
            getRecyclerAdapter().remove(selectedPosition)
            selectedPosition = -1
        } else {
            // Iterates over a copy, so rows can be removed while the loop runs. Every row with the
            // id is removed.
            getRecyclerAdapter().data.toList().forEach {
                if (it.invi_id == deletePostsId) {
                    getRecyclerAdapter().removeItem(it)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeNeedScrollEvent(changeNeedScrollEvent: ChangeNeedScrollEvent) {
        // Forwarding is switched back on only at the top of the list.
        if (!needScroll && scrollOffset == 0) {
            needScroll = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDetailPagerShield(
        detailPagerShieldEvent: DetailPagerShieldEvent
    ) {
        pendingShieldId = detailPagerShieldEvent.shieldId
        // Reuses the popup hook to remove the shielded row right away.
        onSharePopupShown()
    }

    override fun onShareActionTriggered() {

    }

    override fun onSharePopupDismissed() {

    }

    override fun onSharePopupShown() {
        // Removes the row with the pending id and clears the id. An empty id does nothing.
        if (!TextUtils.isEmpty(pendingShieldId)) {
            getRecyclerAdapter().removeItemByDataId(pendingShieldId)
            pendingShieldId = "";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareToChat(
        shareToChatEvent: ShareToChatEvent
    ) {
        val shareToChatInfo = shareToChatEvent.shareToChatInfo
        // Only share-to-chat events for this page's type open the dialog.
        if (shareToChatInfo != null && shareToChatInfo.sharePagerType == presenter.getPageType()) {
            UmengVendorMgr.showShareToChatDialog(
                activity,
                shareToChatInfo,
                object : IShareToChatAction {
                    override fun onConfirm() {
                        // The !! operators throw if the share info has no user or no nickname.
                        val nickname = shareToChatInfo.userInfo?.nickname!!
                        presenter.sendToChat(
                            shareToChatInfo.userInfo?.userId!!, nickname,
                            buildChatCardJson(2, shareToChatInfo)
                        )
                    }

                    override fun cancel() {

                    }

                })
        }
    }

    /**
     * Casts the base query indicator; a different indicator type throws ClassCastException.
     */
    fun getCommunityIndicator(): CommunityGameQueryIndicator =
        super.getQueryIndicator() as CommunityGameQueryIndicator

    /**
     * Keeps the current gameId, applies the new order and requests a refresh.
     */
    override fun setOrderType2(orderType: Int) {
        getCommunityIndicator().gameId = gameId
        getCommunityIndicator().orderType = orderType
        onRefreshRequested()
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_posts_empty)
        empty.setEmptyDesc(getString(R.string.posts_list_empty))
    }

    override fun isRefreshing(): Boolean {
        return true
    }

    override fun showShareLink(dataId: String) {
        // Removes the row whose data id matches; an empty id is skipped.
        if (!TextUtils.isEmpty(dataId)) {
            getRecyclerAdapter().removeItemByDataId(dataId);
        }
    }

    private fun isOwnEntity(entity: InvDataEntity?): Boolean {
        // Returns false when logged out; otherwise it compares the stored uid with the row's
        // author.
        val checkLogin = UserInfoMgr.checkLogin()
        return checkLogin && UserInfoMgr.uid == entity?.user_id
    }

    /**
     * Copies the row's id, author, share and chat fields into a new Raider. is_collection is
     * converted to a string, and the page type comes from the presenter.
     */
    private fun InvDataEntity.toRaider(): Raider {
        val raider = Raider()
        raider.art_id = invi_id
        raider.user_id = user_id
        raider.nickname = nickname
        raider.head = user_head
        raider.share_info = share_info
        raider.sharePagerType = presenter.getPageType()
        raider.is_collection = is_collection.toString()
        raider.createReportInfo(5);
        raider.shareChatInfo = this.shareToChatInfo;
        return raider
    }

    companion object

}
