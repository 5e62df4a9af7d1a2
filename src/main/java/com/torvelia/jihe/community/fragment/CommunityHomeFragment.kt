/*
 * Shows a community feed of posts under a header that holds a sideways game list and a block of
 * hot topics. It keeps the loaded rows in step with likes, follows, shares, deletions and new
 * posts. Taps on a row's children record the row in currentPos and go to the presenter. The
 * presenter's callbacks (updateLikeCount, updateCommentCount, onShareComplete) then write back
 * into the row at that index, so the index must be set before a request returns. Main-thread
 * subscribers either patch rows matched by invi_id or set needRefresh, which onResume turns into a
 * reload. The header view is created in setAdapter and must exist before showHomeHead can fill it.
 */
package com.torvelia.jihe.community.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.adapter.reuse.PostsItemAdapter
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.FollowGameEvent
import com.torvelia.base.event.GameSortEvent
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.event.bean.GameChangeEvent
import com.torvelia.base.event.bean.SendTopicEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.navigateWithParams
import com.torvelia.base.runIfLoggedIn
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.CommunityHomeQueryIndicator
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.community.CommunityHomeHead
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.adapter.CommunityHeaderGameAdapter
import com.torvelia.jihe.community.presenter.CommunityHomePresenter
import com.torvelia.jihe.community.view.ICommunityHomeView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <h1>论坛社区主页</h1>
 */
@Route(path = "/community/fragment/home")
@Adapter(PostsItemAdapter::class)
@Presenter(CommunityHomePresenter::class)
class CommunityHomeFragment : JBaseRefreshFragment<ICommunityHomeView, CommunityHomePresenter>(), ICommunityHomeView {

    /**游戏频道切换刷新数据*/
    private var needRefresh: Boolean = false
    /**分享数据*/
    private var shareEvent: ShareEvent? = null
    /**顶部Header*/
    private var headerView: View? = null
    /**游戏*/
    private var gameId = "0"
    /**当前点击位置*/
    private var currentPos = -1

    /**
     * Nothing happens until setAdapter has inflated headerView. An empty game list leaves the
     * previously shown games in place, while an empty topic list hides the topic block and clears
     * its views. Any exception is printed and swallowed, so a bad header never stops the feed from
     * showing.
     */
    override fun showHomeHead(headerInfo: CommunityHomeHead) {
        try {
            if (headerView != null) {
                //游戏列表
                val gameList = headerInfo.gameList
                if (gameList != null && !gameList.isEmpty()) {
                    //RecyclerView
                    val recyclerView =
                        headerView!!.findViewById<RecyclerView>(R.id.rv_community_head_game_info)
                    //横向
                    val layoutManager = LinearLayoutManager(context)
                    // Horizontal orientation lays the games out in one sideways-scrolling row.
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    recyclerView.layoutManager = layoutManager
                    //加载数据
                    val adapter =
                        CommunityHeaderGameAdapter(gameList)
                    headerView!!.findViewById<RecyclerView>(R.id.rv_community_head_game_info).adapter =
                        adapter
                }
                //热门话题
                val hotTopicList = headerInfo.topicList
                //是否有数据
                if (hotTopicList != null && !hotTopicList.isEmpty()) {
                    //显示
                    setHeaderVisibility(View.VISIBLE)
                    // The flex box first gets one inflated view per topic, and fillTopicData then
                    // binds them by index. For three topics, three children are inflated and child
                    // i receives topic i.
                    fillTopicData(
                        inflateTopicViews(
                            hotTopicList.size,
                            R.layout.item_community_hot_topic
                        ),
                        hotTopicList
                    ) { t, v ->
                        if (v is TextView) {
                            // Only TextView children get the title; any other view type stays as
                            // inflated.
                            v.text = t.topicTitle
                        }
                    }
                } else {
                    //隐藏
                    setHeaderVisibility(View.GONE)
                    val flexBoxLayout =
                        headerView!!.findViewById<FlexboxLayout>(R.id.fl_community_hot_topic)
                    // Clearing the children keeps stale topics from reappearing when the block is
                    // shown again later.
                    flexBoxLayout.removeAllViews()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置Head显示状态
     */
    private fun setHeaderVisibility(visibility: Int) {
        // The title row, the flex box and the divider switch together, so the header never shows
        // part of the topic section.
        headerView?.findViewById<LinearLayout>(R.id.ll_community_hot_topic)?.visibility = visibility
        headerView?.findViewById<FlexboxLayout>(R.id.fl_community_hot_topic)?.visibility = visibility
        headerView?.findViewById<View>(R.id.v_community_hot_topic_line)?.visibility = visibility
    }

    /**
     * 填入热门话题数据
     * [view]已有界面
     * [list]数据
     * [fill]填充数据
     */
    private fun fillTopicData(
        view: ViewGroup?,
        list: List<CommunityHomeHead.CommunityTopic>,
        fill: (topic: CommunityHomeHead.CommunityTopic, child: View) -> Unit
    ) {
        //遍历
        val count = list.size
        // Children are paired with topics by index. If the group has fewer children than the list,
        // getChildAt returns null and that topic gets no binding and no click listener.
        for (i in 0 until count) {
            val child = view?.getChildAt(i)
            val topic = list[i]
            if (child != null) {
                fill.invoke(topic, child)
            }
            //进行跳转
            child?.setOnClickListener {
                // Each listener captures its own topic, so the detail screen opens with that
                // topic's title and game id.
                ARouter.getInstance().build("/community/topicdetail/activity")
                    .withString("topic_detail_title", topic.topicTitle)
                    .withString("game_id", topic.gameId)
                    .navigation()
            }
        }
    }

    /**
     * 添加数量为[count]布局为[layoutRes]的View
     */
    private fun inflateTopicViews(
        count: Int,
        layoutRes: Int
    ): FlexboxLayout? {
        // This is null when the header has not been inflated, and fillTopicData then binds
        // nothing.
        val flex = headerView?.findViewById<FlexboxLayout>(R.id.fl_community_hot_topic)
        flex?.let {
            //布局
            it.removeAllViews()
            //排列方式
            it.setAlignItems(0)
            it.setFlexDirection(0)
            it.setFlexWrap(1)
            it.setJustifyContent(0)

            // With attachToRoot set to true, each inflated view is added straight to the flex box,
            // so the child count equals count.
            for (i in 0 until count) {
                LayoutInflater.from(context).inflate(layoutRes, it, true)
            }
        }
        return flex
    }

    /** 取消动画 */
    override fun initContent() {
        // Turning off change animations stops refreshNotifyItemChanged from flashing a row when
        // only its like, follow or share state changes.
        recyclerView.itemAnimator.run {
            (this as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun onFragmentReady() {
        // This needs the fragment's view to exist. The fragment handles both clicks itself in
        // onViewClick.
        with(view!!) {
            findViewById<TextView>(R.id.tv_community_search).setOnClickListener(this@CommunityHomeFragment)
            findViewById<TextView>(R.id.tv_community_top).setOnClickListener(this@CommunityHomeFragment)

        }
        // The tapped position is stored before any request, so the presenter's later callbacks
        // update this same row.
        getRefreshAdapter().setOnItemChildClickListener { adapter, view, position ->
            val inviEntity = adapter.getItem(position) as InvDataEntity
            //记录位置
            currentPos = position
            when (view.id) {
                // 点赞
                R.id.tv_posts_praise -> {
                    runIfLoggedIn {
                        // The last argument asks for the opposite of the current state: "0" when
                        // the post is already liked, "1" otherwise. The result comes back through
                        // updateLikeCount.
                        getPresenter().recommendPosts(
                            activity!!, inviEntity.invi_id,
                            "", if (inviEntity.isPraise()) "0" else "1"
                        )
                    }
                }
                // 评论
                R.id.tv_posts_comment -> {
                }
                // 关注
                R.id.tv_posts_follow -> {
                    runIfLoggedIn {
                        val userId = inviEntity.user_id
                        // The branch reads the tapped row's follow_status; only 1 counts as followed.
                        if (inviEntity.follow_status != 1) {  // 进行关注
                            requestFollow(userId)
                        } else {
                            requestUnfollow(userId)
                        }
                    }
                }
                // 整体点击跳转到详情(可回复)
                R.id.frContentView -> {
                    // Tapping the row body opens the post detail screen for this post id.
                    ARouter.getInstance().build("/community/postsdetail/activity")
                        .withString("posts_id_detail", inviEntity.invi_id)
                        .navigation()
                }
            }

        }
    }

    /**
     * 取关用户
     */
    private fun requestUnfollow(userId: String) {
        // The last two arguments are the current and the wanted follow state: "1" to "0" here, and
        // "0" to "1" in requestFollow.
        getPresenter().changeFollowStatus(
            context!!, userId, "1", "0"
        )
    }

    /**
     * 关注用户
     */
    private fun requestFollow(userId: String) {
        getPresenter().changeFollowStatus(context!!, userId, "0", "1")
    }

    override fun getRefreshAdapter(): PostsItemAdapter {
        // Every call sets the pager type from the presenter, so the adapter carries the same page
        // type that onEventShare compares against.
        val adapter = super.getRefreshAdapter() as PostsItemAdapter
        adapter.setSharePagerType(presenter.getPageType())
        return adapter
    }

    /** 更新点赞数 */
    override fun updateLikeCount(statusIncrease: Int) {
        // -1 means no row has been tapped, so a result that arrives without a tap changes nothing.
        if (currentPos != -1) {
            val inviDataEntity = getRefreshAdapter().data[currentPos]
            //点赞状态
            inviDataEntity.is_point = statusIncrease
            // The count rises on like and falls on unlike but never goes below zero. For example,
            // 5 with a like becomes 6, and 0 with an unlike stays 0.
            if (inviDataEntity.isPraise()) {
                inviDataEntity.point_praise = inviDataEntity.point_praise + 1
            } else {
                if (inviDataEntity.point_praise <= 0) {
                    inviDataEntity.point_praise = 0
                } else {
                    inviDataEntity.point_praise = inviDataEntity.point_praise - 1
                }
            }
            getRefreshAdapter().refreshNotifyItemChanged(currentPos)
        }
    }

    /** 更新关注状态 */
    override fun updateCommentCount(statusIncrease: Int) {
        // Despite its name, this writes statusIncrease into the tapped row's follow_status, which
        // the follow branch reads on the next tap.
        if (currentPos != -1) {
            val inviDataEntity = getRefreshAdapter().data[currentPos]
            inviDataEntity.follow_status = statusIncrease
            getRefreshAdapter().refreshNotifyItemChanged(currentPos)
        }
    }

    /**
     * The cast relies on the base class having created a CommunityHomeQueryIndicator.
     */
    override fun getQueryIndicator(): CommunityHomeQueryIndicator =
        super.getQueryIndicator() as CommunityHomeQueryIndicator

    /**
     * This runs before the view exists, so the first page request carries the current uid and the
     * saved game id.
     */
    override fun onBeforeViewCreated() {
        getQueryIndicator().uid = UserInfoMgr.uid
        gameId = SPUtils.getInstance().getString("game_id")
        getQueryIndicator().game_id = gameId
    }

    override fun getLayoutId() = R.layout.fragment_community_home

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_community_search -> {
                navigateWithParams(
                    "/community/search/activity",
                    arrayOf("h_id"), JAssistMgr.getHelperId()
                )
            }
            R.id.tv_community_top -> { //滚动至顶部
                // Position 0 is the header, so the list returns to its very top.
                recyclerView.scrollToPosition(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // gameId is re-read on every resume, even without a reload, so the next refreshData uses
        // whatever game id was saved elsewhere.
        gameId = SPUtils.getInstance().getString("game_id")
        // The flag is cleared after reloading, so one stale event causes one reload here.
        if (needRefresh) {
            refreshData()
            needRefresh = false
        }
    }

    //刷新
    private fun refreshData() {
        getQueryIndicator().uid = UserInfoMgr.uid
        getQueryIndicator().game_id = gameId
        onRefreshRequested()
    }

    /**
     * 关注了新的游戏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowGameChange(followEvent: FollowGameEvent) {
        // This reloads at once, and because the flag stays set, the next onResume reloads once
        // more.
        needRefresh = true
        refreshData()
    }

    /**订阅游戏频道切换事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameChannelChange(gcEvent: GameChangeEvent) {
        // 如果不是发帖子
        if (!gcEvent.isSendPostsSelTag) {
            // Only channel switches made outside post-tag selection mark the feed stale. The
            // reload waits for onResume.
            needRefresh = true
        }
    }

    /**订阅用户数据改变事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(uEvent: UserEvent) {
        when (uEvent.eventType) {
            // Only event types 1 and 16 reload the feed with the current uid; all other user
            // events are ignored.
            1, 16 -> {
                refreshData()
            }
        }
    }

    /**订阅关注状态改变事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowStateChange(fEvent: FollowChangeEvent) {
        if (!TextUtils.isEmpty(fEvent.userId)) {
            // The adapter updates that user's rows. Integer.parseInt throws NumberFormatException
            // when followState is not a number.
            getRefreshAdapter().updateFollowStatus(
                fEvent.userId,
                Integer.parseInt(fEvent.followState)
            )
        }
    }

    /**订阅评论数改变事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCommentCountChange(cEvent: CommentEvent) {
        // currentPos is passed so the presenter can target the row that was tapped last.
        presenter.updateCommentCount(cEvent, currentPos)
    }

    /**
     * 游戏排序改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGameSortChange(event: GameSortEvent) {
        needRefresh = true
    }

    /**
     * 点赞频道
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPraiseChange(event: PraiseTopicEvent) {
        // Type 3 is ignored, type 2 updates a post found by id, and any other type is treated as
        // the result for the tapped row.
        when (event.type) {
            3 -> {

            }
            2 -> {
                updatePraiseInList(event)
            }
            else -> {
                updateLikeCount(event.status)
            }
        }
    }

    /**
     * 更新帖子点赞数
     */
    private fun updatePraiseInList(event: PraiseTopicEvent) {
        // The row is matched by invi_id, the scan stops at the first match, and the same
        // never-below-zero rule as updateLikeCount applies. The whole list is then redrawn, even
        // when no row matched.
        val recyclerView = getRefreshAdapter().data
        val id = event.id
        val praise = event.status
        for (recyclerData in recyclerView) {
            if (recyclerData.invi_id == id) {
                //修改
                recyclerData.is_point = praise
                if (recyclerData.isPraise()) {
                    recyclerData.point_praise = recyclerData.point_praise + 1
                } else {
                    if (recyclerData.point_praise <= 0) {
                        recyclerData.point_praise = 0
                    } else {
                        recyclerData.point_praise = recyclerData.point_praise - 1
                    }
                }
                break
            }
        }
        getRefreshAdapter().notifyDataSetChanged()
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // The header is inflated against the content view but not attached to it; the adapter adds
        // it. setHeaderAndEmpty(true) keeps the header visible while the list is empty.
        headerView = layoutInflater.inflate(R.layout.header_community_home, getContentView2(), false)
        adapter.addHeaderView(headerView)
        adapter.setHeaderAndEmpty(true)
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) =
            with(empty) {
                setEmptyImage(R.drawable.ic_posts_list_empty)
                setEmptyDesc(getString(R.string.posts_list_empty))
            }

    override fun onShareCollected(collectionEntity: CollectionEntity) {
    }

    override fun onSharePopupShown() {
    }

    override fun onSharePopupDismissed() {
    }

    override fun onShareActionTriggered() {
    }

    override fun showShareLink(dataId: String) {
        // On this page a non-empty data id removes the matching row from the list.
        if (!TextUtils.isEmpty(dataId)) {
            getRefreshAdapter().removeByDataId(dataId)
        }
    }

    /**
     * 分享事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShare(event: ShareEvent) {
        val pagerType = event.sharePagerType
        //判断是否是分享到此处
        if (pagerType == presenter.getPageType()) {
            val position = event.postsItemPosition
            val invEntity = event.postsItemData
            // Without a position or post data there is no row to count, so the event is dropped.
            if (position == -1 || invEntity == null) {
                return
            }
            // The event is kept so that onShareComplete can bump the count of the same row
            // afterwards.
            shareEvent = event
            presenter.sharePosts(invEntity.invi_id)
        } else if (pagerType == 7) {
            if (currentPos != -1) {
                val inviDataEntity = getRefreshAdapter().getItem(
                    currentPos
                )
                // The event is filled with the tapped row, so onShareComplete increments the
                // adapter's own entity at that index.
                event.postsItemPosition = currentPos
                event.postsItemData = inviDataEntity
                shareEvent = event
                presenter.sharePosts(inviDataEntity!!.invi_id)
            }
        } else if (pagerType == 0) {
            // Type 0 raises the count directly, without a share request to the presenter.
            updateShareCount(event)
        }
    }

    /**
     * 更新分享数字
     */
    private fun updateShareCount(event: ShareEvent) {
        val recyclerView = getRefreshAdapter().data
        val recyclerData = event.postsItemData
        if (recyclerData == null) return
        for (entity in recyclerView) {
            if (entity.invi_id == recyclerData.invi_id) {
                // Only the first row with a matching id is incremented.
                entity.share_num = entity.share_num + 1
                break
            }
        }
        getRefreshAdapter().notifyDataSetChanged()
    }

    override fun onShareComplete() {
        if (shareEvent != null) {
            // The stored position and entity from the last share event decide which row is redrawn
            // and counted.
            val position = shareEvent!!.postsItemPosition
            val invEntity = shareEvent!!.postsItemData
            // 当前分享数
            if (invEntity?.share_num != null) {
                invEntity.share_num = invEntity.share_num + 1
            }
            getRefreshAdapter().refreshNotifyItemChanged(position)
        }
    }

    /**
     * 发帖子成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageDataChange(event: SendTopicEvent) {
        //有数据 则加入到头部
        if (event.entity != null) {
            // A new post is inserted as the first data row, just below the header, without a
            // reload. Otherwise the first page is reloaded unless noRefresh is set.
            getRefreshAdapter().addData(0, event.entity!!)
        } else if (!event.noRefresh) {//需要刷新
            getPresenter().loadFirstPage()
        }

    }

    /**删除帖子事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(event: DeletePostsEvent) {
        val delId = event.deletePostsId
        // If the last tapped row has the deleted id it is removed directly; otherwise the list is
        // scanned.
        if (currentPos != -1 && getRefreshAdapter().getItem(currentPos)?.invi_id == delId) {
            getRefreshAdapter().remove(currentPos)
            // The index is reset because removal shifts later rows, and the old position no longer
            // points at the tapped post.
            currentPos = -1
        } else {
            // 遍历副本，避免删除时修改正在遍历的列表
            val recyclerView = getRefreshAdapter().data.toList()
            for (recyclerData in recyclerView) {
                if (recyclerData.invi_id == delId) {
                    // Every row carrying the deleted id is removed, not only the first.
                    getRefreshAdapter().remove(recyclerData)
                }
            }
        }
    }

    companion object
}
