/*
 * Shows a refreshable list of the current user's comment messages and lets the user act on each
 * row. Row callbacks from the adapter do one of three things: bind the tapped comment to the
 * hidden bottom input bar and start input, hand a report model to the presenter, or ask the
 * presenter to open a reply list page. Binding a comment records its art id and source type. The
 * SendDataEvent handler later compares against these before it copies data into the bound SendData
 * and cancels input. EventBus subscribers and the view-reuse hook trigger refreshes. The query
 * indicator is seeded with the user id and red-dot flag before the view is created.
 */
package com.torvelia.jihe.message.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import cn.dreamtobe.kpswitch.IPanelHeightTarget
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.MessageEvent
import com.torvelia.base.event.bean.CommentOrReplyChangeEvent
import com.torvelia.base.event.bean.SendDataEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.model.BaseComPraColEntity
import com.torvelia.base.view.IBottomCommentBlockOperation
import com.torvelia.base.widget.CommentBottomLayoutContain
import com.torvelia.base.runIfLoggedIn
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.CommentQueryIndicator
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.data.model.bean.message.CommentEntity
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.CommentAdapter
import com.torvelia.jihe.message.presenter.CommentListFragmentPresenter
import com.torvelia.jihe.message.view.ICommentView
import com.torvelia.library.widget.player.MediaPlayerManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Message Module
 * 评论
 */
@Adapter(CommentAdapter::class)
@Presenter(CommentListFragmentPresenter::class)
@Route(path = "/message/fragment/comment_list")
class MessageCommentListFragment : JBaseRefreshFragment<ICommentView, CommentListFragmentPresenter>(),ICommentView,IBottomCommentBlockOperation {
    /**
     * Returns the art user id stored by the last onDeleteClick callback, or an empty string when
     * it is null.
     */
    override fun getCommentText(): String {
        return artUserId?:""
    }

    override fun initContent() {
        // The lateinit field is set here because the keyboard setup below needs it; the fragment
        // must already be attached to an activity, or the force-unwrap throws.
        attachActivity = activity!!
        // The bar stays hidden until a row whose cached data has no picture or audio is tapped.
        mBottomCommentLayout.visibility = View.GONE
        presenter.setupCommentKeyboard(
            attachActivity,
            mBottomCommentLayout.getPanelLayout() as IPanelHeightTarget
        )
    }

    /**
     * The bar is looked up from the fragment's view on every read, so it may only be read while
     * the view exists.
     */
    private val mBottomCommentLayout: CommentBottomLayoutContain
        get() = view!!.findViewById(R.id.ly_comment_input)

    override fun getQueryIndicator(): CommentQueryIndicator {
        // The cast assumes the base class was given a CommentQueryIndicator; any other indicator
        // type throws ClassCastException.
        return super.getQueryIndicator() as CommentQueryIndicator
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, out BaseViewHolder> {
        // The base adapter must be a CommentAdapter. It gets a listener that sends row taps to the
        // input bar, to reporting or to the reply list.
        val adapter = super.getRefreshAdapter()
        (adapter as CommentAdapter).let {
            it.setOnCommentListener(object : CommentAdapter.OnCommentLister {

                override fun onCommentClick(
                    view: View,
                    position: Int,
                    item: CommentEntity
                ) {
                    // Binding first stores artId, fromType and sendData, so a later SendDataEvent
                    // can be matched to this comment.
                    bindCommentEntity(item)
                    with(item.cacheInfo) {
                        // Text-only data is typed in the bar on this screen. Picture or audio data
                        // leaves the bar hidden, because enterAllScreenComment opens a separate
                        // page for it.
                        if (!isHasPicOrAudio()) {
                            mBottomCommentLayout.visibility = View.VISIBLE
                        }
                        enterAllScreenComment(this)
                    }
                }

                override fun onReplyClick(item: CommentEntity) {
                    // Maps the comment type to a report type: 1 or 5 give 3, 7 gives 6, and
                    // anything else gives 2.
                    val reportType =
                        when (item.type) {
                            1, 5 -> {
                                3
                            }
                            7 -> {
                                6
                            }
                            else -> {
                                2
                            }
                        }
                    with(item) {
                        // Only report type 2 reports the comment's own id. Every other report type
                        // uses other_reply_id; for example, item type 7 sends other_reply_id with
                        // report type 6.
                        val typeId = if (reportType == 2) comment_id else other_reply_id
                        val model = ReportInfo(
                            typeId,
                            other_content,
                            head,
                            nickname,
                            "",
                            reportType,
                            other_user_id
                        )
                        presenter.onReportRequested(model)
                    }
                }

                override fun onDeleteClick(item: CommentEntity) {
                    bindCommentEntity(item)
                    // Copies the cached send data and the source type onto comment_info, so the
                    // reply list page receives them with the comment.
                    item.comment_info.sendData = item.cacheInfo
                    item.comment_info.fromType = item.getFromType()
                    // Stored here so getCommentText can return it later.
                    artUserId = item.art_user_id
                    when (item.type) {
                        1, 0 -> {
                            presenter.openReplyListPage(
                                item.comment_info,
                                item.art_id,
                                item.art_type,
                                item.type
                            )
                        }
                        // Types 4 and 5 also pass the child module id, the relation url, and the
                        // share info as JSON. The url and the share info each fall back to an
                        // empty string when the relation param or the share info is null.
                        4, 5 -> {
                            val share_info =
                                if (item.modules_child_info.share_info != null) Gson().toJson(
                                    item.modules_child_info.share_info
                                ) else ""

                            val relationUrl
                                    =
                                if (item.modules_child_info != null && item.modules_child_info.relation_param != null)
                                    item.modules_child_info.relation_param?.relation_url else ""

                            presenter.openReplyListPage(
                                item.comment_info,
                                item.art_id,
                                item.art_type,
                                item.type,
                                item.modules_child_info.modules_child_id,
                                relationUrl!!,
                                share_info!!
                            )
                        }
                        else -> {
                            presenter.openReplyListPage(
                                item.comment_info,
                                item.art_id,
                                item.art_type,
                                item.type
                            )
                        }
                    }
                }
            })
        }
        return adapter
    }

    private lateinit var attachActivity: Activity
    @JvmField
    @Autowired(name = "is_red_dot")
    var is_red_dot : Int = 0

    var artUserId : String? = ""

    /**
     * Sets the red-dot flag on the query and reloads the list; it does nothing while the presenter
     * is null.
     */
    fun refreshWithRedDot() {
        if (presenter != null) {
            getQueryIndicator().is_red_dot = 1
            onRefreshRequested()
        }
    }

    private fun bindCommentEntity(entity :CommentEntity){
        artId = entity.art_id
        fromType = entity.getFromType()
        val cacheInfo = entity.cacheInfo
        // The bottom bar is bound with this fragment as its callback target for comment, send and
        // fragment events.
        mBottomCommentLayout.bindComment(cacheInfo.fromType, 5, BaseComPraColEntity(entity.art_id),this)
        mBottomCommentLayout.bindSendView(cacheInfo,this)
        mBottomCommentLayout.attachToFragment(this)
        // Holds the same object passed to bindSendView, so onEventSendDataChange updates the data
        // the bar is using.
        sendData = cacheInfo
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageDataChange(d: MessageEvent) {
        // Any MessageEvent reloads the list, whatever it contains.
        onRefreshRequested()
    }


    private var artId : String?=null
    /**
     * artId starts as null and fromType as -1 until bindCommentEntity sets them.
     */
    private var fromType : Int = -1
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSendDataChange(event : SendDataEvent){
        // An event applies only when its source type and id both equal those of the last bound
        // comment. Its data is then copied into the bound SendData and the input closes.
        if(event.sendData!=null && event.sendData?.fromType == fromType){
            if(event.sendData?.id.equals(artId)){
                sendData?.copyData(event.sendData)
                presenter.cancelInput()
            }
        }
    }

    private var sendData : SendData? = null

    override fun onReplySendDataReady(sendData: SendData, replyBean: ICommentRelate) {
        // After a reply is sent, the bar hides and the list reloads from the first page;
        // onCommentOrReplyChange reuses this path.
        mBottomCommentLayout.visibility = View.GONE
        presenter.loadFirstPage()
    }

    override fun onSendDataReady(sendData: SendData, commentBean: ICommentRelate) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentOrReplyChange(event: CommentOrReplyChangeEvent) {
        // Both fields are force-unwrapped, so an event without sendData or commentBean throws.
        onReplySendDataReady(event.sendData!!,event.commentBean!!)
    }

    override fun onBlockOpened() {
    }

    /**
     * 全屏输入评论(文字直接弹出键盘，音频，拍照等跳转新页面)
     */
    private fun enterAllScreenComment(sendData: SendData) {
        runIfLoggedIn{
            // Picture or audio content goes to the commit activity with the SendData passed as the
            // serializable extra send_data. Text content goes to the presenter's inline input.
            if (sendData.isHasPicOrAudio()) {
                ARouter.getInstance()
                    .build("/base/commentreplycommit/activity")
                    .withSerializable("send_data", sendData)
                    .navigation()
            } else {
                presenter.invokeInput(sendData)
            }
        }
    }

    override fun onBeforeViewCreated() {
        // Injection must run before is_red_dot is copied to the query; otherwise the default 0 is
        // sent.
        ARouter.getInstance().inject(this);
        // The current user id scopes the query.
        getQueryIndicator().uid = UserInfoMgr.uid
        getQueryIndicator().is_red_dot = is_red_dot
    }

    override fun showCommentList() {
        // A freshly shown list hides any open input bar.
        mBottomCommentLayout.visibility = View.GONE
    }

    override fun showEmptyComments() {
    }

    override fun showCommentError() {
    }

    override fun hideCommentLoading() {
    }

    override fun showCommentPopup(imageUrl: String, style: Int, direction: Int) {
    }

    override fun onBlockClosed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the bottom bar after the base class handles it.
        mBottomCommentLayout.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBlockCollected(data: CollectionEntity) {
    }

    override fun onCommentLiked(commentBean: ICommentRelate) {
    }

    override fun onCommentReported(commentBean: ICommentRelate) {
    }


    override fun onReplyClicked(replyBean: ICommentRelate) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_comment_list
    }

    override fun onCommentClicked(replyBean: ICommentRelate) {
    }

    override fun onCommentDeleted(commentBean: ICommentRelate) {
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_message_empty)
        empty.setEmptyDesc("还没有收到消息")
    }

    override fun onViewClick(v: View) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        // Only event type 1 has an effect. It refreshes now and also marks a refresh for the next
        // onViewReused.
        when(d.eventType){
            1 ->{
                    onRefreshRequested()
                    hasPendingRefresh = true
            }
            else -> {
            }
        }
    }

    private var hasPendingRefresh = false

    override fun onViewReused() {
        // The pending refresh runs once, and the flag is then cleared so later reuses don't reload
        // again.
        if(hasPendingRefresh){
            onRefreshRequested()
            hasPendingRefresh = false
        }
    }

    public override fun onCollectionChanged(success: CollectionEntity) {
    }

    override fun onPraiseChanged(data: Praise) {
    }

    override fun onStop() {
        super.onStop()
        val instance: MediaPlayerManager = MediaPlayerManager.getInstance()
        // Stops shared media playback when the fragment stops, but only if something is playing.
        if (instance.isPlaying) {
            MediaPlayerManager.getInstance().stop()
        }
    }
}
