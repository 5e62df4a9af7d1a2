/*
 * Shows a refreshable list of posts under one topic, with a header for the topic title and its
 * post and read counts, an empty-state placeholder and a button for writing a new post. Route
 * parameters are copied into the query indicator before loading, and the presenter is asked for
 * praise, follow and share actions; its results come back through the view overrides such as
 * updateLikeCount and onShareComplete. A row tap records clickedPosition, and later callbacks and
 * EventBus subscribers use it to update or remove that row. Shield events store an id in
 * pendingShieldId, and rows with that id are removed at once.
 */
package com.torvelia.jihe.community.activity

import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.PraiseTopicEvent
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.DetailPagerShieldEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.event.bean.ShareEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.navigateTo
import com.torvelia.base.runIfLoggedIn
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.TopicDetailIndicator
import com.torvelia.data.model.bean.community.TopicDetailHeader
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.adapter.CommunityHomeItemAdapter
import com.torvelia.jihe.community.presenter.TopicDetailPresenter
import com.torvelia.jihe.community.view.ITopicDetailView
import com.torvelia.library.widget.player.MediaPlayerManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 社区-话题详情页面
 */
@Route(path = "/community/topicdetail/activity")
@Presenter(TopicDetailPresenter::class)
class TopicDetailActivity : JBaseRefreshActivity<ITopicDetailView, TopicDetailPresenter>(), ITopicDetailView {


    /**
     * The cast assumes the base class built a TopicDetailIndicator; any other indicator type
     * throws ClassCastException here.
     */
    override fun getQueryIndicator(): TopicDetailIndicator =
        super.getQueryIndicator() as TopicDetailIndicator

    override fun injectRouteParams() {
        // Must run first so gameId and topicTitle hold the routed values before they are copied
        // into the indicator.
        ARouter.getInstance().inject(this)
        // An empty or absent routed game_id falls back to the value saved locally under "game_id".
        getQueryIndicator().gameId = if (TextUtils.isEmpty(gameId)) {
            // 未传递gameId时使用本地保存的gameId
            SPUtils.getInstance().getString("game_id")
        } else {
            gameId
        }
        getQueryIndicator().topicTitle = topicTitle
    }

    override fun showTopicHeader(headerInfo: TopicDetailHeader){
        // The header is hidden only when all three fields are empty. Otherwise it is filled, e.g.
        // discuss_num "12" and read_num "340" give "12条帖子 · 340浏览".
        if (TextUtils.isEmpty(headerInfo.title) && TextUtils.isEmpty(headerInfo.discuss_num) && TextUtils.isEmpty(headerInfo.read_num)){
            // header布局没有内容可以直接隐藏了
            val headerLayout = getRefreshAdapter().headerLayout
            headerLayout.visibility = View.GONE
        }else{
            // Looked up in the header itself: the first page can arrive before the list has attached it.
            val headerLayout = getRefreshAdapter().headerLayout
            headerLayout.findViewById<TextView>(R.id.tv_activity_topic_detail_title).text = headerInfo.title
            headerLayout.findViewById<TextView>(R.id.tv_activity_topic_detail_num_count).text = headerInfo.discuss_num + "条帖子 · " +headerInfo.read_num + "浏览"
        }
    }

    override fun initContent() {
        getContentView2().setBackgroundColor(getContextColor(this, R.color.white))
        // 发帖按钮
        findViewById<View>(R.id.iv_topic_detail_add_posts_view).setOnClickListener(this)
        // 解决刷新闪动的问题
        (getRecyclerView().itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }


    override fun onViewClick(v: View) {
        // Only the new-post button is handled, and runIfLoggedIn gates the navigation.
        when (v.id) {
        // 发帖按钮
            R.id.iv_topic_detail_add_posts_view -> runIfLoggedIn { navigateTo("/content/send/topic/activity") }
        }
    }

    override fun isRefreshEnabled() = true

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // The header is inflated with the content view as parent for layout params but is not
        // attached to it; the adapter owns it as a header.
        val headerView = LayoutInflater.from(this).inflate(R.layout.layout_topic_detail_header_view, getContentView2(), false)
        getRefreshAdapter().addHeaderView(headerView)
        // Keeps the header visible when the adapter shows its empty view, so an empty topic still
        // shows its title.
        getRefreshAdapter().setHeaderAndEmpty(true)
    }

    override fun getLayoutId() = R.layout.activity_topic_detail_layout

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.community_no_collection_post)
        empty.setEmptyDesc("该话题暂无内容")
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // Events whose sharePagerType equals presenter.preloadCount are the ones onEventShare
        // treats as coming from this adapter.
        return CommunityHomeItemAdapter(false).apply { sharePagerType = presenter.preloadCount }
    }

    override fun getRefreshAdapter(): CommunityHomeItemAdapter =
        super.getRefreshAdapter() as CommunityHomeItemAdapter
    override fun onDataReady(){
        // item 点击事件
        getRefreshAdapter().setOnItemChildClickListener { adapter, view, position ->
            val itemData = adapter.getItem(position) as InvDataEntity
            // Recorded before any request so that the later result callbacks and events know which
            // row to change.
            clickedPosition = position
            when (view.id) {
                R.id.iv_community_home_favourite -> runIfLoggedIn {
                    // Sends "0" when the post is already praised and "1" otherwise, so each tap
                    // toggles the praise.
                    presenter.recommendPosts(this, itemData.invi_id, "", if(itemData.isPraise()) "0" else "1")
                }

                R.id.btn_community_home_item_follow -> runIfLoggedIn {
                    val likeUserId = itemData.user_id
                    // The tapped item's own follow_status decides; only 1 counts as followed.
                    if (itemData.follow_status == 1) sendDislikeRequest(likeUserId) else sendLikeRequest(likeUserId)
                }

                // A tap on the row body opens the post detail, passing invi_id as
                // "posts_id_detail".
                R.id.ll_community_home_item -> ARouter.getInstance().build("/community/postsdetail/activity")
                        .withString("posts_id_detail", itemData.invi_id).navigation()
            }
        }
    }
    /**
     * 取消关注状态
     */
    private fun sendDislikeRequest(likeUserId: String) {
        presenter.changeFollowStatus(this, likeUserId, "1", "0")
    }

    /**
     * 关注信息
     */
    private fun sendLikeRequest(likeUserId: String) {
        presenter.changeFollowStatus(this, likeUserId, "0", "1")
    }
    override fun updateLikeCount(status: Int){
        // -1 means no row has been tapped yet, or the tapped row was deleted.
        if (clickedPosition == -1) return
        // is_point is written before isPraise() is read, so the count follows the new state: 5
        // praises become 6 when praised and 4 when unpraised.
        getRefreshAdapter().data[clickedPosition].apply {
            is_point = status
            if (isPraise()) point_praise += 1 else point_praise -= 1
        }
        getRefreshAdapter().refreshNotifyItemChanged(clickedPosition)
    }
    override fun updateCommentCount(status: Int){
        if (clickedPosition == -1) return
        // Only the tapped row changes; other rows by the same user keep their old follow_status.
        getRefreshAdapter().data[clickedPosition].follow_status = status

        // 刷新item显示
        getRefreshAdapter().refreshNotifyItemChanged(clickedPosition)
    }
    companion object {
        private const val KEY_TOPIC_DETAIL_TITLE = "topic_detail_title"
    }

    override fun showShareLink(dataId: String) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPraiseChange(praiseEvent: PraiseTopicEvent) {
        // Events whose type equals presenter.getPageType() are skipped; other types update the
        // clicked row.
        if (presenter.getPageType() != praiseEvent.type) updateLikeCount(praiseEvent.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFollowChanged(followChangeEvent: FollowChangeEvent) {
        updateCommentCount(followChangeEvent.followState.toInt())
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventCommentCountChange(commentEvent: CommentEvent) {
        // The presenter receives the position as it stands, which may be -1.
        presenter.updateCommentCount(commentEvent, clickedPosition)
    }

    /**
     * Holds the share in progress so that onShareComplete knows which item and row to update.
     */
    private var pendingShareEvent: ShareEvent? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventShare(shareEvent: ShareEvent) {
        val pagerType = shareEvent.sharePagerType
        when {
            // These events already carry their own row position and item, and a share is sent only
            // when both are set.
            pagerType == presenter.preloadCount -> {
                val postsItemPosition = shareEvent.postsItemPosition
                val postsItemData = shareEvent.postsItemData
                if (postsItemPosition != -1 && postsItemData != null) {
                    // Kept so onShareComplete can raise share_num on this item and refresh its
                    // row.
                    pendingShareEvent = shareEvent
                    presenter.sharePosts(postsItemData.invi_id)
                }
            }
            // Events of type 7 take their position and item from the tapped row and then go
            // through the same share path.
            pagerType == 7 -> {
                if (clickedPosition != -1) {
                    val uploadData = getRefreshAdapter().getItem(clickedPosition)
                    shareEvent.postsItemPosition = clickedPosition
                    shareEvent.postsItemData = uploadData
                    pendingShareEvent = shareEvent
                    presenter.sharePosts(uploadData!!.invi_id)
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun updatePostsItem(deleteEvent: DeletePostsEvent) {
        val deletePostsId = deleteEvent.deletePostsId
        // If the tapped row holds the deleted id, it is removed by position and the tap record is
        // cleared.
        if (clickedPosition != -1 && getRefreshAdapter().getItem(clickedPosition)?.invi_id == deletePostsId) {
            // The clicked row has the deleted id, so it is removed directly.
            getRefreshAdapter().remove(clickedPosition)
            clickedPosition = -1
        }else{
            // Otherwise every item with the deleted id is searched for.
            getRefreshAdapter().data.toList().forEach {
                // The loop runs over a copy made by toList, so removing from data inside it does
                // not disturb the iteration, and every row with the id goes.
                if (it.invi_id == deletePostsId) getRefreshAdapter().remove(it)
            }
        }
    }
    override fun onShareComplete() {
        // Does nothing when no share has been started.
        pendingShareEvent?.let {
            val shareItemPosition = it.postsItemPosition
            val shareItemData = it.postsItemData
            // Raises share_num on the item object kept in the event, e.g. 3 becomes 4, and then
            // redraws the row at the stored position.
            if (shareItemData != null) shareItemData.share_num = shareItemData.share_num + 1
            getRefreshAdapter().refreshNotifyItemChanged(shareItemPosition)
        }
    }

    override fun onShareCollected(data: CollectionEntity) {

    }

    override fun onShareActionTriggered() {
    }

    override fun onSharePopupDismissed() {
    }

    override fun onSharePopupShown() {
        // Removes the rows matching the pending shield id, then clears it so a repeat call does
        // nothing. It is also called directly from onEventDetailPagerShield.
        if (!TextUtils.isEmpty(pendingShieldId)){
            getRefreshAdapter().removeItemByDataId(pendingShieldId)
            pendingShieldId = ""
        }

    }

    /**
     * 计算当前item 的position，更新UI显示
     */
    private var clickedPosition = -1

    override fun onStop() {
        super.onStop()
        // Playback on the shared player is stopped once the activity is no longer visible.
        val instance = MediaPlayerManager.getInstance()
        if (instance.isPlaying){
            MediaPlayerManager.getInstance().stop()
        }
    }

    @Autowired(name = KEY_TOPIC_DETAIL_TITLE)
    @JvmField
    var topicTitle: String = ""

    @Autowired(name = "game_id")
    @JvmField
    var gameId: String = ""


    /**
     * An empty string means no shield removal is pending.
     */
    private var pendingShieldId = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventDetailPagerShield(shieldEvent: DetailPagerShieldEvent){
        pendingShieldId = shieldEvent.shieldId
        onSharePopupShown()
    }
}
