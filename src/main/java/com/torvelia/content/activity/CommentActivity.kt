/*
 * Shows a paged, load-more list of comment and reply notifications through the base refresh
 * activity, with CommentAdapter rows and CommentPresenter calls. Row callbacks turn a tapped
 * CommentEntity into a SendData reply draft, bind it to the bottom comment block and ask the
 * presenter to open the keyboard input, file a report or open a reply list page. The sendData
 * field holds the last draft, and onBlockOpened reuses it. A finished reply, whether reported
 * through the view callback or an EventBus event, hides the block and reloads the first page.
 * Login or logout events trigger a refresh, and stopping the activity stops any media that is
 * playing.
 */
package com.torvelia.content.activity

import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.CommentOrReplyChangeEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.model.BaseComPraColEntity
import com.torvelia.base.view.IBottomCommentBlockOperation
import com.torvelia.base.widget.CommentBottomLayoutContain
import com.torvelia.content.R
import com.torvelia.content.adapter.CommentAdapter
import com.torvelia.content.presenter.CommentPresenter
import com.torvelia.content.view.ICommentView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.CommentQueryIndicator
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.data.model.bean.message.CommentEntity
import com.torvelia.library.widget.player.MediaPlayerManager
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/content/comment/activity")
@Adapter(CommentAdapter::class)
@Presenter(CommentPresenter::class)
class CommentActivity : JBaseRefreshActivity<ICommentView, CommentPresenter>(), IBottomCommentBlockOperation, ICommentView {
    /**
     * ARouter fills this from the route extra "is_red_dot" during injectRouteParams, and the value
     * is then copied into the query indicator.
     */
    @Autowired(name = "is_red_dot")
    @JvmField
    var is_red_dot: Int = 0
    private var artUserId: String? = ""

    fun setArtUserId(artUserId: String?) {
        this.artUserId = artUserId
    }

    var sendData: SendData? = null
        private set

    /**
     * Looked up again on every access rather than cached.
     */
    private val bottomCommentBlock: CommentBottomLayoutContain
        get() = findViewById(R.id.ly_comment_input) as CommentBottomLayoutContain

    override fun getQueryIndicator(): QueryIndicator = commentQueryIndicator

    /**
     * Returns artUserId, which the reply-list callback sets from the tapped item, or an empty
     * string when it is null.
     */
    override fun getCommentText(): String = artUserId ?: ""

    override fun getLayoutId(): Int = R.layout.activity_comment

    override fun showLoading() {
        super.showLoading()
    }

    override fun hideLoading() {
        super.hideLoading()
        // The bottom input block stays hidden whenever loading ends, so it only shows after a row
        // callback makes it visible.
        bottomCommentBlock.visibility = View.GONE
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initContent() {
        super.initContent()
        bottomCommentBlock.visibility = View.GONE
        // The presenter needs the block's panel layout as the keyboard panel height target, so it
        // must be set up after the base content exists.
        presenter.setupCommentKeyboard(this, bottomCommentBlock.getPanelLayout() as cn.dreamtobe.kpswitch.IPanelHeightTarget)
    }

    override fun onViewClick(v: View) {
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        val adapter = super.getRefreshAdapter() as CommentAdapter
        adapter.setCommentListener(object : CommentAdapter.OnCommentLister {
            // Builds a reply draft for the row, shows the input block and asks the presenter to
            // open input for that draft.
            override fun onCommentShare(view: View, position: Int, item: CommentEntity) {
                prepareReply(item)
                bottomCommentBlock.visibility = View.VISIBLE
                presenter.invokeInput(sendData)
            }

            // Builds a ReportInfo for the row. For example, type 5 maps to report type 3 and
            // targets other_reply_id, while type 2 maps to report type 2 and targets comment_id.
            override fun onCommentDelete(item: CommentEntity) {
                val reportType = getReportType(item)
                val targetId = if (reportType == 2) item.comment_id else item.other_reply_id
                val reportInfo = ReportInfo(targetId, item.other_content, item.head, item.nickname, "", reportType, item.other_user_id)
                presenter.onReportRequested(reportInfo)
            }

            private fun getReportType(item: CommentEntity): Int {
                return when (item.type) {
                    1,
                    5 ->
                        3
                    7 ->
                        6
                    else ->
                        2
                }
            }

            // prepareReply always assigns sendData, so the non-null assertion on the next lines
            // holds. The draft and its fromType are attached to comment_info before the reply list
            // page opens.
            override fun onCommentReport(item: CommentEntity) {
                prepareReply(item)
                item.comment_info.sendData = sendData
                item.comment_info.fromType = sendData!!.fromType
                setArtUserId(item.art_user_id)
                when (item.type) {
                    0, 1 -> {
                        presenter.openReplyListPage(item.comment_info, item.art_id, item.art_type, item.type)
                    }
                    // Types 4 and 5 also pass the child module id, the relation URL and the share
                    // info serialised to JSON, with empty strings when these are absent.
                    4, 5 -> {
                        var imageurl = ""
                        if (item.modules_child_info.share_info != null) {
                            imageurl = Gson().toJson(item.modules_child_info.share_info)
                        }
                        var url = ""
                        if (item.modules_child_info != null && item.modules_child_info.relation_param != null) {
                            url = item.modules_child_info.relation_param.relation_url
                        }
                        presenter.openReplyListPage(item.comment_info, item.art_id, item.art_type, item.type, item.modules_child_info.modules_child_id, url, imageurl)
                    }
                    else -> {
                        presenter.openReplyListPage(item.comment_info, item.art_id, item.art_type, item.type)
                    }
                }
            }
        })
        return adapter
    }

    /**
     * Builds the draft and binds it to the bottom block before storing it, and it is the only
     * writer of sendData. For example, type 6 gives fromType 2 and an empty replyId, because 6 is
     * not in the replyId list, while type 4 gives fromType 1 and other_reply_id.
     */
    private fun prepareReply(item: CommentEntity) {
        val sendData = SendData()
        sendData.isReply = true
        sendData.id = item.art_id
        sendData.nickname = item.nickname
        sendData.commentId = item.comment_id
        sendData.replyUid = item.other_user_id
        sendData.fromType = when (item.type) {
            0, 1 -> 0
            4, 5 -> 1
            6, 7 -> 2
            else -> 0
        }
        sendData.replyId = if (item.type == 1 || item.type == 0
            || item.type == 4 || item.type == 5 || item.type == 7) item.other_reply_id else ""
        sendData.is_at = 1
        bottomCommentBlock.bindComment(sendData.fromType, 5, BaseComPraColEntity(item.art_id), this)
        bottomCommentBlock.bindSendView(sendData, this)
        this.sendData = sendData
    }

    /**
     * The cast throws if the base class supplies a different indicator type, and getQueryIndicator
     * returns this same object.
     */
    val commentQueryIndicator: CommentQueryIndicator
        get() = super.getQueryIndicator() as CommentQueryIndicator

    override fun injectRouteParams() {
        // Injection must run first so that is_red_dot holds the route value before it is copied.
        ARouter.getInstance().inject(this)
        commentQueryIndicator.uid = UserInfoMgr.uid
        commentQueryIndicator.is_red_dot = is_red_dot
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty)
        empty.setEmptyDesc("暂无新通知")
    }

    override fun getWhiteColor(): Int {
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        return -1
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun showCommentPopup(imageUrl: String, tapX: Int, tapY: Int) {}
    override fun onSendDataReady(sendData: SendData, commentBean: ICommentRelate) {}
    /**
     * Hides the input block and reloads from the first page so that the new reply appears in the
     * list.
     */
    override fun onReplySendDataReady(sendData: SendData, replyBean: ICommentRelate) {
        bottomCommentBlock.visibility = View.GONE
        presenter.loadFirstPage()
    }

    override fun hideCommentLoading() {}
    override fun onCommentReported(commentBean: ICommentRelate) {}
    override fun onCommentLiked(replyBean: ICommentRelate) {}
    override fun onReplyClicked(replyBean: ICommentRelate) {}
    override fun onCommentClicked(commentBean: ICommentRelate) {}
    override fun onCommentDeleted(commentBean: ICommentRelate) {}
    override fun onCollectionChanged(data: CollectionEntity) {}
    override fun onPraiseChanged(data: Praise) {}
    override fun showEmptyComments() {}
    override fun showCommentError() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentOrReplyChange(event: CommentOrReplyChangeEvent) {
        // Both sendData and commentBean in the event must be non-null, or the assertion throws.
        onReplySendDataReady(event.sendData!!, event.commentBean!!)
    }

    override fun onStop() {
        super<JBaseRefreshActivity>.onStop()
        // Stops the shared player instance so that playback started on this screen does not
        // continue once it is no longer visible.
        if (MediaPlayerManager.getInstance().isPlaying) {
            MediaPlayerManager.getInstance().stop()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        // Any login or logout reloads the list, because the query carries the current uid.
        if (d.login() || d.logout()) {
            onRefreshRequested()
        }
    }

    override fun onBlockOpened() {
        // Does nothing until a row has prepared a draft.
        sendData?.let { presenter.invokeInput(it) }
    }

    override fun onBlockClosed() {
    }

    override fun onBlockCollected(success: CollectionEntity) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the bottom block so that input it started can finish.
        bottomCommentBlock.handleActivityResult(requestCode, resultCode, data)
    }
}
