/*
 * Shows one comment as a list header with its replies below it, and lets the user reply to it,
 * praise it, report it or open the item it belongs to. injectRouteParams fills the fields from the
 * intent and copies the comment id into the ReplyQuery. setAdapter builds the header from info,
 * and initContent binds the bottom bar and the keyboard panel to info's sendData. Presenter
 * callbacks change the adapter and post a ReplyChangeEvent. EventBus subscribers copy drafts from
 * other screens into info or into matching replies, so info is shared by nearly every handler.
 */
package com.torvelia.content.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.CommentOrReplyChangeEvent
import com.torvelia.base.event.bean.ReplyChangeEvent
import com.torvelia.base.event.bean.SendDataEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.indicator.ReplyQuery
import com.torvelia.base.model.BaseComPraColEntity
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.unite.CommentItemOperation
import com.torvelia.base.view.IBottomCommentBlockOperation
import com.torvelia.base.view.ICommentFavoriteOperation
import com.torvelia.base.widget.CommentBottomLayoutContain
import com.torvelia.content.R
import com.torvelia.content.adapter.UserReplyListAdapter_1_0_3
import com.torvelia.content.presenter.UserReplyListPresenter
import com.torvelia.content.unite.CommentSectionPop
import com.torvelia.content.view.IUserReplyView
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.library.widget.layout.ExhaustEventConstraint
import com.torvelia.widget.CommentItemView
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/content/activity/reply")
@Presenter(UserReplyListPresenter::class)
class UserReplyListActivity : JBaseRefreshActivity<IUserReplyView, UserReplyListPresenter>(),
        IBottomCommentBlockOperation,
        ICommentFavoriteOperation, IUserReplyView {

    /**
     * The comment whose replies are listed. It is parsed from a JSON string extra and stays null
     * when no SerializationService is present, but the header, the bottom bar and several clicks
     * dereference it with !!.
     */
    @JvmField
    @Autowired
    var info: CommentBean? = null

    @JvmField
    @Autowired(name = "share_info")
    var shareInfoStr: String? = null

    /**
     * getCommentText returns this value. Injection overwrites the "" default with null when the
     * extra is absent, so getCommentText falls back to "".
     */
    @JvmField
    @Autowired(name = "userId")
    var authorId: String? = ""

    @JvmField
    @Autowired(name = "artId")
    var artId: String? = ""

    @JvmField
    @Autowired(name = "artType")
    var artType: Int? = 0

    /**
     * Selects the target of the aqK click, the label of that view and the result of
     * shouldInviteReply. Types 4 and 5 are tool comments and 6 and 7 are posts.
     */
    @JvmField
    @Autowired(name = "type")
    var type: Int? = 0

    @JvmField
    @Autowired(name = "childId")
    var childId: String? = ""

    @JvmField
    @Autowired(name = "shareUrl")
    var shareUrl: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.ass
    }

    private lateinit var headerView: View;
    private lateinit var commentPraiseTv: TextView;

    override fun getRefreshAdapter(): UserReplyListAdapter_1_0_3 {
        return super.getRefreshAdapter() as UserReplyListAdapter_1_0_3
    }

    override fun getQueryIndicator(): ReplyQuery {
        return super.getQueryIndicator() as ReplyQuery
    }

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.Qm -> {
                finish()
            }

            R.id.aky, R.id.comment_content, R.id.anJ -> {
                run {
                    // Sets is_at to 1 before the draft goes to the presenter; onBlockOpened sets
                    // it back to 0 for the bottom bar path.
                    val sendData = info?.sendData?.apply {
                        is_at = 1
                    }
                    presenter.invokeInput(sendData)
                }
            }

            R.id.tv_comment_praise -> {
                CommentItemOperation.toggleCommentFavorite(info!!, this)
            }

            // For types 4 and 5 the nested checks fall through to the tool comment route. Types 6
            // and 7 open the post detail. Any other type, null included, opens the video screen
            // when artType is 2 and the strategy screen otherwise.
            R.id.aqK -> {
                if (type == null || type != 4) {
                    if (type == null || type != 5) {
                        if (type == null || type != 6) {
                            if (type == null || type != 7) {
                                if (artType == null || artType != 2) {
                                    ARouter.getInstance().build("/content/activity/strategy").withString("artId", artId).navigation()
                                } else {
                                    ARouter.getInstance().build("/content/activity/video").withString("artId", artId).navigation()
                                }
                                return
                            }
                        }
                        ARouter.getInstance().build("/community/postsdetail/activity").withString("posts_id_detail", artId).navigation()
                        return
                    }
                }
                ARouter.getInstance().build("/content/toolcommentactivity").withString("modules_child_id", childId).withString("url", shareUrl).withString("share_info", shareInfoStr).navigation()
            }

            R.id.akx -> {
                CommentSectionPop.show(v, info!!, presenter)
            }
        }
    }

    /**
     * Drafts that carry a picture or audio open the full-screen reply editor, and plain text goes
     * straight to the presenter's input; both paths run only for a logged-in user.
     */
    private fun enterAllScreenComment(sendData: SendData) {
        runIfLoggedIn {
            if (sendData.isHasPicOrAudio()) {
                ARouter.getInstance().build("/base/commentreplycommit/activity").withSerializable("send_data", sendData).navigation()
            } else {
                presenter.invokeInput(sendData)
            }
        }
    }

    override fun createAdapter(): BaseQuickAdapter<out Any, out BaseViewHolder> {
        return UserReplyListAdapter_1_0_3(this)
    }

    override fun onDataReady() {
        findViewById<ImageView>(R.id.Qm).setOnClickListener(this)
        // Each child click first tags the reply with a send context derived from the parent
        // comment, so that popups, praise and replies act on the correct thread.
        getRefreshAdapter().setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ReplyBean
            // Falls back from info's fromType to its sendData's fromType and then to -1 when
            // neither is set.
            bean.fromType = info?.fromType ?: info?.sendData?.fromType ?: -1
            bean.supplementSendData(-1, bean.fromType, info?.sendData?.id
                    ?: "0", position)
            when (view.id) {
                R.id.comment_reply_more_tv -> CommentSectionPop.show(view, bean, presenter)
                R.id.comment_reply_praise_tv -> CommentItemOperation.toggleReplyPraise(bean, this)
                R.id.comment_reply_content_tv -> enterAllScreenComment(bean.getCacheInfo())
            }
        }
        findViewById<TextView>(R.id.aqK).setOnClickListener(this)
    }

    /**
     * ARouter.inject runs first because the ReplyQuery ids are read from info, which it fills in.
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        getQueryIndicator().comment_id = info?.comment_id ?: ""
        if (shouldInviteReply()) {
            // Replies in the invite flow are queried with the comment id as invi_reply_id as well.
            getQueryIndicator().invi_reply_id = info?.comment_id ?: ""
        }
    }

    /**
     * Returns true for any comment where isPost() holds. Otherwise, including a null info, it is
     * true only for types 6 and 7; for example, type 5 with a non-post comment gives false.
     */
    private fun shouldInviteReply(): Boolean {
        if (info == null || !info!!.isPost()) {
            return type == 6 || type == 7
        }
        return true
    }

    override fun resetContentViewWithStatusSpace(topMargin: Int) {
        (findViewById<ExhaustEventConstraint>(R.id.amM).layoutParams as ViewGroup.MarginLayoutParams)
            .topMargin = topMargin;
        findViewById<ExhaustEventConstraint>(R.id.amM).setBackgroundColor(Color.WHITE);
        findViewById<TextView>(R.id.tv_title).setBackgroundColor(Color.WHITE);
    }

    /**
     * Requires info and its sendData to be set, because bindSendView receives info?.sendData!!.
     */
    override fun initContent() {
        getContentView2().setBackgroundResource(R.color.white)
        findViewById<CommentBottomLayoutContain>(R.id.amN)?.let { bar ->
            bar.bindSendView(info?.sendData!!, this)
        }
        findViewById<CommentBottomLayoutContain>(R.id.amN)?.let { bar ->
            bar.bindComment(info?.fromType ?: -1, 3, BaseComPraColEntity(info?.sendData?.id, info?.is_point, info?.point_praise, 0, 0), this)
        }
        findViewById<ImageView>(R.id.Qm).setImageResource(R.drawable.MU);
        setToolbarTitle("评论详情");
        presenter.setupCommentKeyboard(this, findViewById<CommentBottomLayoutContain>(R.id.amN)?.getPanelLayout() as cn.dreamtobe.kpswitch.IPanelHeightTarget?)
        findViewById<View>(R.id.arQ).visibility = View.INVISIBLE;
        // The aqK view is shown only when an artId came with the route; its text is set by type.
        if (!TextUtils.isEmpty(artId)) {
            findViewById<TextView>(R.id.aqK).visibility = View.VISIBLE
            updateLookArticleText()
        } else {
            findViewById<TextView>(R.id.aqK).visibility = View.GONE
        }
    }

    /**
     * Types outside 3 to 7 leave whatever text the layout defines.
     */
    private fun updateLookArticleText() {
        when (type) {
            in listOf(6, 7) -> {
                findViewById<TextView>(R.id.aqK).text = "查看帖子"
            }
            in listOf(3, 4, 5) -> {
                findViewById<TextView>(R.id.aqK).text = "查看工具"
            }
        }
    }

    private fun setToolbarTitle(s: String) {
        val view = findViewById<View>(R.id.tv_title) as TextView
        view.text = s
    }

    /**
     * The header is inflated without a parent, and it routes its clicks back to onViewClick.
     */
    private fun addCommentHeader(adapter: BaseQuickAdapter<*, *>) {
        headerView = LayoutInflater.from(this).inflate(R.layout.avh, null);
        val supportPraise = headerView.findViewById(R.id.anJ) as CommentItemView;
        supportPraise.bindData(info!!, getCommentText(), null, -1, false, false, false)
        headerView.findViewById<TextView>(R.id.aky).setOnClickListener(this);
        commentPraiseTv = headerView.findViewById(R.id.tv_comment_praise)
        commentPraiseTv.setOnClickListener(this)
        headerView.findViewById<View>(R.id.akx).setOnClickListener(this);
        headerView.findViewById<TextView>(R.id.comment_content).setOnClickListener(this)
        supportPraise.setOnClickListener(this)
        // With setHeaderAndEmpty(true) the header stays visible while the reply list is empty.
        adapter.setHeaderAndEmpty(true)
        adapter.addHeaderView(headerView)
    }

    /**
     * It does not call super; it only attaches the comment header to the adapter.
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        addCommentHeader(adapter)
    }

    override fun isRefreshing(): Boolean {
        return true
    }

    override fun isLoadingMore(): Boolean {
        return false
    }

    /**
     * Guarded because the presenter may call back before setAdapter has inflated the header.
     */
    override fun onReplyLiked() {
        if (this::headerView.isInitialized) {
            headerView.findViewById<View>(R.id.anK).visibility = View.VISIBLE;
        }
    }

    override fun onReplyUnliked() {
        if (this::headerView.isInitialized) {
            headerView.findViewById<View>(R.id.anK).visibility = View.GONE;
        }
    }

    override fun onCommentDeleted(replyBean: ICommentRelate) {
        val bean = replyBean as ReplyBean
        getRefreshAdapter().remove(bean)
        EventProxy.postReplyChange(ReplyChangeEvent(info?.comment_id, bean, ReplyChangeEvent.TYPE_DELETE))
        // When the last reply is deleted, the anK view in the header is shown again.
        if (getRefreshAdapter().dataSize <= 0) {
            onReplyLiked()
        }
    }

    override fun onSendDataReady(sendData: SendData, commentBean: ICommentRelate) {
    }

    /**
     * A new reply is recorded on info and inserted at index 0, so it appears at the top, and the
     * anK view is hidden.
     */
    override fun onReplySendDataReady(sendData: SendData, replyBean: ICommentRelate) {
        val bean = replyBean as ReplyBean
        info?.resetSendData()
        info?.tempAddReply(bean)
        getRefreshAdapter().addData(0, bean)
        EventProxy.postReplyChange(ReplyChangeEvent(info?.comment_id, bean, ReplyChangeEvent.TYPE_ADD))
        onReplyUnliked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentOrReplyChange(event: CommentOrReplyChangeEvent) {
        // The bean is cast to ReplyBean before the filter, and only replies whose comment_id
        // equals this comment's id go on.
        val bean = event.commentBean as ReplyBean
        if (bean.comment_id != info?.comment_id) {
            return
        }
        // Only event type 2 is handled; the event's sendData and commentBean must both be
        // non-null.
        when (event.type) {
            2 -> {
                onReplySendDataReady(
                        event.sendData!!,
                        event.commentBean!!
                )
            }
            else -> {
            }
        }
    }

    /**
     * With zero replies the screen closes; otherwise the header is rebound to show info's current
     * state.
     */
    override fun onReplyClicked(commentBean: ICommentRelate) {
        if ((commentBean as CommentBean).reply_count <= 0) {
            finish()
        } else {
            if (this.info != null && this.info?.is_delete == 1) {
            }
            val headerLayout = getRefreshAdapter().headerLayout
            val headerCommentItem = headerLayout.findViewById<CommentItemView>(R.id.anJ)
            headerCommentItem.bindData(info!!, getCommentText(), null, -1, false, false, false)
        }
    }

    override fun onCommentClicked(replyBean: ICommentRelate) {
        CommentItemOperation.restoreReplyPoint(replyBean as ReplyBean, this)
    }

    override fun onCollectionChanged(data: CollectionEntity) {
    }

    override fun onPraiseChanged(data: Praise) {
    }

    override fun showEmptyComments() {
    }

    override fun showCommentError() {
    }

    override fun hideCommentLoading() {
    }

    /**
     * Opening the bottom bar clears the @-reply flag and targets the top comment itself.
     */
    override fun onBlockOpened() {
        info?.sendData?.is_at = 0
        if (info?.sendData?.isHasPicOrAudio()!!) {
            ARouter.getInstance().build("/base/commentreplycommit/activity").withSerializable("send_data", info?.sendData).navigation()
        } else {
            presenter.invokeInput(info?.sendData!!)
        }
    }

    override fun onBlockClosed() {
    }

    override fun onBlockCollected(success: CollectionEntity) {
    }

    override fun showReply(reply: ReplyBean) {
        info?.tempRemoveReply(reply)
    }

    /**
     * Lets the bottom bar handle results from the pickers it launched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<CommentBottomLayoutContain>(R.id.amN).handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * The invite flow praises through presenter.praise with the comment's fromType and is_point,
     * and other comments use praiseComment.
     */
    override fun setCommentFavorite(c: CommentBean) {
        if (shouldInviteReply()) {
            presenter.praise(this, c.fromType, "", c.comment_id, c.is_point)
        } else {
            presenter.praiseComment(c)
        }
    }

    /**
     * In the invite flow the reply goes to submitReply, and otherwise it goes to praiseReply.
     */
    override fun setReplyFavorite(r: ReplyBean) {
        if (shouldInviteReply()) {
            presenter.submitReply(r)
        } else {
            presenter.praiseReply(r)
        }
    }

    override fun getReplyFavoriteView(r: ReplyBean): TextView {
        val holder = getRefreshAdapter().findViewHolderForItem(r)
        return holder?.getView<View>(R.id.comment_reply_praise_tv) as TextView
    }

    override fun getCommentText(): String =
        authorId ?: ""

    /**
     * Always returns the header's praise view for any comment, so addCommentHeader must already
     * have run.
     */
    override fun getCommentFavoriteView(c: CommentBean): TextView {
        return commentPraiseTv
    }

    override fun onCommentReported(commentBean: ICommentRelate) {
        CommentItemOperation.restoreCommentPoint(commentBean as CommentBean, this)
    }

    override fun showCommentPopup(imageUrl: String, i: Int, i1: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSendDataChange(sendDataEvent: SendDataEvent) {
        // A draft aimed at the top comment has a matching commentId and an empty replyId. Any
        // other draft is copied into each listed reply whose id matches its replyId.
        if (sendDataEvent.sendData?.commentId == info?.comment_id && TextUtils.isEmpty(sendDataEvent.sendData?.replyId)) {
            info?.getCacheInfo()?.copyData(sendDataEvent.sendData)
        } else {
            for (bean in getRefreshAdapter().data) {
                if (bean.comment_reply_id == sendDataEvent.sendData?.replyId) {
                    bean.sendData?.copyData(sendDataEvent.sendData)
                }
            }
            getRefreshAdapter().notifyDataSetChanged()
        }
        // A draft with content hides the panel only for the top comment, and an empty draft shows
        // it in every case.
        if (sendDataEvent.sendData!!.isSendContentNotEmpty()) {
            if (sendDataEvent.sendData?.commentId == info?.comment_id && TextUtils.isEmpty(sendDataEvent.sendData?.replyId)) {
                findViewById<CommentBottomLayoutContain>(R.id.amN).hidePanel()
            }
        } else {
            findViewById<CommentBottomLayoutContain>(R.id.amN).showPanel()
        }
    }

    override fun isRefreshEnabled(): Boolean {
        // Pull-to-refresh is off; the list is filled only through the query set up in
        // injectRouteParams.
        return false
    }

    override fun getWhiteColor(): Int {
        return getContextColor(this, R.color.white)
    }

    override fun onCommentLiked(commentBean: ICommentRelate) {
    }
}
