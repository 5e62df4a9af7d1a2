/*
 * Shows one community post with its comment list. The post body, praise users, ad, sort buttons
 * and reply count sit in a header view that is added to the comment adapter, and a bottom comment
 * bar handles drafting, praise and collection. injectRouteParams inflates the header and fills the
 * query indicator. initContent creates sendData and wires the buttons and the scroll listener.
 * onDataReady attaches the sort listener and then checks the default button, which starts the
 * first load. The IPostsDetailView and comment-interface overrides receive results, and EventBus
 * subscribers keep comment drafts, replies, praise, follow and share state in step with other
 * pages. The shared fields are replyCount, followed, scrollY, sendData, raider and topPostsItem.
 */
package com.torvelia.jihe.community.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import cn.dreamtobe.kpswitch.IPanelHeightTarget

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.reuse.CommentReplyItemChildClickListener
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.confirmDeletePosts
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.CommentOrReplyChangeEvent
import com.torvelia.base.event.bean.DetailPagerShieldEvent
import com.torvelia.base.event.bean.FollowChangeEvent
import com.torvelia.base.event.bean.JumpCommentEvent
import com.torvelia.base.event.bean.PraiseEvent
import com.torvelia.base.event.bean.ReplyChangeEvent
import com.torvelia.base.event.bean.ReplyPraiseEvent
import com.torvelia.base.event.bean.SendDataEvent
import com.torvelia.base.event.bean.SendTopicEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.event.bean.WebContentPagerFinishEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.isTopActivity
import com.torvelia.base.isValidId
import com.torvelia.base.model.BaseComPraColEntity
import com.torvelia.base.openSendPageFor
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.shareRaiderToChat
import com.torvelia.base.unite.CommentItemOperation
import com.torvelia.base.view.IBottomCommentBlockOperation
import com.torvelia.base.view.ICommentFavoriteOperation
import com.torvelia.base.widget.CommentBottomLayoutContain
import com.torvelia.base.widget.ad.AdBannerStyleView
import com.torvelia.content.unite.CommentSectionPop
import com.torvelia.content.widget.AuthorInfoLayout
import com.torvelia.content.widget.videodetail.ApprovalPersonView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.PostsDetailIndicator
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.data.model.bean.ucenter.SimpleUserInfo
import com.torvelia.jihe.community.R
import com.torvelia.jihe.community.adapter.PostsDetailReplyAdapter
import com.torvelia.jihe.community.presenter.PostsDetailPresenter
import com.torvelia.jihe.community.view.IPostsDetailView
import com.torvelia.jihe.community.widget.PostsDetailHeaderView
import com.torvelia.vendor.UmengVendorMgr
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/community/postsdetail/activity")
@Adapter(PostsDetailReplyAdapter::class)
@Presenter(PostsDetailPresenter::class)
class PostsDetailActivity :
    JBaseRefreshActivity<IPostsDetailView, PostsDetailPresenter>(),
    IBottomCommentBlockOperation, ICommentFavoriteOperation, IPostsDetailView {

    /**
     * Stays null until showPostsDetail runs. While it is null, follow taps do nothing, edit does
     * nothing and isSelfPost returns false.
     */
    private var topPostsItem: InvDataEntity? = null
    /**
     * Taken from the header in initFollowButton and given its click listener in onDataReady, so
     * every use is null-safe.
     */
    private var followButton: TextView? = null
    /**
     * Set from follow_status == "1" in showPostsDetail and flipped by showReplyInput. Each follow
     * tap reads it to choose between followUser and unfollowUser.
     */
    private var followed = false
    /**
     * Starts from the post's reply_num. It counts both new comments and new replies and goes down
     * on deletions. It can drop below zero, but updateReplyCount clamps what is shown: reply_num 1
     * followed by two deletions gives -1, and the page shows 0. Auto-scroll only happens while it
     * is positive.
     */
    private var replyCount = 0
    /**
     * Holds is_point of the comment tapped most recently. refreshPraiseState only toggles a
     * comment when an incoming praise state differs from this value, and then stores the new
     * state.
     */
    private var praiseState = 0
    /**
     * Only assigned when a reply's praise label is tapped. getReplyFavoriteView returns it, so it
     * relies on that tap having happened first.
     */
    private lateinit var replyItemPraiseView: TextView
    /**
     * The header is inflated without a parent and becomes the adapter's header in setAdapter.
     */
    private lateinit var headerView: View

    /**
     * 是否是帖子点评论的入口。这种情况下，需要在加载完成后，自动滚动到评论栏处；
     * 别的入口进来，无需自动滚动
     */
    @JvmField
    @Autowired(name = "is_posts_item_comment_type")
    var isItemCommentEntry = false

    /**
     * 是否需要显示软键盘
     */
    @JvmField
    @Autowired(name = "is_show_soft")
    var isShowSoft = false

    /**
     * 0 means default order and 1 means hot order, chosen by the header radio group. refreshPosts
     * copies it into the query indicator before each reload.
     */
    private var orderType: Int = 0
    /**
     * Running sum of vertical scroll deltas from the list's scroll listener. It decides whether
     * the top author bar shows and where scrollToComment jumps. Only scrollToComment resets it,
     * when it jumps back to the top.
     */
    var scrollY: Int = 0
    /**
     * Draft for a top-level comment on the post. initContent creates it, resetSendData empties it
     * after a send, and SendDataEvent copies drafts from other pages into it.
     */
    lateinit var sendData: SendData

    /**
     * getPostsIndicator casts the base class's indicator, so these calls depend on the base
     * supplying a PostsDetailIndicator.
     */
    override fun getQueryIndicator(): QueryIndicator {
        return getPostsIndicator()
    }

    fun getPostsIndicator(): PostsDetailIndicator {
        return super.getQueryIndicator() as PostsDetailIndicator
    }

    /**
     * Injection runs first so postsId is set before it is copied into the indicator. orderType is
     * still 0 at this point, so the first query asks for default order.
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        // Inflated with no parent because setAdapter adds it as a list header. setAdapter,
        // initContent and onDataReady all read this lateinit field, so it must be
        // set first.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_posts_detail_header, null)
        //加载帖子详情
        getPostsIndicator().invi_id = postsId
        getPostsIndicator().order_type = orderType
    }

    /**
     * Finds the bound row for this comment and returns its praise label for the shared
     * comment-praise operation to update.
     */
    override fun getCommentFavoriteView(c: CommentBean): TextView {
        return getCommentAdapter().findViewHolderForItem(c)
            ?.getView<View>(R.id.tv_comment_praise) as TextView
    }

    /**
     * Keeps the raider's is_collection string, which the share popup reads, in step with the
     * bottom bar's collection icon.
     */
    override fun onCollectionChanged(collectionBean: CollectionEntity) {
        updateCollection(collectionBean)
        findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout).bindCollection(collectionBean)
    }

    private fun updateCollection(collectionBean: CollectionEntity) {
        raider.is_collection = collectionBean.is_collection.toString()
    }

    /**
     * Forwards with the presenter's direct operation code as the source. refreshPraiseState then
     * reloads the page when the id is this post, or toggles a comment otherwise.
     */
    override fun onPraiseChanged(praiseBean: Praise) {
        refreshPraiseState(
            praiseBean.id,
            praiseBean.is_point,
            praiseBean.point_praise,
            getPresenter().getDirectOperationCode()
        )
    }

    /**
     * Left empty. The empty-comments layout is shown by showLoadMore and hidden by
     * showEmptyComments2 instead.
     */
    override fun showEmptyComments() {
    }

    override fun showCommentError() {
    }

    override fun onCommentLiked(commentBean: ICommentRelate) {
    }


    override fun onCommentReported(commentBean: ICommentRelate) {
        CommentItemOperation.restoreCommentPoint(commentBean as CommentBean, this)
    }


    /**
     * Binds a loaded post into the bottom bar, the header, the share and report model (raider) and
     * the top author bar.
     */
    override fun showPostsDetail(topPostsItem: InvDataEntity) {
        // Any exception stops binding at the failing step and is only printed. Later steps such as
        // the author bar and the ad are then skipped. sendData must already be set by
        // initContent.
        try {
            //设置评论框提示内容
            sendData.nickname = topPostsItem.nickname
            // The draft gets the author's nickname before the bar is bound, so the input hint
            // names the post's author.
            findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout).setSendData(sendData)
            // Seeds the bar's praise, collection and reply counts from the loaded post, with this
            // activity receiving the bar's open, close and collect callbacks.
            findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout).bindComment(
                2,
                2,
                BaseComPraColEntity(
                    postsId, topPostsItem.is_point,
                    topPostsItem.point_praise, topPostsItem.is_collection, topPostsItem.reply_num
                ),
                this
            )
            // initContent hides the header with INVISIBLE, so it only appears once a post has been
            // bound.
            setHeaderVisibility(View.VISIBLE)
            this.topPostsItem = topPostsItem
            //构建帖子分享的信息
            var share_info = topPostsItem.share_info
            //初始化raider 构造用户信息供分享用、跳转用
            raider.user_id = topPostsItem.user_id
            // These raider fields feed the more-actions popup, the share-to-chat flow and the top
            // author bar through bindInfo.
            raider.nickname = topPostsItem.nickname
            raider.head = topPostsItem.user_head
            raider.follow_status = topPostsItem.follow_status.toString()
            raider.user_info = SimpleUserInfo()
            raider.user_info?.isShowUserCertifyIdentity = topPostsItem.isShowUserCertifyIdentity
            raider.user_info?.type_name = topPostsItem.type_name.orEmpty()
            raider.share_info = share_info
            raider.sharePagerType = sharePagerType
            //帖子相关信息
            raider.art_id = postsId
            raider.is_collection = topPostsItem.is_collection.toString()
            raider.createReportInfo(5)
            raider.shareChatInfo = topPostsItem.shareToChatInfo
            //作者关注状态
            followed = topPostsItem.follow_status.toString() == "1"
            replyCount = topPostsItem.reply_num
            // The reply label in the header is formatted from replyCount with the same string
            // resource that updateReplyCount uses later.
            headerView.findViewById<TextView>(R.id.tv_activity_posts_detail_reply_label)?.text =
                getString(R.string.posts_detail_reply_count, replyCount)
            //处理帖子的各个展示状态
            updateFollowView()
            // Falls back to searching headerView, which finds the widget even while the header is
            // not yet attached to the activity's view tree.
            val postsDetailHeaderView = findViewById<PostsDetailHeaderView>(R.id.posts_detail_header_view)
                ?: headerView.findViewById<PostsDetailHeaderView>(R.id.posts_detail_header_view)
            postsDetailHeaderView?.setData(topPostsItem)
            //点赞处理
            val pointUserList = topPostsItem.point_user_list
            // The praise-user row is shown only when the list has entries. A null or empty list
            // hides it.
            if (!pointUserList.isNullOrEmpty()) {
                headerView.findViewById<LinearLayout>(R.id.praise_user_layout).visibility = View.VISIBLE
                val tempRaider = Raider()
                tempRaider.point_praise = topPostsItem.point_praise.toString()
                tempRaider.supportedUser = pointUserList
                headerView.findViewById<ApprovalPersonView>(R.id.approval_person_view).bind(tempRaider, 3)
            } else {
                headerView.findViewById<LinearLayout>(R.id.praise_user_layout).visibility = View.GONE
            }
            //数据加载完成之后，自动滚动到相应位置，即评论展示处
            if (!topPostsItem.isWebContentType()) {
                //非webView 模式首次定位滚动
                scrollToCommentPosition()
            }
            // The author id is given to the adapter and also returned by getCommentText, which the
            // comment-reply action receives.
            authorId = topPostsItem.user_id
            getCommentAdapter().setAuthorId(authorId)
            val authorInfoTop = findViewById<AuthorInfoLayout>(R.id.authorInfoTop)
            // The top author bar stays hidden until the scroll listener passes the threshold.
            authorInfoTop.bindInfo(raider)
            authorInfoTop.setNicknameColor(ContextCompat.getColor(authorInfoTop.context, R.color.author_nickname_color))
            authorInfoTop.setAuthorTitleColor(ContextCompat.getColor(authorInfoTop.context, R.color.author_title_color))
            //加载广告处理
            headerView.findViewById<AdBannerStyleView>(R.id.ad_banner_view).loadGameAd(2, topPostsItem.game_id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Releases the header's ad banner after the base class has torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        //广告资源释放
        headerView.findViewById<AdBannerStyleView>(R.id.ad_banner_view)?.release()
    }


    /**
     * 滚动超过该距离后显示顶部作者信息
     */
    fun getAuthorInfoThreshold(): Int {
        // authorInfoThreshold is 70 dp converted to pixels, for example 210 px on a 3x screen.
        return authorInfoThreshold
    }

    //当前应该执行滚动到指定位置的动画
    private var scrollToCommentEnabled = true

    /**
     * Auto-scrolls to the comments once, and only when the page was opened from a post's comment
     * entry and the post has replies. showPostsDetail calls it for non-web posts, and
     * WebContentPagerFinishEvent calls it for web posts. The label height is read now, and the
     * header height inside the posted block after layout. For example, a 1200 px header with a 60
     * px label scrolls by 1140 px. Clearing the flag inside the block stops later web-finish
     * events from scrolling again.
     */
    private fun scrollToCommentPosition() {
        if (replyCount > 0 && isItemCommentEntry && scrollToCommentEnabled) {
            val topHeight = headerView.findViewById<TextView>(R.id.tv_activity_posts_detail_reply_label).height
            //在 Layout 结束之后，再尝试执行滚动操作
            headerView.post {
                val scrollDistance = headerView.height - topHeight
                //滚动到最新最热区域
                getRecyclerView()?.smoothScrollBy(0, scrollDistance)
                //复位滚动置位
                scrollToCommentEnabled = false
            }
        }
    }

    /**
     * 滚动到评论区域，已在该位置时回到顶部
     */
    private fun scrollToComment() {
        // Toggles between the comments and the top. With a 1200 px header and a 60 px label the
        // target is 1140 px. From scrollY 300, when the list can scroll further, it scrolls by
        // 840. From 1500 it scrolls back by -360. At exactly 1140, or below it when the list
        // cannot scroll down, it jumps to the top.
        val topHeight = headerView.findViewById<TextView>(R.id.tv_activity_posts_detail_reply_label)?.height ?: 0
        val scrollDistance = headerView.height - topHeight
        if (scrollY != scrollDistance && (scrollY >= scrollDistance || getRecyclerView().canScrollVertically(1))) {
            getRecyclerView()?.scrollBy(0, scrollDistance - scrollY)
        } else {
            // scrollToPosition does not report the jump as a scroll distance, so scrollY is reset
            // by hand to keep the author-bar logic right.
            getRecyclerView()?.scrollToPosition(0)
            scrollY = 0
        }
    }

    override fun isLoadingMore(): Boolean {
        return false
    }

    /**
     * The presenter's follow-visibility callback actually shows or hides the sort radio group in
     * the header.
     */
    override fun setFollowVisible(visible: Boolean) {
        setRadioGroupVisible(visible)
    }

    private fun setRadioGroupVisible(visible: Boolean) {
        headerView.findViewById<RadioGroup>(R.id.activity_posts_detail_sel_radio_group).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun setHeaderVisibility(visible: Int) {
        headerView.visibility = visible
    }

    /**
     * 判断是否是自己发布的帖子
     */
    private fun isSelfPost(): Boolean {
        // Returns false when logged out. Otherwise it compares the logged-in uid with the loaded
        // post's author, and the result decides which actions the more popup offers.
        if (UserInfoMgr.checkLogin()) {
            return UserInfoMgr.uid == topPostsItem?.user_id
        }
        return false
    }

    /**
     * Dispatches by comparing the clicked view with each button. The back and more buttons get
     * their listener in initContent, and the header follow button gets it in onDataReady.
     */
    override fun onViewClick(v: View) {
        when (v) {
            findViewById<ImageButton>(R.id.btn_back) -> {
                //关闭页面
                finish()
            }
            findViewById<ImageButton>(R.id.btn_more) -> {
                //更多操作的入口
                UmengVendorMgr.showRaiderActionPopup(
                    this,
                    raider,
                    1L,
                    isSelfPost(),
                    object : ISharePopupItemActionAdapter() {
                        override fun onCollect(fromType: Int, collectionState: Int) {
                            getPresenter().collect(
                                this@PostsDetailActivity,
                                fromType,
                                raider.art_id!!,
                                collectionState
                            )
                        }

                        // Shares the post through the presenter and records the share behavior for
                        // this post.
                        override fun onToggle(isChecked: Boolean) {
                            getPresenter().sharePosts(postsId)
                            presenter.sendBehavior(5.toString(), 5.toString(), postsId)
                        }

                        override fun onShare() {
                            presenter.sendBehavior(5.toString(), 4.toString(), postsId)
                        }

                        override fun delete() {
                            // After the user confirms, the callback supplies the post id to
                            // delete.
                            confirmDeletePosts(this@PostsDetailActivity, topPostsItem) {
                                requestAuthorPosts(it)
                            }
                        }

                        override fun onEdit() {
                            topPostsItem?.let { postsItem ->
                                openSendPageFor(postsItem)
                            }
                        }

                        override fun onShareToChat() {
                            shareRaiderToChat(1L, raider)
                        }


                    }
                )
            }
            followButton -> {
                // Follow taps need a login and a loaded post. The current followed value picks
                // follow or unfollow, and the result comes back through showReplyInput.
                runIfLoggedIn {
                    topPostsItem?.let { item ->
                        if (followed) {
                            unfollowUser(item.user_id)
                        } else {
                            followUser(item.user_id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the delete request for the given id through the presenter.
     */
    private fun requestAuthorPosts(postsId: String) {
        getPresenter().deletePosts(
            postsId = postsId
        )
    }

    /**
     * The presenter's collect-state callback closes the page.
     */
    override fun showCollectState() {
        finish()
    }

    /**
     * 关注某人
     */
    private fun followUser(userId: String) {
        // followUser and unfollowUser pass the same pair of status strings in opposite order.
        getPresenter().updateFollowStatus(this, userId, "0", "1")
    }

    /**
     * 取消关注
     */
    private fun unfollowUser(userId: String) {
        getPresenter().updateFollowStatus(this, userId, "1", "0")
    }

    /**
     * 更新关注按钮
     */
    private fun updateFollowView() {
        // Keeps the header follow button and the top author bar's follow state in step with
        // followed.
        followButton?.isSelected = followed
        followButton?.setText(if (followed) R.string.followed else R.string.follow)
        findViewById<AuthorInfoLayout>(R.id.authorInfoTop)?.setFollowStatus(if (followed) "1" else "0")
    }

    /**
     * The header stays invisible until showPostsDetail. topPostsItem is still null here, so the
     * draft starts with a fixed placeholder nickname that showPostsDetail later replaces.
     */
    override fun initContent() {
        initFollowButton()
        setHeaderVisibility(View.INVISIBLE)
        getPresenter().setupCommentKeyboard(
            this,
            findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout).getPanelLayout() as IPanelHeightTarget
        )
        //评论框默认的发送数据
        sendData = SendData(
            fromType = 2,
            id = postsId!!,
            nickname = topPostsItem?.nickname ?: "帖子（作者）"
        )
        // Binding the send view with this activity routes the bar's open, close and collect
        // actions to onBlockOpened, onBlockClosed and onBlockCollected.
        findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout).bindSendView(sendData, this)
        getContentView2().setBackgroundColor(getContextColor(this, R.color.white))
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_more).setOnClickListener(this)
        clearCache()
        getRefreshLayout().isFocusable = true
        getRefreshLayout().isFocusableInTouchMode = true
        //顶部作者信息的关注按钮
        findViewById<AuthorInfoLayout>(R.id.authorInfoTop).setFollowClickListener(View.OnClickListener {
            // Same follow toggle as the header button, for the copy of the author bar that appears
            // after scrolling.
            runIfLoggedIn {
                if (topPostsItem != null) {
                    val userId = topPostsItem!!.user_id
                    if (followed) {
                        unfollowUser(userId)
                    } else {
                        followUser(userId)
                    }
                }
            }
        })
        //滚动超过阈值后显示顶部作者信息
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Shows the author bar once scrollY reaches the threshold, for example 250 px
                // against 210 px. Near the top (2 px or less), or when the list cannot scroll up,
                // it is hidden whatever the sum says.
                scrollY += dy
                findViewById<AuthorInfoLayout>(R.id.authorInfoTop).visibility =
                    if (scrollY >= getAuthorInfoThreshold()) View.VISIBLE else View.GONE
                val canScrollVertically = getRecyclerView().canScrollVertically(-1)
                if (scrollY <= 2 || !canScrollVertically) {
                    findViewById<AuthorInfoLayout>(R.id.authorInfoTop).visibility = View.GONE
                }
            }
        })
        // Records an open behavior for this post each time the content is set up.
        presenter.sendBehavior(5.toString(), 1.toString(), postsId)
    }

    private fun initFollowButton() {
        followButton = headerView.findViewById(R.id.iv_follow2)
    }

    /**
     * Hides the header's empty-comments layout; showLoadMore shows it again.
     */
    override fun showEmptyComments2() {
        headerView.findViewById<View>(R.id.posts_detail_empty_layout)?.visibility = View.GONE
    }

    override fun onDataReady() {
        headerView.findViewById<RadioGroup>(R.id.activity_posts_detail_sel_radio_group)
            .setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                if (checkedId == R.id.posts_detail_default_rb) {
                    orderType = 0
                } else if (checkedId == R.id.posts_detail_hot_rb) {
                    orderType = 1
                }
                refreshPosts()
            }
        // Checked after the listener is attached: this default selection loads the post and its
        // first page of comments (the page has no load on bind, isErrorVisible is false).
        headerView.findViewById<RadioButton>(R.id.posts_detail_default_rb).isChecked = true
        // The header follow button only gets its listener here, after the first load has been
        // started.
        followButton?.setOnClickListener(this)
        //评论
        getCommentAdapter().setOnItemChildClickListener { adapter, view, position ->
            val c = adapter.getItem(position) as CommentBean
            // Before any action, the comment's own draft is filled with its position and this
            // post, so a reply targets the right comment.
            c.supplementSendData(position, 2, postsId)
            // Records the tapped comment's praise state for later praise events.
            praiseState = c.is_point
            when (view.id) {
                // Tapping the comment body opens the reply input for that comment with is_at set
                // to 1 on its draft.
                R.id.comment_content, R.id.comment_reply, R.id.comment_layout -> {
                    val data = c.getCacheInfo()
                    data.is_at = 1
                    enterAllScreenComment(data)
                }
                R.id.tv_comment_praise -> {
                    CommentItemOperation.toggleCommentFavorite(c, this)
                }
                R.id.comment_more_reply -> {
                    //评论回复
                    CommentItemOperation.openCommentReply(c, getCommentText())
                }
                R.id.comment_more -> {
                    CommentSectionPop.show(
                        view,
                        c,
                        getPresenter()
                    )
                }
            }
        }

        //回复点赞、删除等操作
        getCommentAdapter().setItemChildClickListener(object :
            CommentReplyItemChildClickListener {
            // Reply rows report the position of their parent comment and their own position within
            // it. The reply is null when the comment has no reply list, and every branch below
            // requires it.
            override fun onChildClick(
                parentPosition: Int,
                clickChildView: View,
                childPosition: Int
            ) {
                val c = getCommentAdapter().getItem(parentPosition) as CommentBean
                c.supplementSendData(parentPosition, 2, postsId)
                val r = c.reply_list?.get(childPosition)
                r?.supplementSendData(
                    parentPosition,
                    2,
                    postsId,
                    childPosition
                )
                when (clickChildView.id) {
                    R.id.comment_reply_more_tv -> {
                        CommentSectionPop.show(
                            getContentView2(),
                            r!!,
                            getPresenter()
                        )
                    }
                    R.id.comment_reply_content_tv -> {
                        enterAllScreenComment(r!!.getCacheInfo())
                    }
                    R.id.comment_reply_praise_tv -> {
                        // The tapped label is stored before toggling so getReplyFavoriteView
                        // returns this reply's view.
                        replyItemPraiseView = clickChildView as TextView
                        CommentItemOperation.toggleReplyPraise(r!!, this@PostsDetailActivity)
                    }
                }
            }
        })
    }

    /**
     * Used by the sort listener, including the default check in onDataReady, and so it starts
     * every sort-driven reload.
     */
    private fun refreshPosts() {
        //加载帖子详情
        getPostsIndicator().invi_id = postsId
        getPostsIndicator().order_type = orderType
        onRefreshRequested()
    }


    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isErrorVisible(): Boolean {
        return false
    }


    /**
     * Only attaches the header. setHeaderAndEmpty(true) keeps the header visible together with the
     * adapter's empty view.
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        adapter.addHeaderView(headerView)
        adapter.setHeaderAndEmpty(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_posts_detail
    }


    /**
     * A newly posted comment is inserted at the top of the list, and the draft is cleared for
     * reuse. The sort buttons become visible because the list now has entries. It also runs for
     * CommentOrReplyChangeEvent type 1.
     */
    override fun onSendDataReady(sendData: SendData, commentBean: ICommentRelate) {
        getCommentAdapter().addData(0, commentBean as CommentBean)
        resetSendData()
        showEmptyComments2()
        replyCount++
        updateReplyCount(replyCount)
        val commentList = getCommentAdapter().getData()
        setRadioGroupVisible(!commentList.isNullOrEmpty())
        //展示正常状态
        findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout).showPanel()
    }

    /**
     * Clears only the content, images and audio. fromType, id and nickname stay, so the next
     * comment still targets this post.
     */
    private fun resetSendData() {
        sendData.content = ""
        sendData.imagePath?.clear()
        sendData.audioPath = ""
        sendData.audioSize = 0
    }

    /**
     * Returns the post author's id rather than any text.
     */
    override fun getCommentText(): String {
        return authorId
    }

    /**
     * The reply is attached under its parent comment id, and the shared count also includes
     * replies.
     */
    override fun onReplySendDataReady(sendData: SendData, replyBean: ICommentRelate) {
        getCommentAdapter().addReply((replyBean as ReplyBean).comment_id, replyBean)
        replyCount++
        updateReplyCount(replyCount)
    }

    /**
     * Adds or removes a reply under its comment without changing replyCount. Other event types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReplyCountChange(event: ReplyChangeEvent) {
        if (event.type == ReplyChangeEvent.TYPE_ADD) {
            getCommentAdapter().addReply(event.commentId, event.reply)
        } else if (event.type == ReplyChangeEvent.TYPE_DELETE) {
            getCommentAdapter().removeReply(event.commentId, event.reply)
        }
    }

    /**
     * Only drafts for this post (fromType 2 with this postsId) are handled. A draft with a valid
     * commentId goes to the matching comment, or to its matching reply when a replyId is given.
     * Any other draft replaces the top-level one. A null draft fails the first check, so the later
     * !! only runs with a draft present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSendDataChange(event: SendDataEvent) {
        if (event.sendData?.fromType == 2 && event.sendData?.id.equals(postsId)) {
            if (event.sendData?.commentId.isValidId()) {
                for (c in getCommentAdapter().getData()) {
                    if (c.comment_id == event.sendData?.commentId) {
                        // The matching reply's draft is used only when the replyId is valid and
                        // the comment has replies; otherwise the comment's own draft is used.
                        if (event.sendData?.replyId.isValidId() && c.reply_list != null && (c.reply_list?.size ?: 0) > 0) {
                            if (c.reply_list != null) {
                                for (r in c.reply_list!!) {
                                    if (r.comment_reply_id == event.sendData?.replyId) {
                                        r.sendData?.copyData(event.sendData)
                                        break
                                    }
                                }
                            }
                        } else {
                            c.sendData?.copyData(event.sendData)
                        }
                    }
                }
                // Drafts are stored in the comment items, so the whole list is redrawn after the
                // copy.
                getCommentAdapter().notifyDataSetChanged()
            } else {
                sendData.copyData(event.sendData)
            }

            // A non-empty top-level draft hides the panel while a comment is being written. A
            // non-empty comment or reply draft leaves it unchanged, and an empty draft shows it.
            if (event.sendData?.isSendContentNotEmpty()!!) {
                if (!event.sendData?.commentId.isValidId()) {
                    //有文字无评论id 此时是正在评论
                    findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout).hidePanel()
                }
            } else {
                //展示正常状态
                findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout).showPanel()
            }
        }
    }

    /**
     * Sends the reply's praise change to the presenter.
     */
    override fun setReplyFavorite(r: ReplyBean) {
        getPresenter().submitReply(r)
    }

    override fun getReplyFavoriteView(r: ReplyBean): TextView {
        return replyItemPraiseView
    }

    /**
     * Handles a removed comment. When isPost() is true, the comment is marked deleted. One with
     * replies stays as a refreshed row, and one without is removed and taken off replyCount. For
     * example, with 3 counted and a reply-less comment removed, the label shows 2. When the list
     * is empty, the empty layout returns and the sort buttons are hidden.
     */
    override fun onReplyClicked(commentBean: ICommentRelate) {
        val c = commentBean as CommentBean
        if (c.isPost()) {
            //需要去除本地
            c.is_delete = 1
            if (c.reply_count > 0) {
                //单纯的刷新
                getCommentAdapter().refreshNotifyItemChanged(c.getCacheInfo().commentPosition)
            } else {
                //remove
                getCommentAdapter().remove(c)
                //数量-1
                replyCount--
                updateReplyCount(replyCount)

            }
        }

        //如果已经没有评论了，应当重新显示没有评论的 Layout 样式
        if (getCommentAdapter().dataSize <= 0) {
            showLoadMore()
            setRadioGroupVisible(false)
        }
    }

    /**
     * Removes a deleted reply from its comment and lowers the shared count.
     */
    override fun onCommentDeleted(replyBean: ICommentRelate) {
        val r = replyBean as ReplyBean
        getCommentAdapter().removeReply(r.comment_id, r)
        replyCount--
        updateReplyCount(replyCount)
    }

    /**
     * Opening the bottom bar starts input for a top-level comment on the post.
     */
    override fun onBlockOpened() {

        enterAllScreenComment(sendData)
    }

    /**
     * Needs a login. A draft with a picture or audio opens the full-screen commit page with the
     * draft passed as a serializable extra; a text-only draft uses the presenter's inline input.
     */
    private fun enterAllScreenComment(sendData: SendData) {
        runIfLoggedIn {
            if (sendData.isHasPicOrAudio()) {
                ARouter.getInstance()
                    .build("/base/commentreplycommit/activity")
                    .withSerializable("send_data", sendData)
                    .navigation()
            } else {
                getPresenter().invokeInput(sendData)
            }
        }
    }

    /**
     * Closing the bottom bar also jumps between the comments and the top.
     */
    override fun onBlockClosed() {
        scrollToComment()
    }

    /**
     * Only updates the raider's collection flag.
     */
    override fun onBlockCollected(success: CollectionEntity) {
        updateCollection(success)
    }


    override fun showCommentPopup(imageUrl: String, position: Int, commentId: Int) {}

    override fun hideCommentLoading() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the share manager first, then to the bottom bar for its picker results.
        UmengVendorMgr.onActivityResult(requestCode, resultCode, data)
        findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout)
            .handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Negative counts are shown as 0 both in the header label and in the bottom bar, without
     * changing replyCount itself.
     */
    private fun updateReplyCount(replyCount: Int) {
        //刷新数据
        headerView.findViewById<TextView>(R.id.tv_activity_posts_detail_reply_label).text =
            getString(R.string.posts_detail_reply_count, if (replyCount < 0) 0 else replyCount)
        // 更新底部评论数
        findViewById<CommentBottomLayoutContain>(R.id.comment_bottom_layout)
            .setBlockState(if (replyCount >= 0) replyCount else 0)
    }

    /**
     * Shows the header's empty-comments layout.
     */
    override fun showLoadMore() {
        headerView.findViewById<View>(R.id.posts_detail_empty_layout)?.visibility = View.VISIBLE
    }

    /**
     * 跳转到评论的位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToComment(event: JumpCommentEvent) {
        // Another page asked to jump to the comments, and the same toggle as closing the bar
        // applies.
        scrollToComment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebPageFinish(event: WebContentPagerFinishEvent) {
        // Web posts do their one-time auto-scroll only after the page has finished loading.
        scrollToCommentPosition()
    }

    /**
     * The presenter's follow-result callback flips followed, redraws both follow views and
     * broadcasts the new status. It relies on the post having loaded.
     */
    override fun showReplyInput() {
        followed = !followed
        updateFollowView()
        //帖子作者关注状态改变,需要进行事件传递操作处理
        EventProxy.post(
            FollowChangeEvent(
                topPostsItem!!.user_id,
                if (followed) "1" else "0"
            )
        )
    }

    /**
     * getCommentAdapter calls super.getRefreshAdapter, so these two overrides do not call each
     * other in a loop.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return getCommentAdapter()
    }

    fun getCommentAdapter(): PostsDetailReplyAdapter {
        return super.getRefreshAdapter() as PostsDetailReplyAdapter
    }

    /**
     * Sends the comment's current praise state to the presenter so it can flip it.
     */
    override fun setCommentFavorite(commentBean: CommentBean) {
        getPresenter().praise(
            this@PostsDetailActivity,
            2,
            "",
            commentBean.comment_id,
            commentBean.is_point
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentOrReplyChange(event: CommentOrReplyChangeEvent) {
        // Only the top activity for this post acts, so stacked detail pages don't add the same
        // comment twice. Type 1 adds a comment and type 2 adds a reply; other types are ignored.
        if (isTopActivity(this) && event.id.equals(postsId)) {
            when (event.type) {
                1 -> onSendDataReady(
                    event.sendData!!, event.commentBean!!
                )
                2 -> onReplySendDataReady(
                    event.sendData!!, event.commentBean!!
                )
            }
        }
    }

    override fun onCommentClicked(commentBean: ICommentRelate) {
        // Hands the reply to CommentItemOperation to restore its praise display.
        CommentItemOperation.restoreReplyPoint(commentBean as ReplyBean, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseChange(event: PraiseEvent) {
        refreshPraiseState(event.id, event.is_praise, event.praise_count, event.fromWhere)
    }

    /**
     * For this post, the page reloads when no post is loaded yet or the praise state differs. For
     * a comment id, only events with from == 0 whose state differs from praiseState apply. For
     * example, praiseState 0 and an event with state 1 stores 1 and toggles that comment, and a
     * repeated event is then ignored.
     */
    fun refreshPraiseState(id: String, is_praise: Int, praise_count: Int, from: Int) {
        if (postsId == id) {
            if (topPostsItem == null || topPostsItem?.isPraise() != (is_praise == 1)) {
                //帖子点赞状态不一致时刷新
                onRefreshRequested()
            }
        } else {
            //非本帖子的点赞事件，只处理评论的点赞状态
            if (from == 0 && is_praise != praiseState) {
                praiseState = is_praise
                toggleCommentPraise(id)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReplyPraiseChange(event: ReplyPraiseEvent) {
        //非本页面触发的操作 不需要处理
        if (event.fromWhere == 0)
            // Only events with fromWhere == 0 toggle the reply's praise.
            getCommentAdapter().toggleReplyPoint(event.commentId, event.replyId)
    }


    /**
     * Flips the praise state of every comment whose id matches, then redraws the whole list.
     */
    private fun toggleCommentPraise(commentId: String) {
        val commentList: List<CommentBean> = getCommentAdapter().getData()
        for (c in commentList) {
            if (c.comment_id == commentId) {
                c.tempTogglePoint()
            }
        }
        getCommentAdapter().notifyDataSetChanged()
    }

    private var authorInfoThreshold = ConvertUtils.dp2px(70f)

    /**
     * Adds the status-bar height to the content view's top padding after the base class adjusts
     * its layout.
     */
    override fun resetContentViewWithStatusSpace(height: Int) {
        super.resetContentViewWithStatusSpace(height)
        val group = getContentView2()
        group.setPadding(
            group.paddingLeft,
            group.paddingTop + height,
            group.paddingRight, group.paddingBottom
        )
    }

    /**
     * Share, report and author model for the more popup and top author bar, filled in
     * showPostsDetail.
     */
    private val raider: Raider = Raider()

    @JvmField
    @Autowired(name = "posts_id_detail")
    var postsId: String = ""

    /**
     * Empty until showPostsDetail sets it from the post's user_id.
     */
    private var authorId = ""

    /**
     * 请求到权限后，进行图片的清除操作
     */
    fun clearCache() {
        // Runs on each initContent. The picture library's cache directory is only deleted when
        // storage permission is granted, and errors are ignored.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        //用户同意了授权;
                        PictureFileUtils.deleteCacheDirFile(this@PostsDetailActivity)
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * Stored into the raider and compared in onEventShareToChat, so only share events of this type
     * open the dialog here.
     */
    private val sharePagerType: Int = 7

    override fun showLikeState() {
        // Closes the page and posts a shield event carrying this post's id.
        finish()
        EventProxy.post(DetailPagerShieldEvent(postsId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventShareToChat(shareToChatEvent: ShareToChatEvent) {
        // Events without share info, or of another page type, are ignored.
        shareToChatEvent.shareToChatInfo?.let { info ->

            if (info.sharePagerType != sharePagerType) {
                //非此类型的分享
                return
            }

            UmengVendorMgr.showShareToChatDialog(this, info, object : IShareToChatAction {

                override fun onConfirm() {
                    // Confirming requires the share info to carry a user id and nickname, and
                    // sends a chat card built from it to that user.
                    val nickname = info.userInfo?.nickname!!
                    getPresenter().shareToUser(
                        info.userInfo?.userId!!,
                        nickname,
                        buildChatCardJson(2, info)
                    )
                }

                override fun cancel() {
                }
            })
        }
    }

    override fun showShareState() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPostChangeDataChange(d: SendTopicEvent) {
        // A topic-send event closes the page.
        finish()
    }
}
