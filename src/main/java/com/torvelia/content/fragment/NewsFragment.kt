/*
 * Shows a game's recommended feed in a RecyclerView whose blank header and footer views act as
 * spacers, and passes its scroll offset to a parent PlayingHomeFragment so the parent can move its
 * own header. Route arguments, or SPUtils values when the view is reused, set the game id and both
 * spacer heights before the presenter loads the first page; setRefreshState then sizes the footer
 * from the scrollDistance that updateNewsState reports. Adapter callbacks (praise, show-more
 * popup, collect, share) store a pending data id or position in fields and call the presenter. The
 * presenter's callbacks read those fields and clear the id. Main-thread EventBus subscribers keep
 * items in line with comment, share, praise, shield and delete events raised elsewhere.
 */
package com.torvelia.content.fragment

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.adapter.reuse.IShowMoreClickListener
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.confirmDeletePosts
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.DetailPagerShieldEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.indicator.GameLartQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.openSendPageFor
import com.torvelia.base.shareRaiderToChat
import com.torvelia.content.R
import com.torvelia.content.adapter.RecommendFollowAdapter
import com.torvelia.content.presenter.NewsPresenter
import com.torvelia.content.view.INewsView
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.RecomContentEntity
import com.torvelia.data.model.bean.content.ChatContentCard
import com.torvelia.data.model.share.ShareToChatInfo
import com.torvelia.vendor.UmengVendorMgr
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/content/fragment/news")
@Presenter(NewsPresenter::class)
@Adapter(RecommendFollowAdapter::class)
class NewsFragment : JBaseRefreshFragment<INewsView, NewsPresenter>() ,INewsView {

    /**
     * A blank view added as the list header, so the first item starts scrollHeadHeight pixels
     * down; it is created once in setAdapter and resized in onViewReused.
     */
    lateinit var headView: View

    /**
     * Header spacer height in pixels, parsed from scrollHeadHeightStr on creation or read from
     * SPUtils on reuse.
     */
    private var scrollHeadHeight: Int = 0

    @JvmField
    @Autowired(name = "scroll_foot_height")
    var scrollFootHeightStr = "0"


    @JvmField
    @Autowired(name = "scroll_head_height")
    var scrollHeadHeightStr = "0"

    /**
     * Copied into gameQuery.game_id before loading; "1" stays in place when the route gives no
     * game id.
     */
    @JvmField
    @Autowired(name = "game_id")
    var gameId = "1"


    /**
     * Minimum combined height of content plus footer that setRefreshState pads the list up to; it
     * can be read from outside but is only set here.
     */
    var scrollFootHeight:Int = 0
        private set

    /**
     * Inflated from layout_empty; its ll_empty child is shown only when the list has no data, and
     * its height is changed to pad short lists.
     */
    lateinit var footView:View

    /**
     * Accumulated from each onScrolled dy and never below 0; resetScroll sets it back to 0.
     */
    var scrollY:Int = 0 //移动的距离

    /**
     * Set by onEventShare and read by onShareComplete to bump the shared post's share_num.
     */
    private var pendingShareEvent: ShareEvent? = null

    /**
     * Gives the base class the same object as gameQuery, so setting game_id there changes the
     * query the presenter sends.
     */
    override fun getQueryIndicator(): QueryIndicator {
        return  gameQuery
    }

    /**
     * Set by praise, unpraise, onToggle and shield handling; onShareSuccess, onShareFailed and
     * onSharePopupShown act on it and reset it to "".
     */
    private var pendingDataId:String = ""  //待处理条目的id

    /**
     * Last item position reported by the adapter's onItemClick, or -1; comment-count updates and
     * type-7 share events use it.
     */
    private var postsItemPosition: Int = -1

    /**
     * Position of the item whose show-more popup was last opened, or -1; collection updates,
     * share-to-chat content and deletion read it.
     */
    private var selectedItemPosition: Int = -1

    /**
     * inject must run before the next lines, otherwise the defaults are used; a route value "120"
     * gives a height of 120.
     */
    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        ARouter.getInstance().inject(this@NewsFragment)
        gameQuery.game_id = gameId
        scrollHeadHeight = scrollHeadHeightStr.toInt()
        scrollFootHeight = scrollFootHeightStr.toInt()
    }

    /**
     * Adds the footer spacer and a scroll listener that keeps scrollY and forwards it to the
     * parent fragment.
     */
    override fun initContent() {
        footView = View.inflate(activity,
            R.layout.layout_empty, null)
        footView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerAdapter3.addFooterView(footView)
        recyclerView.setHasFixedSize(true)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Example: dy 30 then dy -50 gives scrollY 30, then -20 clamped to 0. The parent gets
            // the offset only while its current page is the recommend tab.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
                if(scrollY<=0){
                    scrollY =0
                }
                var parent = parentFragment
                if(parent!=null && parent is PlayingHomeFragment){
                    if(parent.getCurrentPageIndex()==getRecommendTabIndex() && scrollY>=0){
                        parent.scrollHead(scrollY.toFloat())
                        parent.notifyChildrenScroll(getRecommendTabIndex(),scrollY.toFloat())
                    }
                }
            }
        })
    }

    /**
     * Returns the parent's index for the tab titled "推荐", or -1 when the parent is not a
     * PlayingHomeFragment.
     */
    fun getRecommendTabIndex(): Int {
        val parent = (parentFragment as? PlayingHomeFragment)
        val recommendTabIndex = parent?.indexOfTab("推荐") ?: -1
        return recommendTabIndex
    }

    /**
     * On reuse, the game id and heights come from SPUtils, not from route arguments; the header
     * takes the new height before the reload.
     */
    override fun onViewReused() {
        super.onViewReused()
        gameId = SPUtils.getInstance().getString("game_id")
        gameQuery.game_id  = gameId
        scrollHeadHeight = SPUtils.getInstance().getInt("scroll_head_height")
        scrollFootHeight = SPUtils.getInstance().getInt("scroll_foot_height")
        if(headView!=null){
            headView.layoutParams?.run {
               height = scrollHeadHeight
               headView.layoutParams = this
            }
        }

        // Runs after gameQuery.game_id is updated, so the first-page request uses the new game.
        // The footer is then shrunk to 2dp until setRefreshState resizes it.
        presenter.loadFirstPage()

        if(footView!=null){
            footView.layoutParams?.run {
               this.height = ConvertUtils.dp2px(2f)
               footView.layoutParams = this
               recyclerAdapter3.setFooterView(footView)
           }
        }
    }
    /**
     * Total content height set through updateNewsState; setRefreshState compares it to
     * scrollFootHeight.
     */
    var scrollDistance:Int = 0
        private set
    /**
     * y is an absolute offset: with scrollY 100 and y 250 this scrolls by 150, and onScrolled then
     * moves scrollY toward 250.
     */
    fun scrollRecyclerBy(y:Float){
        recyclerView.smoothScrollBy(0,y.toInt()-scrollY)
    }

   /**
    * Jumps to the top and zeroes the tracked offset with it, so later scrollRecyclerBy deltas
    * start from 0.
    */
   fun resetScroll(){
      recyclerView.scrollToPosition(0)
      scrollY = 0
   }

    override fun onViewClick(v: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    /**
     * The isInitialized check makes repeated calls reuse one header view. setHeaderAndEmpty(true)
     * keeps the header visible alongside the adapter's empty view.
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        if (!this::headView.isInitialized) {
            headView = View(activity)
            val layoutParams =
                RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollHeadHeight)
            headView.layoutParams = layoutParams
        }
        recyclerAdapter3.addHeaderView(headView)
        adapter.setHeaderAndEmpty(true)
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return recyclerAdapter3
    }

    override fun isLoadingMore(): Boolean {
        return false
    }

    /**
     * Casts the base indicator on each access; a different indicator type throws
     * ClassCastException.
     */
    val gameQuery: GameLartQuery
        get() = super.getQueryIndicator() as GameLartQuery

    /**
     * Only first-page results resize the footer; the post defers the work until the RecyclerView
     * has handled the new data.
     */
    override fun setRefreshState(status: Boolean, isSuccess: Boolean) {
        super.setRefreshState(status, isSuccess)

        if(presenter.gameLartQuery.isFirstPage){
            recyclerView.post({
                try {
                    // Example: with scrollFootHeight 800 and scrollDistance 500 the footer becomes
                    // 300 pixels; with 900 it becomes 2dp. Errors inside are printed and not
                    // rethrown.
                    val vt = scrollDistance
                    if (recyclerAdapter3.data.size > 0) {
                        footView?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility=View.GONE
                    }else{
                        footView?.findViewById<LinearLayout>(R.id.ll_empty)?.visibility=View.VISIBLE
                    }

                    when {
                        vt < scrollFootHeight -> {
                            footView?.layoutParams?.run {
                                this.height = scrollFootHeight - vt
                                footView?.layoutParams = this
                            }
                        }
                        else -> {
                            footView?.layoutParams?.run {
                                this.height = ConvertUtils.dp2px(2f)
                                footView?.layoutParams = this
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }


    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isRefreshing(): Boolean {
        return true
    }


    /**
     * 评论数变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCommentCountChange(event: CommentEvent) {
        // Passes the last clicked position so the presenter can find the post whose comment count
        // changed.
        presenter.updatePostsCommentCount(event, postsItemPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShare(shareEvent: ShareEvent) {
        val sharePagerType = shareEvent.sharePagerType
        // Events whose sharePagerType equals presenter.getPageType() carry their own position and data.
        // Type 7 instead uses the position of the last clicked item, and type 1 only bumps the
        // count of a matching post.
        if (sharePagerType == presenter.getPageType()) {
            val postsItemPosition = shareEvent.postsItemPosition
            val postsItemData = shareEvent.postsItemData
            if (postsItemPosition == -1 || postsItemData == null) return
            // The event is kept so that onShareComplete can increment its share_num once the
            // presenter finishes sharing. It is not cleared afterwards.
            pendingShareEvent = shareEvent
            presenter.sharePost(postsItemData.invi_id)
        } else if (sharePagerType == 7) {
            if (postsItemPosition == -1) return
            val recomContentEntity =
                recyclerAdapter3.getItem(postsItemPosition)
            if (recomContentEntity is RecomContentEntity) {
                val inv_data = recomContentEntity.inv_data ?: return
                shareEvent.postsItemPosition = postsItemPosition
                shareEvent.postsItemData = inv_data
                pendingShareEvent = shareEvent
                presenter.sharePost(inv_data?.invi_id!!)
            }
        } else if (sharePagerType == 1) {
            // Only the first post with a matching invi_id is incremented, then the whole list is
            // redrawn.
            val list = recyclerAdapter3.data
            val postsItemData = shareEvent.postsItemData ?: return
            for (postsItem in list) {
                val inv_data = postsItem.inv_data
                if (inv_data != null && inv_data.invi_id == postsItemData.invi_id) {
                    inv_data.share_num = inv_data.share_num+1
                    break
                }
            }
            recyclerAdapter3.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Releases the adapter before the base class tears the fragment down.
        recyclerAdapter3.destroy()
        super.onDestroy()
    }

    /**
     * Adds one to the pending post's share_num, then refreshes that item by the position stored in
     * the event.
     */
    override fun onShareComplete() {
        if (pendingShareEvent != null) {
            val pos = pendingShareEvent!!.postsItemPosition
            val data = pendingShareEvent!!.postsItemData
            if (data != null) {
                data.share_num = data.share_num+1
            }
            recyclerAdapter3.refreshNotifyItemChanged(pos)
        }
    }

    /**
     * Each access fetches the base adapter again, sets its sharePagerType and attaches new click
     * and show-more listener objects, replacing the previous ones.
     */
    val recyclerAdapter3: RecommendFollowAdapter
        get() {
            val adapter = super.getRefreshAdapter() as RecommendFollowAdapter
            (adapter).sharePagerType = presenter.getPageType()
            (adapter).setListener(object : RecommendFollowAdapter.OnListClickListener {


                override fun onUserFollowChanged(userId: String, postsId: Int, selAction: Int, position: Int) {
                }

                // The last argument is "0" for unpraise and "1" for praise; pendingDataId lets
                // onShareSuccess toggle that item's praise state.
                override fun onUnpraise(data_id: String) {
                    pendingDataId = data_id
                    presenter.loadPost(activity!!, data_id, "", "0")
                }

                override fun onPraise(data_id: String) {
                    pendingDataId = data_id
                    presenter.loadPost(activity!!, data_id, "", "1")
                }

                // The Int passed here is the adapter position, kept for comment-count and type-7
                // share handling.
                override fun onItemClick(data: Int, operateId: String) {
                    postsItemPosition = data
                }
            })
            adapter.setShowMoreListener(object : IShowMoreClickListener {
                override fun onShowMoreClick(raider: Raider, playCount: Long, attachPosition: Int, canDelete: Boolean) {
                    // Stored before the popup opens so that collection, share-to-chat and delete
                    // handlers can find the item later.
                    selectedItemPosition = attachPosition
                    UmengVendorMgr.showRaiderActionPopup(
                        activity!!,
                        raider,
                        playCount,
                        canDelete,
                        object : ISharePopupItemActionAdapter() {
                            // The item is looked up once, when the popup's action object is
                            // created, and not again when an action runs.
                            private val itemData = adapter.getItem(attachPosition)

                            override fun delete() {
                                    activity?.let {
                                        confirmDeletePosts(it,itemData?.inv_data){ postsId ->
                                            presenter.deletePosts(postsId = postsId)
                                        }
                                    }
                            }

                            override fun onEdit() {
                                itemData?.run {
                                    inv_data?.run {
                                        openSendPageFor(this)
                                    }
                                }

                            }

                            // raider.art_id must not be null here, or !! throws; the id then
                            // drives onShareSuccess or onShareFailed.
                            override fun onToggle(isChecked: Boolean) {
                                pendingDataId = raider.art_id!!
                                presenter.share(
                                    pendingDataId, playCount, isChecked
                                )
                            }

                            override fun onReport() {}
                            override fun onShareToChat() {
                                shareRaiderToChat(playCount, raider)
                            }

                            override fun onCollect(fromType: Int, collectionState: Int) {
                                // activity and art_id are both asserted non-null; the result comes
                                // back through onShareCollected using selectedItemPosition.
                                presenter.collect(activity!!, fromType, raider.art_id!!, collectionState)
                            }
                        })
                }
            })
            return adapter
        }

    /**
     * Drops the item with the pending id from the list; an empty id means nothing is pending, so
     * nothing is removed.
     */
    override fun onShareFailed() {
        if (!TextUtils.isEmpty(pendingDataId)) {
            recyclerAdapter3.removeByDataId(pendingDataId)
            pendingDataId = ""
        }
    }

    /**
     * Flips the praise state of the pending item once the presenter reports success.
     */
    override fun onShareSuccess() {
        if (!TextUtils.isEmpty(pendingDataId)) {
            recyclerAdapter3.togglePraise(pendingDataId)
            pendingDataId = ""
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPraiseChange(event: PraiseTopicEvent) {
        // Events with type 2 are ignored; any other type toggles praise on the item with event.id.
        if (event.type == 2) {
        } else {
            recyclerAdapter3.togglePraise(event.id)
        }
    }

    /**
     * When status is true, the distance is set outright; when false, dp is added to the running
     * value. setRefreshState reads this value as scrollDistance.
     */
    override fun updateNewsState(dp: Int, status: Boolean) {
        if(status){
            this.scrollDistance = dp
        }else{
            this.scrollDistance+=dp
        }
    }

    override fun onSharePopupDismissed() {
    }

    override fun onShareActionTriggered() {
    }

    /**
     * Removes the pending item; onEventDetailPagerShield reuses this path to hide a shielded item.
     */
    override fun onSharePopupShown() {
        if (!TextUtils.isEmpty(pendingDataId)) {
            recyclerAdapter3.removeByDataId(pendingDataId)
            pendingDataId = ""
        }
    }

    /**
     * art_data stores the flag as a string and inv_data stores the raw value; other item types are
     * left unchanged, and a non-RecomContentEntity item throws on the cast.
     */
    override fun onShareCollected(data: CollectionEntity) {
        if (selectedItemPosition != -1) {
            when ((recyclerAdapter3.data.get(selectedItemPosition) as RecomContentEntity).itemType) {
                1 -> (recyclerAdapter3.data.get(selectedItemPosition) as RecomContentEntity).art_data?.run {
                    this.is_collection = data.is_collection.toString()
                }
                2 ->  (recyclerAdapter3.data.get(selectedItemPosition) as RecomContentEntity).inv_data?.run {
                    this.is_collection = data.is_collection
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventDetailPagerShield(event: DetailPagerShieldEvent) {
        // Treats a shield from a detail page as a pending removal and removes it at once.
        pendingDataId = event.shieldId
        onSharePopupShown()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareToChat(shareToChatEvent: ShareToChatEvent) {
        val shareToChatInfo = shareToChatEvent.shareToChatInfo?:return
        // Only events carrying this page's sharePagerType are handled, so other feeds open their
        // own dialogs.
        if (shareToChatInfo.sharePagerType != presenter.getPageType() ) {
            return
        }
        UmengVendorMgr.showShareToChatDialog(activity,
            shareToChatInfo,
            object : IShareToChatAction {
                override fun cancel() {}
                override fun onConfirm() {
                    //发送消息
                    val targetUserName = shareToChatInfo.userInfo?.nickname!!
                    val receiverId = shareToChatInfo.userInfo?.userId!!
                    presenter.sendToChat(
                        receiverId,
                        targetUserName,
                        buildShareContent(shareToChatInfo)
                    )
                }
            })
    }


    /**
     * Returns a typed card from buildChatCardJson when the selected item's data matches its
     * itemType; otherwise it serializes a list holding one default ChatContentCard. Example: a
     * type-1 item with art_data gives buildChatCardJson(1, info).
     */
    private fun buildShareContent(shareToChatInfo: ShareToChatInfo): String {
        val cards = arrayListOf<ChatContentCard>()
        val card = ChatContentCard()
        cards.add(card)
        if (selectedItemPosition != -1) {
            val itemData = recyclerAdapter3.data.get(selectedItemPosition) as RecomContentEntity
            when (itemData.itemType) {
                1 -> {
                    if (itemData.art_data != null) {
                        return buildChatCardJson(1, shareToChatInfo)
                    }
                }
                2 -> {
                    if (itemData.inv_data != null) {
                        return buildChatCardJson(2, shareToChatInfo)
                    }
                }
            }
        }
        return Gson().toJson(cards)
    }

    /**
     * 删除事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(event: DeletePostsEvent) {
        val deletePostsId = event.deletePostsId
        // With no selected position, or when the selected item is not the deleted post, the whole
        // list is searched and the first post with a matching invi_id is removed. Otherwise, the
        // selected item is removed when it is type 2.
        if (selectedItemPosition == -1 ||
            recyclerAdapter3.getItem(selectedItemPosition)?.inv_data?.invi_id != deletePostsId) {
            val list = recyclerAdapter3.data
            for (i in list.indices) {
                val invData = list[i]
                if (invData?.inv_data?.invi_id == deletePostsId) {
                    recyclerAdapter3.remove(i)
                    // Keeps the selection on the same item after earlier rows shift up: with
                    // selection 5, removing row 2 makes it 4.
                    if (i < selectedItemPosition) selectedItemPosition--
                    break
                }
            }
            return
        }
        val item = recyclerAdapter3.getItem(selectedItemPosition)
        when (item?.itemType) {
            2 -> {
                val deletePostsData = item.inv_data
                if (deletePostsData?.invi_id == deletePostsId) {
                    recyclerAdapter3.remove(selectedItemPosition)
                    // The selected item no longer exists, so the selection is cleared.
                    selectedItemPosition = -1
                }
            }
            1 -> {

            }
            else -> {
            }
        }
    }
}
