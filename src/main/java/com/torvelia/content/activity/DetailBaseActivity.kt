/*
 * Drives a content detail page for an article or a video: it loads the detail, shows the comment
 * list under it and keeps the bottom comment bar, counters and drafts in step with user taps and
 * EventBus events. initContent prepares the loading view, warning overlay, keyboard panel and the
 * page-level SendData draft, then starts initPlayer, clearCache and loadDetailData. showRaider
 * receives the loaded Raider, stores it with its ShareInfo and comment count, and binds the bottom
 * bar. onDataReady wires retry, warning and comment/reply click handlers. Subclasses supply
 * getPagerType, getArtId, the player hooks and updatePraiseCount. Most subscribers act only when
 * the event carries this page's article id.
 */
package com.torvelia.content.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.abs.ISharePopupItemActionAdapter
import com.torvelia.base.abs.IShareToChatAction
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.adapter.reuse.CommentReplyItemChildClickListener
import com.torvelia.base.buildChatCardJson
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.CommentOrReplyChangeEvent
import com.torvelia.base.event.bean.DetailPagerShieldEvent
import com.torvelia.base.event.bean.FavoriteToggleEvent
import com.torvelia.base.event.bean.PraiseEvent
import com.torvelia.base.event.bean.ReplyChangeEvent
import com.torvelia.base.event.bean.ReplyPraiseEvent
import com.torvelia.base.event.bean.SendDataEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.indicator.CommentQuery
import com.torvelia.base.isTopActivity
import com.torvelia.base.isValidId
import com.torvelia.base.model.BaseComPraColEntity
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.shareRaiderToChat
import com.torvelia.base.unite.CommentItemOperation
import com.torvelia.base.view.IBottomCommentBlockOperation
import com.torvelia.base.view.ICommentFavoriteOperation
import com.torvelia.base.widget.CommentBottomLayoutContain
import com.torvelia.base.widget.DefaultLoadingView
import com.torvelia.content.R
import com.torvelia.content.adapter.UserCommentAdapter
import com.torvelia.content.presenter.IDetailBasePresenter
import com.torvelia.content.unite.CommentSectionPop
import com.torvelia.content.view.IDetailBaseView
import com.torvelia.content.view.IUserCommentView
import com.torvelia.content.widget.video.NiceVideoPlayer
import com.torvelia.content.widget.video.TxVideoPlayerController
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.vendor.UmengStatisticsMgr
import com.torvelia.vendor.UmengVendorMgr
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

/**
 * Generic over the view and presenter so subclasses keep their own presenter type; it also serves
 * as the comment, favorite and bottom-block callback target passed to shared helpers.
 */
abstract class DetailBaseActivity<V : IDetailBaseView, P : IDetailBasePresenter<V>> :
        JBaseRefreshActivity<V, P>(), IDetailBaseView, IBottomCommentBlockOperation, ICommentFavoriteOperation, IUserCommentView {

    /**
     * Tag stored on the Raider in showRaider and compared in onEventShareToChat, so only
     * share-to-chat events raised from this page type open the confirm dialog.
     */
    private val sharePagerType = 11

    /**
     * Both counters are overwritten by setCommentCount/setReplyCount and adjusted by the update
     * helpers, so they always mirror the last string pushed to the bottom bar.
     */
    private var commentCount: Int = 0
    private var replyCount: Int = 0
    /**
     * is_point of the most recently tapped comment, used by updatePraise to skip a praise event
     * whose state matches it.
     */
    private var praiseState: Int = 0
    /**
     * Assigned only when a reply praise view is tapped; getReplyFavoriteView reads it, so calling
     * that before any such tap throws UninitializedPropertyAccessException.
     */
    private lateinit var replyItemPraiseView: TextView
    /**
     * Stays null until showRaider runs; share, collect and shield paths check or force-unwrap it.
     */
    var raider: Raider? = null
        private set

    /**
     * Page-level draft for a top-level comment on the article, created in initContent and cleared
     * by resetSendData after a comment is posted.
     */
    open lateinit var sendData: SendData
    /**
     * Assigned in showRaider, so shareVideo must not run before the detail has loaded.
     */
    open lateinit var shareInfo: ShareInfo

    open var userId: String = ""

    /**
     * Callbacks for the share popup opened from onShareClick and shareVideo.
     */
    private val sharePopupItemAction = object : ISharePopupItemActionAdapter() {

        override fun onCollect(fromType: Int, collectionState: Int) {
            // Force-unwraps art_id, so a collect tap before showRaider has stored a Raider throws.
            presenter.collect(this@DetailBaseActivity, fromType, raider?.art_id!!, collectionState)
        }

        override fun onToggle(isChecked: Boolean) {
            // Checked shields the article, unchecked removes the shield; the behavior report is
            // sent either way with operation code 5.
            if (isChecked) {
                presenter.shieldArticle(getArtId())
            } else {
                presenter.cancelShieldArticle(getArtId())
            }
            val sourceType: String = getSourceType()
            presenter.sendBehavior(sourceType, 5.toString(), getArtId())
        }

        override fun onShare() {
            val sourceType: String = getSourceType()
            presenter.sendBehavior(sourceType, 4.toString(), getArtId())
        }

        override fun onShareToChat() {
            // Does nothing until a Raider has been loaded.
            this@DetailBaseActivity.raider?.let {
                shareRaiderToChat(2L, it)
            }
        }
    }

    /**
     * Each getter calls findViewById on every access, so none of these views is cached.
     */
    private val defaultLoadingView: DefaultLoadingView
        get() = findViewById(R.id.ajy)
    private val warnLayout: RelativeLayout
        get() = findViewById(R.id.amu)
    private val warnBackgroundView: View
        get() = findViewById(R.id.asb)
    private val closeWarnButton: TextView
        get() = findViewById(R.id.aqH)
    private val commentLayout: CommentBottomLayoutContain
        get() = findViewById(R.id.amN)
    private val shareButton: ImageButton
        get() = findViewById(R.id.ako)
    private val backButton: ImageButton
        get() = findViewById(R.id.btn_back)

    override fun initContent() {
        // State 1 is the same state the retry handler sets before reloading.
        defaultLoadingView.setState(1)
        // The warning overlay appears only on article pages and only until the close button stores
        // true under KEY_INCLUDE_WARN; after one dismissal it never shows again.
        if (getPagerType() == PAGER_TYPE_RAIDER && !SPUtils.getInstance().getBoolean(KEY_INCLUDE_WARN)) {
            warnLayout.visibility = View.VISIBLE
            warnBackgroundView.visibility = View.VISIBLE
        } else {
            warnLayout.visibility = View.GONE
            warnBackgroundView.visibility = View.GONE
        }
        commentLayout.setBlockEnabled(getPagerType() == PAGER_TYPE_VIDEO)
        // The keyboard-switch helper needs the bottom bar's panel as an IPanelHeightTarget; the
        // cast throws if the panel type does not implement it.
        presenter.setupCommentKeyboard(this, commentLayout.getPanelLayout() as cn.dreamtobe.kpswitch.IPanelHeightTarget)
        // Uses the article id as the draft id, which onEventSendDataChange and
        // onCommentOrReplyChange compare against getArtId.
        sendData = SendData(0, id = getArtId(), nickname = "文章（作者）")

        commentLayout.bindSendView(sendData, this)
        initPlayer()
        clearCache()
        loadDetailData()

        // Source type here is 4 only for video pages and 1 otherwise, while getSourceType gives 1
        // only for article pages; for a pager type of 3 this call sends "1" but later share and
        // toggle reports send "4".
        presenter.sendBehavior(if (getPagerType() == PAGER_TYPE_VIDEO) SOURCE_TYPE_ALL.toString() else SOURCE_TYPE_RAIDER.toString(), OPERATION_TYPE_LOOK.toString(), getArtId())
    }

    override fun onDataReady() {
        defaultLoadingView.setRetryClickListener(object : DefaultLoadingView.OnFailedRetryClickListener {
            override fun onRetryClick() {
                // Returns to loading state 1 and repeats the detail request.
                defaultLoadingView.setState(1)
                loadDetailData()
            }
        })
        closeWarnButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                warnLayout.visibility = View.GONE
                warnBackgroundView.visibility = View.GONE
                // Persists the dismissal so initContent hides the overlay on later visits.
                SPUtils.getInstance().put(KEY_INCLUDE_WARN, true)
            }
        })
        // Each child tap first fills the comment's own SendData with its position and the article
        // id and records its praise state, so the handlers below and updatePraise see this
        // comment.
        getRefreshAdapter().setOnItemChildClickListener { adapter, view, position ->
            val comment: CommentBean = adapter.getItem(position) as CommentBean
            comment.supplementSendData(position, 0, getArtId())
            praiseState = comment.is_point
            when (view.id) {
                R.id.akz,
                R.id.comment_content,
                R.id.aky -> {
                    // Marks the comment's cached draft with is_at = 1 before opening the composer.
                    enterAllScreenComment(comment.getCacheInfo().apply {
                        is_at = 1
                    })
                }
                R.id.tv_comment_praise -> {
                    CommentItemOperation.toggleCommentFavorite(comment, this)
                }
                R.id.akx -> {
                    CommentSectionPop.show(view, comment, presenter)
                }
                R.id.comment_more_reply -> {
                    CommentItemOperation.openCommentReply(comment, getCommentText())
                }
            }
        }
        getRefreshAdapter().setItemChildClickListener(object : CommentReplyItemChildClickListener {
            override fun onChildClick(commentPosition: Int, view: View, replyPosition: Int) {
                val comment: CommentBean = getRefreshAdapter().getItem(commentPosition) as CommentBean
                comment.supplementSendData(commentPosition, 0, getArtId())
                // Ignores taps whose reply index is past the end of reply_list, including a null
                // or empty list.
                if (comment.reply_list != null && (comment.reply_list?.size ?: 0) > replyPosition) {
                    val reply: ReplyBean? = comment.reply_list?.get(replyPosition)
                    reply?.supplementSendData(commentPosition, 0, getArtId(), replyPosition)
                    when (view.id) {
                        R.id.comment_reply_praise_tv -> {
                            // Keeps the tapped view so getReplyFavoriteView can return it while
                            // toggleReplyPraise runs.
                            replyItemPraiseView = view as TextView
                            CommentItemOperation.toggleReplyPraise(reply!!, this@DetailBaseActivity)
                        }
                        R.id.comment_reply_more_tv -> {
                            // The popup is anchored to the whole RecyclerView rather than the
                            // tapped reply row.
                            CommentSectionPop.show(getRecyclerView() as View, reply!!, presenter)
                        }
                        R.id.comment_reply_content_tv -> {
                            enterAllScreenComment(reply?.getCacheInfo()!!)
                        }
                    }
                }
            }

        })

        // Subclass listeners are wired only after the shared comment handlers are in place.
        initListeners()
        getVideoController()
    }

    abstract fun initListeners()

    abstract fun initPlayer()

    /**
     * 页面进来的类型
     */
    abstract fun getPagerType(): Int

    /**
     * Opening the bottom block starts a top-level comment using the page draft.
     */
    override fun onBlockOpened() {
        enterAllScreenComment(sendData)
    }

    override fun onBlockClosed() {

    }

    fun onCommentCountChanged() {

    }

    override fun onBlockCollected(success: CollectionEntity) {
        updateCollection(success)
    }

    /**
     * Acts only when this activity is on top and the event is for this article; type 1 is a new
     * comment, type 2 a reply, other types are ignored, and a null sendData or commentBean throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentOrReplyChange(event: CommentOrReplyChangeEvent) {
        if (isTopActivity(this) && event.id.equals(getArtId())) {
            when(event.type){
                1 -> {
                    onSendDataReady(event.sendData!!, event.commentBean!!)
                }
                2 -> {
                    onReplySendDataReady(event.sendData!!, event.commentBean!!)
                }
            }
        }
    }

    /**
     * Not filtered by article id; the adapter decides whether commentId matches one of its items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReplyCountChange(event: ReplyChangeEvent) {
        if (event.type == ReplyChangeEvent.TYPE_ADD) {
            getRefreshAdapter().addReply(event.commentId, event.reply)
        } else if (event.type == ReplyChangeEvent.TYPE_DELETE) {
            getRefreshAdapter().removeReply(event.commentId, event.reply)
        }
    }

    /**
     * Drafts with pictures or audio go to the full composer route; text-only drafts open the
     * inline input. Both paths require a logged-in user.
     */
    private fun enterAllScreenComment(data: SendData) {
        runIfLoggedIn {
            if (data.isHasPicOrAudio()) {
                ARouter.getInstance().build("/base/commentreplycommit/activity")
                    .withSerializable("send_data", data)
                    .navigation()
            } else {
                presenter.invokeInput(data)
            }
        }
    }

    /**
     * eventType 1 reloads both the detail and the first comment page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLoginSuccess(event: UserEvent) {
        if (event.eventType == 1) {
            loadDetailData()
            presenter.loadFirstPage()
        }
    }

    /**
     * Code 1001 closes the page; any other code moves the loading view to state 2, where the retry
     * listener can reload.
     */
    override fun showCommentCount(code: Int) {
        if (code == 1001) {
            finish()
        } else {
            defaultLoadingView.setState(2)
        }
    }

    /**
     * Passing false to updateTopBar makes the share button visible.
     */
    override fun showRaider(raider: Raider) {
        updateTopBar(false)
        presenter.praiseArticle(getArtId(), raider.title, raider.type!!, raider.img_path)
        //记录信息
        raider.createReportInfo(1)
        raider.sharePagerType = sharePagerType
        raider.shareChatInfo = raider.shareToChatInfo

        this.raider = raider
        shareInfo = raider.share_info!!

        userId = raider.user_id

        showContent()
        // A null comment_count becomes "0", so both counters and the block state start at 0; a
        // non-numeric count makes Integer.parseInt throw.
        var comCount: String? = raider.comment_count
        if (comCount == null) {
            comCount = "0"
        }
        setCommentCount(comCount)
        setReplyCount(comCount)

        // Null numeric fields stay null except comment_count, which falls back to 0.
        val praiseEntity = BaseComPraColEntity(
                getArtId(), if (raider.is_point != null) raider.is_point?.toInt() else null,
                if (raider.point_praise != null) raider.point_praise?.toInt() else null,
                if (raider.is_collection != null) raider.is_collection?.toInt() else null,
                if (raider.comment_count != null) raider.comment_count?.toInt() else 0)
        // Replaces the placeholder nickname set in initContent once the detail is known.
        sendData.nickname = raider.nickname
        commentLayout.setSendData(sendData)
        commentLayout.bindComment(0, 0, praiseEntity, this)
    }

    override fun setPraiseEnabled(isPraiseSuccess: Boolean) {
        if (isPraiseSuccess) {
            // The toast appears only on success; nothing is shown on failure.
            toast("举报成功")
        }
    }

    override fun setCollectEnabled(isCollectSuccess: Boolean) {
        if (isCollectSuccess) {
            // Flips shieldState between "0" and "1" based on isShield(); if the raider now reports
            // shielded, the page closes and a DetailPagerShieldEvent tells other screens to drop
            // this article.
            if (raider != null) {
                raider?.shieldState = if (raider != null && raider!!.isShield()) "0" else "1"
            }

            if (raider != null && raider!!.isShield()) {
                finish()
                EventProxy.post(DetailPagerShieldEvent(getArtId()))
            }
        }
    }

    protected open fun showContent() {
        defaultLoadingView.hideLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.asr
    }

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun showCommentError() {

    }

    /**
     * Broadcasts the new favorite state, then updates the stored Raider and the bottom bar.
     */
    override fun onCollectionChanged(data: CollectionEntity) {
        EventProxy.post(FavoriteToggleEvent(data.collection_id, data.is_collection == 1))
        updateCollection(data)
        commentLayout.bindCollection(data)
    }

    override fun onPraiseChanged(data: Praise) {
        updatePraise(data.id, data.is_point, data.point_praise, presenter.getDirectOperationCode())
    }

    /**
     * Throws ClassCastException if the base class supplies an indicator that is not a
     * CommentQuery.
     */
    override fun getQueryIndicator(): CommentQuery {
        return super.getQueryIndicator() as CommentQuery
    }

    /**
     * Pull-to-refresh and load-more are both turned off for this page.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.aiZ)
        empty.setEmptyDesc("暂无评论")
    }

    /**
     * Subclasses that do not override getArtId or getCourseId send empty ids.
     */
    open fun loadDetailData() {
        presenter.sendArticleAction(getArtId(), getCourseId())
    }

    open fun getCourseId(): String {
        return ""
    }

    open fun getArtId(): String {
        return ""
    }

    override fun isLoadingMore(): Boolean {
        return false
    }

    /**
     * Removing a reply lowers both counters by one; commentCount is clamped at 0 while replyCount
     * is not.
     */
    override fun onCommentDeleted(reply: ICommentRelate) {
        val r: ReplyBean = reply as ReplyBean
        getRefreshAdapter().removeReply(r.comment_id, r)
        updateCommentCount(1, false)
        updateReplyCount(1, false)
    }

    /**
     * Removes the whole comment, so the visible total drops by its replies plus itself:
     * reply_count 3 with commentCount 10 gives 6, while replyCount drops by only 1.
     */
    override fun onReplyClicked(commentBean: ICommentRelate) {
        val bean: CommentBean = commentBean as CommentBean
        getRefreshAdapter().remove(bean)
        updateCommentCount(bean.reply_count + 1, false)
        updateReplyCount(1, false)
        updateEmptyState()
    }

    override fun onCommentLiked(praise: ICommentRelate) {

    }

    override fun onCommentReported(later: ICommentRelate) {
        CommentItemOperation.restoreCommentPoint(later as CommentBean, this)
    }

    override fun showCommentPopup(imageUrl: String, position: Int, count: Int) {

    }

    override fun showEmptyComments() {
    }

    override fun refreshComments() {

    }

    override fun hideCommentLoading() {

    }

    override fun setAllCommentsVisible(visible: Boolean) {
    }

    override fun setCommentFavorite(c: CommentBean) {
        presenter.praiseComment(c)
    }

    override fun getCommentFavoriteView(c: CommentBean): TextView {
        // If the comment has no bound view holder, the null result fails the TextView cast and
        // throws.
        return getRefreshAdapter().findViewHolderForItem(c)?.getView<View>(R.id.tv_comment_praise) as TextView
    }

    override fun setReplyFavorite(r: ReplyBean) {
        presenter.praiseReply(r)
    }

    override fun getReplyFavoriteView(r: ReplyBean): TextView {
        return replyItemPraiseView
    }

    override fun onCommentClicked(replyBean: ICommentRelate) {
        CommentItemOperation.restoreReplyPoint(replyBean as ReplyBean, this)
    }

    /**
     * Returns the article author's user id, which openCommentReply receives in onDataReady.
     */
    override fun getCommentText(): String {
        return userId
    }

    /**
     * Inserts add delta; removals subtract and clamp at 0, so 0 minus 1 stays 0; the result is
     * then re-parsed by setCommentCount, which also refreshes the block state.
     */
    private fun updateCommentCount(delta: Int, isInsert: Boolean) {
        if (isInsert) {
            commentCount += delta
        } else {
            commentCount -= delta
            if (commentCount <= 0) {
                commentCount = 0
            }
        }
        setCommentCount(commentCount.toString())
    }

    /**
     * Unlike the comment counter there is no clamp, so 0 minus 1 yields -1.
     */
    private fun updateReplyCount(delta: Int, isInsert: Boolean) {
        if (isInsert) {
            replyCount += delta
        } else {
            replyCount -= delta
        }
        setReplyCount(replyCount.toString())
    }

    /**
     * Overridable so subclasses can show the count elsewhere; the string must parse as an Int.
     */
    open fun setCommentCount(count: String) {
        commentCount = Integer.parseInt(count)
        commentLayout.setBlockState(Integer.parseInt(count))
    }

    open fun setReplyCount(count: String) {
        replyCount = Integer.parseInt(count)
    }

    /**
     * Every call re-applies dark mode on video pages; it is never switched back off here.
     */
    override fun getRefreshAdapter(): UserCommentAdapter {
        val adapter: UserCommentAdapter = super.getRefreshAdapter() as UserCommentAdapter
        if (getPagerType() == PAGER_TYPE_VIDEO) {
            adapter.setDarkMode(true)
        }
        return adapter
    }

    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        return UserCommentAdapter(this)
    }

    /**
     * A new comment goes to the top of the list, the page draft is cleared, and both counters rise
     * by one.
     */
    override fun onSendDataReady(sendData: SendData, bean: ICommentRelate) {
        getRefreshAdapter().addData(0, bean as CommentBean)
        resetSendData()
        updateCommentCount(1, true)
        updateReplyCount(1, true)
        updateEmptyState()
    }

    /**
     * The reply is placed under the comment named by sendData.commentId and both counters rise by
     * one.
     */
    override fun onReplySendDataReady(sendData: SendData, bean: ICommentRelate) {
        getRefreshAdapter().addReply(sendData.commentId, bean as ReplyBean)
        updateCommentCount(1, true)
        updateReplyCount(1, true)
    }

    /**
     * Calls the inherited onPraiseSuccess when the list has items and onCollectSuccess when it is
     * empty.
     */
    fun updateEmptyState() {
        if (getRefreshAdapter().dataSize > 0) {
            this.onPraiseSuccess()
        } else {
            this.onCollectSuccess()
        }
    }

    /**
     * Clears only the content, images and audio, keeping the id and nickname so the next comment
     * still targets this article.
     */
    private fun resetSendData() {
        sendData.content = ""
        sendData.imagePath?.clear()
        sendData.audioPath = ""
        sendData.audioSize = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventUserDataChanged(d: UserEvent) {
        // eventType 16 marks the page for refresh and reloads the detail; every other type is
        // ignored.
        when (d.eventType) {
            16 -> {
                this.needRefresh = true
                loadDetailData()
            }
            else -> {

            }
        }
    }

    fun openProfile(uid: String) {
        ARouter.getInstance().build("/ucenter/activity/profile_detail").withString("user_id", uid).navigation()
    }

    fun clearCache() {
        // The picture cache is deleted only if storage permission is granted; denials and errors
        // do nothing.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(object : Observer<Boolean> {
            override fun onNext(t: Boolean) {
                if (t) {
                    PictureFileUtils.deleteCacheDirFile(this@DetailBaseActivity)
                }
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The bottom bar gets every result after the base class has handled it.
        commentLayout.handleActivityResult(requestCode, resultCode, data)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSendDataChange(e: SendDataEvent) {
        // Handles only drafts with fromType 0 for this article.
        if (e.sendData != null && e.sendData?.fromType == 0 && e.sendData?.id.equals(getArtId())) {
            // With a valid commentId the draft goes into that comment, or into its matching reply
            // when replyId is valid and the reply list is non-empty; otherwise it replaces the
            // page draft.
            if (e.sendData?.commentId.isValidId()) {
                for (i in getRefreshAdapter().data) {
                    if (i.comment_id == e.sendData?.commentId) {
                        if (e.sendData?.replyId.isValidId() && i.reply_list != null
                            && (i.reply_list?.size ?: 0) > 0
                        ) {
                            i.reply_list?.let {
                                for (reply in it) {
                                    if (reply.comment_reply_id == e.sendData?.replyId) {
                                        reply.sendData?.copyData(e.sendData)
                                        break
                                    }
                                }
                            }
                        } else {
                            i.sendData?.copyData(e.sendData)
                        }
                    }
                }
                getRefreshAdapter().notifyDataSetChanged()
            } else {
                sendData.copyData(e.sendData)
            }

            // A draft with content hides the panel only for a top-level draft; an empty draft
            // always reopens it. Example: non-empty text with no valid commentId hides the panel.
            if (e.sendData?.isSendContentNotEmpty()!!) {
                val showState = e.sendData?.commentId
                if (!showState.isValidId()) {
                    commentLayout.hidePanel()
                }
            } else {
                commentLayout.showPanel()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventReplyPraiseChange(event: ReplyPraiseEvent) {
        // Applies only events with fromWhere 0.
        if (event.fromWhere == 0) {
            getRefreshAdapter().toggleReplyPoint(event.commentId, event.replyId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseChange(event: PraiseEvent) {
        updatePraise(event.id, event.is_praise, event.praise_count, event.fromWhere)
    }


    /**
     * An id equal to the article goes to the subclass counter; any other id is a comment id,
     * toggled only when fromWhere is 0 and the state differs from praiseState. With praiseState 0,
     * an event with is_point 1 toggles and stores 1; a repeat event with 1 is ignored.
     */
    fun updatePraise(artId: String, is_point: Int, count: Int, fromWhere: Int) {
        if (artId.equals(getArtId())) {
            updatePraiseCount(artId, is_point, count)
        } else {
            if (fromWhere == 0 && is_point != praiseState) {
                this.praiseState = is_point
                togglePraiseInList(artId)
            }
        }
    }

    abstract fun updatePraiseCount(artId: String, is_point: Int, count: Int)

    /**
     * Toggles every matching comment and then redraws the whole list.
     */
    private fun togglePraiseInList(id: String) {
        getRefreshAdapter().data.forEach {
            if (it.comment_id == id) {
                it.tempTogglePoint()
            }
        }
        getRefreshAdapter().notifyDataSetChanged()
    }

    /**
     * Pager, source and operation codes shared by the behavior reports and layout choices above.
     */
    companion object {

        private const val PAGER_TYPE_VIDEO = 1
        private const val PAGER_TYPE_RAIDER = 2

        private const val SOURCE_TYPE_RAIDER = 1
        private const val SOURCE_TYPE_ALL = 4

        private const val OPERATION_TYPE_LOOK = 1

        private const val KEY_INCLUDE_WARN = "detail_include_warn"
    }

    private fun getSourceType(): String {
        return if (getPagerType() == PAGER_TYPE_RAIDER) SOURCE_TYPE_RAIDER.toString() else SOURCE_TYPE_ALL.toString()
    }

    /**
     * Only the share button is handled; other clicks are ignored.
     */
    override fun onClick(v: View) {
        if (v == shareButton) {
            onShareClick()
        }
    }

    /**
     * Video pages always open the video share sheet; other pages show the action popup only once a
     * Raider is loaded.
     */
    protected fun onShareClick() {
        if (getPagerType() == PAGER_TYPE_VIDEO) {
            shareVideo()
        } else if (raider != null) {
            UmengVendorMgr.showRaiderActionPopupDefault(this, raider, 2L, sharePopupItemAction)
        }
    }

    private fun shareVideo() {
        val controller = getVideoController()
        UmengStatisticsMgr.trackVideoShare(applicationContext, getArtId(), shareInfo.share_title, shareInfo.share_url)
        val videoPlayer: NiceVideoPlayer = findViewById(R.id.nice_player)
        // Not full screen gives "0"; full screen with orientation 0 gives "2", with 1 gives "1",
        // and any other orientation gives "0".
        shareInfo.type = if (!videoPlayer.isFullScreen()) "0" else if (videoPlayer.getScreenOrientation() == 0) "2" else if (videoPlayer.getScreenOrientation() == 1) "1" else "0"
        // Without a controller the clarity index is 0 and the clarity picker is hidden.
        shareInfo.index = (if (controller != null) controller.getClarityIndex() else 0)
        shareInfo.isClarityVisible = controller != null && controller.hasMultipleClarities()
        // Copies the updated ShareInfo onto the Raider so the popup reads the new type and
        // clarity.
        if (raider != null) {
            raider!!.share_info = shareInfo
        }
        UmengVendorMgr.showRaiderSharePopup(this,
            raider, true, 2L, false, sharePopupItemAction,
            object : UmengVendorMgr.ClarityListener {
                override fun onClarityChanged(clarity: Int) {
                    // Clarity changes are ignored when there is no controller.
                    if (controller != null) {
                        controller.switchClarity(clarity)
                    }
                }
            })
    }

    abstract fun getVideoController(): TxVideoPlayerController?

    protected fun updateTopBar(shouldShowShare: Boolean) {
        backButton.setImageResource(if (shouldShowShare) R.drawable.MU else R.drawable.aiL)
        shareButton.visibility = if (shouldShowShare) View.GONE else View.VISIBLE

    }

    /**
     * Nullable lookups make this a no-op for views the layout lacks.
     */
    protected fun hideBottomBar() {
        findViewById<CommentBottomLayoutContain>(R.id.amN)?.visibility = View.GONE
        findViewById<ImageButton>(R.id.ako)?.visibility = View.GONE
    }

    var needRefresh = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventShareToChat(shareToChatEvent: ShareToChatEvent) {
        val shareToChatInfo = shareToChatEvent.shareToChatInfo
        // Only events tagged with this page's sharePagerType open the dialog; confirming
        // force-unwraps the target user id and nickname.
        if (shareToChatInfo != null && shareToChatInfo.sharePagerType == sharePagerType) {
            UmengVendorMgr.showShareToChatDialog(this, shareToChatInfo, object : IShareToChatAction {
                override fun onConfirm() {
                    val nickname = shareToChatInfo.userInfo?.nickname!!
                    presenter.sendToChat(shareToChatInfo.userInfo?.userId!!, nickname, buildChatCardJson(1, shareToChatInfo))
                }

                override fun cancel() {
                }
            })
        }
    }

    /**
     * Stores the new state as a string on the Raider; nothing happens when none is loaded.
     */
    private fun updateCollection(entity: CollectionEntity) {
        raider?.is_collection = entity.is_collection.toString()
    }
}
