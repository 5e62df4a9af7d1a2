/*
 * Shows and edits the comment list for one tool item, identified by moduleChildId, which ARouter
 * injects. onBeforeViewCreated points the CommentQuery at that id, and the base refresh fragment
 * loads pages into the UserCommentAdapter. Above the list sit a header with sort tabs and a count;
 * at the bottom sits a comment input block that holds the shared sendData draft. New comments,
 * replies and deletions arrive either as presenter view callbacks or as EventBus events. Each path
 * edits the adapter in place and adjusts the local replyCount/commentCount; after a send the
 * tool's comments are also reloaded. praiseState and replyPraiseView remember the last tapped
 * item, so later praise callbacks and events act on it.
 */
package com.torvelia.content.fragment

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.dreamtobe.kpswitch.IPanelHeightTarget

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.adapter.reuse.CommentReplyItemChildClickListener
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.CommentOrReplyChangeEvent
import com.torvelia.base.event.bean.PraiseEvent
import com.torvelia.base.event.bean.ReplyChangeEvent
import com.torvelia.base.event.bean.SendDataEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.getFragmentColor
import com.torvelia.base.indicator.CommentQuery
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.isTopActivity
import com.torvelia.base.isValidId
import com.torvelia.base.model.BaseComPraColEntity
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.unite.CommentItemOperation
import com.torvelia.base.view.IBottomCommentBlockOperation
import com.torvelia.base.view.ICommentFavoriteOperation
import com.torvelia.base.widget.CommentBottomLayoutContain
import com.torvelia.content.R
import com.torvelia.content.adapter.UserCommentAdapter
import com.torvelia.content.presenter.ToolCFPresenter
import com.torvelia.content.unite.CommentSectionPop
import com.torvelia.content.view.IToolCFView
import com.torvelia.content.view.IUserCommentView
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.data.model.bean.comment.SendData
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 工具的评论区
@Route(path = "/content/toolcomment")
@Presenter(ToolCFPresenter::class)
class ToolCommentFragment : JBaseRefreshFragment<IToolCFView, ToolCFPresenter>(),
    IBottomCommentBlockOperation, ICommentFavoriteOperation, IToolCFView, IUserCommentView {

    // 上个界面传过来的资源id
    @JvmField
    @Autowired(name = "modules_child_id")
    var moduleChildId: String? = ""

    lateinit var sendData: SendData // 这是在评论区域直接发送的内容

    /**
     * Running reply total; showCommentCount seeds it with the same number as commentCount, and it
     * is kept in memory only, never displayed.
     */
    private var replyCount = 0

    /**
     * Running comment total, mirrored into the header text and the bottom block by
     * setCommentCount.
     */
    private var commentCount = 0

    /**
     * Returns the base class's adapter through getRecyclerAdapter, which casts it to
     * UserCommentAdapter.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return getRecyclerAdapter()
    }

    override fun getQueryIndicator(): QueryIndicator {
        return getCommentQuery()
    }

    override fun initContent() {
        // The bottom block's panel layout is cast to IPanelHeightTarget for the keyboard setup, so
        // that cast throws if the panel does not implement it.
        getPresenter().setupCommentKeyboard(activity,
            view!!.findViewById<CommentBottomLayoutContain>(R.id.amN).getPanelLayout() as IPanelHeightTarget)
        // 清除图片缓存
        clearCache()
        // onFragmentReady binds this object to the bottom block, and resetSendData and
        // onBlockOpened reuse it. So initContent must run first, or the lateinit access throws.
        sendData = SendData(1, false, moduleChildId!!, "工具（作者）")
        // The bottom block starts with all four counts at zero and uses this fragment as its
        // callback target.
        view!!.findViewById<CommentBottomLayoutContain>(R.id.amN)
            .bindComment(1, 1,
                BaseComPraColEntity(moduleChildId, 0, 0, 0, 0), this)
    }

    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        // Injection must happen before the next line reads moduleChildId; otherwise the field
        // keeps its empty default and the query targets no item.
        ARouter.getInstance().inject(this)
        getCommentQuery().relation_id = moduleChildId!!
        getCommentQuery().type = 4
    }

    lateinit var headerView: View

    /**
     * 当前点击评论的点赞状态
     */
    private var praiseState = 0
    /**
     * 点赞回复的view
     */
    private lateinit var replyPraiseView: TextView

    override fun onFragmentReady() {
        // Hands the same sendData instance to the bottom block, so later edits to sendData
        // (resetSendData, copyData) show up in the block without rebinding.
        view!!.findViewById<CommentBottomLayoutContain>(R.id.amN).bindSendView(sendData,this)
        // Each tap first fills the comment's own send data with its adapter position, fromType 1
        // and the item id, so any action that follows knows where a reply belongs. praiseState
        // also records the tapped comment's is_point, which onPraiseChange compares against.
        getRecyclerAdapter().setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CommentBean
            bean.supplementSendData(position, 1, moduleChildId!!)
            // 记录点赞状态
            praiseState = bean.is_point
            when (view.id) {
                R.id.akz, R.id.comment_content, R.id.aky -> {// 内容或图片或音频
                    // Sets the cached draft's is_at to 1 before the comment is opened.
                    bean.getCacheInfo().is_at = 1
                    enterComment(bean.getCacheInfo())
                }
                R.id.tv_comment_praise -> {// 点赞
                    CommentItemOperation.toggleCommentFavorite(bean, this@ToolCommentFragment)
                }
                R.id.akx -> { // 弹出操作菜单
                    CommentSectionPop.show(view, bean, getPresenter())
                }
                R.id.comment_more_reply -> {// 回复
                    CommentItemOperation.openCommentReply(bean, getCommentText())
                }
            }
        }
        // 对回复进行相关操作
        getRecyclerAdapter().setItemChildClickListener(object : CommentReplyItemChildClickListener {
            // position is the comment's adapter index and childPosition is the reply's index in
            // that comment's reply_list; the reply's send data gets both.
            override fun onChildClick(position: Int, clickChildView: View, childPosition: Int) {
                // 这是此条评论的数据
                val bean = getRecyclerAdapter().getItem(position) as CommentBean
                bean.supplementSendData(position, 1, moduleChildId!!)
                val replyBean = bean.reply_list?.get(childPosition)
                replyBean?.supplementSendData(position, 1, moduleChildId!!,childPosition)
                when (clickChildView.id) {
                    R.id.comment_reply_more_tv -> { // 弹出操作菜单
                        // Unlike the comment menu, the reply menu is anchored on getContentView2
                        // rather than on the tapped view.
                        CommentSectionPop.show(getContentView2(), replyBean!!, getPresenter())
                    }
                    R.id.comment_reply_content_tv -> { // 回复的内容
                        enterComment(replyBean?.getCacheInfo()!!)
                    }
                    R.id.comment_reply_praise_tv -> { // 赞
                        // Stored before the toggle because getReplyFavoriteView does no lookup and
                        // simply returns this field.
                        replyPraiseView = clickChildView as TextView
                        CommentItemOperation.toggleReplyPraise(replyBean!!, this@ToolCommentFragment)
                    }
                }
            }
        })
        // The ids are passed as strings, and a null moduleChildId falls back to "0".
        presenter.sendBehavior(6.toString(), 1.toString(), moduleChildId ?: "0")
    }

    fun getCommentQuery(): CommentQuery {
        return super.getQueryIndicator() as CommentQuery
    }

    /**
     * Pull-to-refresh is off; the sort tabs in the header call loadFirstPage instead.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.atD
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.aiY)
        val tvDesc = empty.emptyView.findViewById<TextView>(R.id.tv_empty_desc)
        tvDesc.textSize = 16f
        tvDesc.setTextColor(ContextCompat.getColor(tvDesc.context, R.color.LU))
        empty.setEmptyDesc("暂无评论")
        // 空布局和失败布局的图片距顶部100dp
        val emptyIv = empty.emptyView.findViewById<ImageView>(R.id.iv_empty)
        val emptyTv = empty.emptyView.findViewById<ImageView>(R.id.alt)
        var lp = emptyIv.layoutParams as LinearLayout.LayoutParams
        // One LayoutParams object, with a 100dp top margin, is assigned to both views, so both
        // share the same margin object.
        lp.topMargin = ConvertUtils.dp2px(100f)
        emptyIv.layoutParams = lp
        emptyTv.layoutParams = lp
    }

    // 当从图片或视频选择返回时
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the picture or video picker are passed on to the bottom block, which owns
        // the attachment state.
        view!!.findViewById<CommentBottomLayoutContain>(R.id.amN)
            .handleActivityResult(requestCode, resultCode, data)
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // Builds the header with two sort tabs. Tapping a tab colors it LM and the other LS, sets
        // sort to 0 or 1, and reloads from the first page with the new sort.
        headerView = layoutInflater.inflate(R.layout.avp, getContentView2(), false)
        headerView.findViewById<TextView>(R.id.aqi).setOnClickListener {
            headerView.findViewById<TextView>(R.id.aqi).setTextColor(getFragmentColor(R.color.LM))
            headerView.findViewById<TextView>(R.id.aqU).setTextColor(getFragmentColor(R.color.LS))
            getCommentQuery().sort = 0 // 更新状态
            getPresenter().loadFirstPage() // 下拉刷新
        }
        headerView.findViewById<TextView>(R.id.aqU).setOnClickListener {
            headerView.findViewById<TextView>(R.id.aqi).setTextColor(getFragmentColor(R.color.LS))
            headerView.findViewById<TextView>(R.id.aqU).setTextColor(getFragmentColor(R.color.LM))
            getCommentQuery().sort = 1 // 更新状态
            getPresenter().loadFirstPage() // 下拉刷新
        }
        // Lets the header stay visible while the empty view is showing.
        adapter.setHeaderAndEmpty(true)
        adapter.addHeaderView(headerView)
    }

    /**
     * When isOperator is true, count is added; otherwise it is subtracted and the result is
     * clamped at zero. For example, with replyCount at 2, removing a comment that has 3 replies
     * gives 2 - 4 = -2, which is stored as 0. setReplyCount then parses the string back into the
     * same field, with no UI change.
     */
    private fun updateReplyCount(count: Int, isOperator: Boolean) {
        if (isOperator) {
            replyCount += count
        } else {
            replyCount -= count
            if (replyCount <= 0) {
                replyCount = 0
            }
        }
        setReplyCount(replyCount.toString())
    }

    /**
     * Adds or subtracts, then refreshes the header and the block state. For example, commentCount
     * 5 plus 1 shows "评论(6)" and calls setBlockState(6).
     */
    private fun updateCommentCount(count: Int, isOperator: Boolean) {
        if (isOperator) {
            commentCount += count
        } else {
            commentCount -= count
        }
        setCommentCount(commentCount.toString())
    }

    fun setReplyCount(count: String) {
        this.replyCount = count.toInt()
    }

    /**
     * 更新评论数量
     */
    fun setCommentCount(count: String) {
        // Needs headerView, which setAdapter inflates, and a numeric string; toInt throws
        // NumberFormatException on anything else.
        this.commentCount = count.toInt()
        headerView.findViewById<TextView>(R.id.SO).text = "评论($count)"
        view!!.findViewById<CommentBottomLayoutContain>(R.id.amN).setBlockState(count.toInt())
    }

    override fun showCommentCount(count: Int) {
        // The count from the presenter seeds both the reply total and the comment total with the
        // same value.
        setReplyCount(count.toString())
        setCommentCount(count.toString())
    }


    ////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// 评论发送回复回调 ////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * 评论发送成功回调
     */
    override fun onSendDataReady(sendData: SendData, commentBean: ICommentRelate) {
        // Inserts the new comment at index 0 so it appears first under the header. Then it clears
        // the draft, adds one to both totals, makes sure the header is shown, and reloads from the
        // presenter.
        getRecyclerAdapter().addData(0,commentBean as CommentBean)
        resetSendData()
        updateReplyCount(1, true)
        updateCommentCount(1, true)
        if (headerView.visibility == View.GONE) {
            headerView.visibility = View.VISIBLE
        }
        reloadComments()
    }

    /**
     * 重置发送的回复数据
     */
    private fun resetSendData() {
        // Clears only the content and attachments, so the draft's ids and fromType still point at
        // this item for the next send.
        sendData.content = ""
        sendData.imagePath?.clear()
        sendData.audioPath = ""
        sendData.audioSize = 0
    }

    /**
     * 回复发送成功回调
     */
    override fun onReplySendDataReady(sendData: SendData, replyBean: ICommentRelate) {
        // Appends the reply under the comment whose id is sendData.commentId; the totals are not
        // changed on this path.
        getRecyclerAdapter().addReply(sendData.commentId,replyBean as ReplyBean)
        reloadComments()
    }

    private fun reloadComments() {
        // Falls back to an empty id when moduleChildId is null.
        getPresenter().loadToolComments(moduleChildId?:"")
    }

    /**
     * 删除评论
     */
    override fun onReplyClicked(commentBean: ICommentRelate) {
        // Removes a whole comment: replies drop by its reply_count plus one for the comment
        // itself. For example, reply_count 2 lowers replyCount by 3 and commentCount by 1.
        val bean = commentBean as CommentBean
        getRecyclerAdapter().remove(bean)
        updateReplyCount(bean.reply_count + 1, false)
        updateCommentCount(1, false)
    }

    // 删除回复
    override fun onCommentDeleted(replyBean: ICommentRelate) {
        // Removes a single reply from its parent comment; subtracting 0 from commentCount still
        // rewrites the header text and the block state.
        val bean = replyBean as ReplyBean
        getRecyclerAdapter().removeReply(bean.comment_id, bean)
        updateReplyCount(1, false)
        updateCommentCount(0, false)
    }

    fun getRecyclerAdapter(): UserCommentAdapter {
        return super.getRefreshAdapter() as UserCommentAdapter
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return UserCommentAdapter(this)
    }


    /**
     * The draft is handled inside runIfLoggedIn. A draft with pictures or audio opens the commit
     * activity, with the SendData serialized under "send_data"; a text-only draft goes to the
     * presenter's inline input.
     */
    private fun enterComment(data: SendData) {
        runIfLoggedIn {
            // 如果包括了图片或音频，则统一要跳转到新界面中
            if (data.isHasPicOrAudio()) {
                ARouter.getInstance()
                    .build("/base/commentreplycommit/activity")
                    .withSerializable("send_data", data)
                    .navigation()
            } else {
                getPresenter().invokeInput(data)
            }
        }
    }
    override fun getCommentText(): String {
        return ""
    }
    override fun onBlockCollected(success: CollectionEntity) {
    }
    override fun onCollectionChanged(success: CollectionEntity) {
    }

    // 监听全局的点赞，以此更新点赞状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPraiseChange(event: PraiseEvent) {
        // Only events with fromWhere 0 whose state differs from praiseState flip the list. For
        // example, with praiseState 0, an event with is_praise 1 sets praiseState to 1 and toggles
        // the comment; a repeated event with 1 is then ignored, which prevents a double flip.
        val state = event.is_praise
        if (event.fromWhere == 0) {
            if (state != praiseState) {
                praiseState = state
                toggleCommentPraise(event.id)
            }
        }
    }

    // 其他界面发送的评论或回复通过eventbus传回
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentOrReplyChange(event: CommentOrReplyChangeEvent) {
        // The event is handled only while the fragment is attached, its activity is on top, and
        // the event id matches this item. Type 1 is treated as a new comment and type 2 as a new
        // reply, and both require non-null sendData and commentBean.
        val activity = activity
        if (activity == null) return
        if (!isTopActivity(activity)) return
        if (!event.id.equals(moduleChildId)) return
        when (event.type) {
            1 ->
                onSendDataReady(event.sendData!!, event.commentBean!!)
            2 ->
                onReplySendDataReady(event.sendData!!, event.commentBean!!)
            else -> Unit
        }
    }

    /**
     * 在本地切换评论的点赞状态
     */
    private fun toggleCommentPraise(id: String) {
        // Flips every comment whose comment_id matches, then redraws the whole list, because the
        // positions of the matches are not tracked.
        for (bean in getRecyclerAdapter().data) {
            if (bean.comment_id == id) {
                bean.tempTogglePoint()
            }
        }
        getRecyclerAdapter().notifyDataSetChanged()
    }


    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////// 评论和回复的操作回调 ////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    override fun onBlockOpened() {
        enterComment(sendData)
    }

    override fun onBlockClosed() {
    }

    override fun hideCommentLoading() {
    }

    override fun setAllCommentsVisible(hasAllComments: Boolean) {
    }

    override fun showEmptyComments() {

    }

    override fun showCommentError() {
    }

    override fun showCommentPopup(imageUrl: String, width: Int, height: Int) {
    }

    override fun onViewClick(v: View) {
    }

    override fun onCommentClicked(replyBean: ICommentRelate) {
        CommentItemOperation.restoreReplyPoint(replyBean as ReplyBean, this)
    }

    override fun onPraiseChanged(data: Praise) {
    }


    override fun onCommentLiked(commentBean: ICommentRelate) {
    }

    override fun onCommentReported(commentBean: ICommentRelate) {
        CommentItemOperation.restoreCommentPoint(commentBean as CommentBean, this)
    }

    override fun setCommentFavorite(commentBean: CommentBean) {
        // The praise request itself goes through the presenter; this fragment only forwards the
        // bean.
        getPresenter().praiseComment(commentBean)
    }

    override fun getCommentFavoriteView(commentBean: CommentBean): TextView {
        // 找到该评论对应的ViewHolder中的点赞控件
        val keyVal =
            getRecyclerAdapter().findViewHolderForItem(commentBean)
        val item: View? = if (keyVal != null) keyVal.getView(R.id.tv_comment_praise) else null
        return item as TextView
    }

    override fun setReplyFavorite(replyBean: ReplyBean) {
        getPresenter().praiseReply(replyBean)
    }

    override fun getReplyFavoriteView(replyBean: ReplyBean): TextView {
        // replyPraiseView is lateinit, so this throws until a reply's praise view has been tapped
        // at least once.
        return replyPraiseView
    }

    /**
     * 监听sendData变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSendDataChange(event: SendDataEvent) {
        // Only drafts with fromType 1 for this item are handled. A valid commentId marks a reply
        // draft: it is copied into the matching reply's sendData when a valid replyId is present
        // and the comment has replies, and into the comment's sendData otherwise. Without a valid
        // commentId, the draft is for this page and is copied into the fragment's own sendData.
        if (null != event.sendData
            && event.sendData!!.fromType == 1
        ) {
            if (event.sendData?.id.equals(moduleChildId)) {
                if (event.sendData?.commentId.isValidId()) { // 回复
                    for (commentBean in getRecyclerAdapter().data) {
                        if (commentBean.comment_id == event.sendData?.commentId) {
                            if (event.sendData?.replyId.isValidId() && (commentBean.reply_list?.size ?: 0) > 0) {
                                for (replyBean in commentBean.reply_list!!) {
                                    if (replyBean.comment_reply_id == event.sendData?.replyId) {
                                        replyBean.sendData?.copyData(event.sendData)
                                        break
                                    }
                                }
                            } else { // 评论
                                commentBean.sendData?.copyData(event.sendData)
                            }
                        }
                    }
                    getRecyclerAdapter().notifyDataSetChanged()
                } else { // 本层评论
                    sendData.copyData(event.sendData)
                }
                // A non-empty draft hides the bottom panel only when it is for this page; an empty
                // draft always reopens the panel.
                if (event.sendData?.isSendContentNotEmpty()!!) {
                    if (!event.sendData?.commentId.isValidId()) {
                        view!!.findViewById<CommentBottomLayoutContain>(R.id.amN).hidePanel()
                    }
                } else {
                    view!!.findViewById<CommentBottomLayoutContain>(R.id.amN).showPanel()
                }
            }
        }
    }

    override fun setRefreshState(isRefreshing: Boolean, hasMore: Boolean) {
        super.setRefreshState(isRefreshing, hasMore)
        // After each load the header is shown only when the adapter holds data, so an empty list
        // shows just the empty view.
        if (getRecyclerAdapter().dataSize>0){
            headerView.visibility = View.VISIBLE

        }else{
            headerView.visibility = View.GONE
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReplyCountChange(event: ReplyChangeEvent) {
        // Adds or removes the reply in the adapter only; the totals are left unchanged here.
        if (event.type == ReplyChangeEvent.TYPE_ADD) {
            getRecyclerAdapter().addReply(event.commentId, event.reply)
        } else if (event.type == ReplyChangeEvent.TYPE_DELETE) {
            getRecyclerAdapter().removeReply(event.commentId, event.reply)
        }
    }

    fun clearCache() {
        // Asks for WRITE_EXTERNAL_STORAGE and deletes the picture cache directory only if the
        // permission is granted; a denied request or an error does nothing, and a detached
        // fragment skips the request.
        if (activity != null) {
            val rxPermissions: RxPermissions =
                RxPermissions(activity as Activity)
            rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onNext(o: Any) {
                        val aBoolean: Boolean = o as Boolean
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(this@ToolCommentFragment.activity)
                        }
                    }
                    override fun onError(e: Throwable) {
                    }
                    override fun onComplete() {
                    }
                })
        }
    }
}
