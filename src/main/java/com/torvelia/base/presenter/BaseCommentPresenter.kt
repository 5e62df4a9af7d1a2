/*
 * Runs the comment and reply features of a screen through one shared UserCommentModel. It turns a
 * SendData into a JSON content list, sends or deletes comments and replies, toggles likes, uploads
 * images, and shows or hides the input bar and keyboard. Every model call goes through getModel,
 * which binds the model to the attached view's context and a dialog flag first. Results come back
 * to onDataWithExtra, onObjectEvent and onErrorWithExtra as integer codes; these update the view
 * and post CommentEvent, PraiseEvent or ReplyPraiseEvent through EventProxy. The value from
 * getDirectOperationCode is written into those events and also changes how cancelInput leaves the
 * bottom block.
 */
package com.torvelia.base.presenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.support.v7.widget.AppCompatEditText
import android.view.View
import cn.dreamtobe.kpswitch.IPanelHeightTarget
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvelia.base.R
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.CommentEvent
import com.torvelia.base.event.bean.PraiseEvent
import com.torvelia.base.event.bean.ReplyPraiseEvent
import com.torvelia.base.model.UserCommentModel
import com.torvelia.base.util.KeyboardUtilExpand
import com.torvelia.base.view.IBaseCommentView
import com.torvelia.base.view.ICommentDirectOperation
import com.torvelia.base.widget.SendView
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.data.model.bean.comment.CommentBean
import com.torvelia.data.model.bean.comment.ReplyBean
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.content.CommentImageItem
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.vendor.UmengStatisticsMgr
import java.io.File

abstract class BaseCommentPresenter<V : IBaseCommentView> : BaseComPraColPresenter<V>(), ICommentDirectOperation {

    /**
     * Sends a comment or a reply; dialog is passed to getModel as the model's dialog flag.
     * realContent is always rebuilt from content, imagePath, audioPath and audioSize first, so any
     * value set earlier is overwritten.
     */
    fun send(sendData: SendData, dialog: Boolean = true) {
        // 生成最终的json数据
        sendData.realContent = buildContentJson(sendData.content, sendData.imagePath, sendData.audioPath, sendData.audioSize)
        if (sendData.isReply) {
            sendReply(sendData, dialog)
        } else {
            // fromType 0 sends a plain comment and 1 sends a comment with the extra argument 4.
            // For any other value than 0, 1 or 2, nothing is sent, although realContent has
            // already been filled in.
            when (sendData.fromType) {
                0 -> {
                    getModel(dialog).sendComment(sendData)
                }
                1 -> {
                    getModel(dialog).sendComment(sendData, 4)
                }
                2 -> {
                    // Invitation comments always go out with commentId "0", whatever the caller
                    // put there.
                    sendData.commentId = "0"
                    getModel(dialog).sendInviComment(sendData)
                }
            }
        }
    }

    /**
     * Reply routing uses the same fromType values as send: 0 and 1 share sendReply, and 2 uses
     * sendInviReply. Any other value sends nothing.
     */
    private fun sendReply(data: SendData, dialog: Boolean) {
        when (data.fromType) {
            0, 1 -> getModel(dialog).sendReply(data)
            2 -> getModel(dialog).sendInviReply(data)
        }
    }

    /**
     * The list always starts with one type 0 text entry, even when the text is empty. Each image
     * path adds a type 1 entry, and a non-empty audio path adds one type 2 entry. For example,
     * text "hi\n" with images ["a.gif", "b.jpg"] and no audio gives three entries: text "hi",
     * image a.gif with both url and img_url set, and image b.jpg with only url set.
     */
    private fun buildContentJson(originContent: String, imageList: ArrayList<String>?, audioPath: String?, audioDuration: Int): String {
        val list = ArrayList<CommentJsonContent>()

        val jsonContent = CommentJsonContent()
        jsonContent.type = 0
        jsonContent.content = trimWhitespace(originContent)
        list.add(jsonContent)

        // 生成json数据图片部分
        imageList?.let {
            it.forEach {
                val content = CommentJsonContent()
                val item = CommentImageItem()
                item.url = it
                // img_url is filled only for paths ending in ".gif" or ".GIF". Other images carry
                // only url.
                if (!TextUtils.isEmpty(it) && (it.endsWith(".gif") || it.endsWith(".GIF"))) {
                    item.img_url = it
                }
                content.type = 1
                content.image = item
                list.add(content)
            }
        }

        // 音频
        if (!TextUtils.isEmpty(audioPath)) {
            val content = CommentJsonContent()
            content.type = 2
            val item = AudioItem()
            item.url = audioPath
            item.size = audioDuration
            content.audio = item
            list.add(content)
        }

        return Gson().toJson(list)
    }

    /**
     * Removes trailing characters first, then leading ones, one character per recursive call. Only
     * spaces and '\n' are removed; tabs and '\r' stay. Example: " a \n" becomes " a " and then "
     * a", and the start-of-string branch then gives "a".
     */
    private fun trimWhitespace(originContent: String): String {
        return if (!TextUtils.isEmpty(originContent) && (originContent.endsWith(" ") || originContent.endsWith("\n"))) {
            val indexOfRear = originContent.substring(0, originContent.length - 1)
            trimWhitespace(indexOfRear)
        } else if (!TextUtils.isEmpty(originContent) && (originContent.startsWith(" ") || originContent.startsWith("\n"))) {
            val indexOfRear = originContent.substring(1, originContent.length)
            trimWhitespace(indexOfRear)
        } else {
            originContent
        }
    }

    /**
     * Despite its name, this shows a delete-confirmation dialog. On confirm it deletes a ReplyBean
     * as a reply and casts anything else to CommentBean, so any other item type throws
     * ClassCastException at that point.
     */
    override fun sendDirectMessage(context: Context, item: Any) {
        val isReply = item is ReplyBean
        DialogUtils.showInfoDialog(context, DialogInfo(if (isReply) "确定删除该回复？" else "确定删除该评论？"), object : IDialogClick() {
            override fun onClick() {
                if (!isReply) {
                    getModel(true).deleteComment(item as CommentBean)
                } else {
                    getModel(true).deleteReply(item as ReplyBean)
                }
            }

        })
    }

    /**
     * Opens the report route with the ReportInfo under "object". It then records type 0 as a
     * comment report; every other type is recorded as a reply report.
     */
    override fun onReportRequested(item: ReportInfo) {
        ARouter.getInstance().build("/old/activity/report").withObject("object", item).navigation()

        if (item.type == 0) {
            UmengStatisticsMgr.trackReportComment(item.id)
        } else {
            UmengStatisticsMgr.trackReplyReport(item.id)
        }
    }

    /**
     * Opens the reply screen with the comment under "info" and the view's getCommentText() under
     * the key "userId". Nothing happens while no view is attached.
     */
    override fun handleCommentDirect(item: CommentBean) {
        ifViewAttached { it ->
            ARouter.getInstance().build("/content/activity/reply")
                .withSerializable("info", item)
                .withString("userId", it.getCommentText())
                .navigation()
        }
    }

    /**
     * is_point is read after toggleCommentLike has been called, so the praise event is tracked
     * only if the bean holds 1 at that moment.
     */
    fun praiseComment(c: CommentBean) {
        getModel(false).toggleCommentLike(c)
        if (c.is_point == 1) {
            UmengStatisticsMgr.trackPraiseComment()
        }
    }

    fun praiseReply(reply: ReplyBean) {
        getModel(false).toggleReplyLike(reply)
    }

    /**
     * Toggles the like on an invitation reply, not a normal reply; praiseReply handles normal
     * replies.
     */
    fun submitReply(reply: ReplyBean) {
        getModel(false).toggleInviReplyLike(reply)
    }

    fun uploadImage(img: String) {
        getModel(false).uploadImage(File(img))
    }

    /**
     * Calls the superclass getModel to fetch the UserCommentModel. Context and dialog are set only
     * while a view is attached; otherwise the model keeps its earlier settings. A null view
     * context throws here because of the !! operator.
     */
    protected fun getModel(dialog: Boolean): UserCommentModel {
        val model = this@BaseCommentPresenter.getModel(UserCommentModel::class.java)
        ifViewAttached {
            model.setContext(it.getContext()!!)
            model.setDialog(dialog)
        }
        return model
    }

    /**
     * When the keyboard hides, cancelInput runs before toggleInput(false), so the draft is saved
     * and the keyboard hidden before the input views are switched back. When the keyboard shows,
     * only toggleInput(true) runs.
     */
    fun setupCommentKeyboard(activity: Activity?, target: IPanelHeightTarget?) {
        val listener = KeyboardUtilExpand.attach(activity, target, object : KeyboardUtilExpand.OnKeyboardShowingListener {
            override fun onKeyboardShowing(isShowing: Boolean) {
                if (!isShowing) {
                    cancelInput()
                }
                toggleInput(isShowing)
            }

        })

        // Uses reflection to force the listener's private isTranslucentStatus field to true. This
        // throws if the listener class has no field with that name.
        val field = listener::class.java.getDeclaredField("isTranslucentStatus")
        field.isAccessible = true
        field.set(listener, true)

        // Stores the listener as the tag of the activity's content view; this is skipped when
        // activity is null.
        activity?.findViewById<View>(android.R.id.content)?.tag = listener
    }

    /**
     * Runs only when the user is logged in and a view is attached. Any non-null data is loaded
     * into the send view first, focus is requested right away, and showing the input views and
     * keyboard waits 100 ms.
     */
    open fun invokeInput(data: SendData?) {
        runIfLoggedIn {
            ifViewAttached { it ->
                val group = it.getContentView2()
                try {
                    data?.let {
                        val sendView = group.findViewById<SendView>(R.id.comment_send_view)
                        sendView?.loadSendData(it)
                    }
                    // This is posted before the early return below, so the delayed
                    // toggleInput(true) still runs when the send view is missing.
                    group.postDelayed({
                        toggleInput(true)
                        val sendView = group.findViewById<SendView>(R.id.comment_send_view)
                        KeyboardUtil.showKeyboard(sendView?.findViewById<AppCompatEditText>(R.id.et_input))
                    }, 100)

                    val sendView = group.findViewById<SendView>(R.id.comment_send_view) ?: return@ifViewAttached
                    sendView.findViewById<AppCompatEditText>(R.id.et_input)
                        ?.requestFocus()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Hides the keyboard, saves the draft, and shows the bottom block again. All of this is
     * skipped while no view is attached.
     */
    open fun cancelInput() {
        ifViewAttached {
            val group = it.getContentView2()
            val sendView = group.findViewById<SendView>(R.id.comment_send_view)
            val send = group.findViewById<View>(R.id.comment_bottom_block)
            KeyboardUtil.hideKeyboard(sendView?.findViewById<AppCompatEditText>(R.id.et_input))
            sendView?.saveDraftAndNotify()
            send?.visibility = View.VISIBLE
            // With operation code 3, R.id.comment_bottom_block stays hidden after input is cancelled.
            if (getDirectOperationCode() == 3) {
                send?.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing for a logged-out user. R.id.comment_bottom_block is always set opposite to the other three views.
     */
    fun toggleInput(show: Boolean) {
        ifViewAttached { it ->
            try {
                it.apply {
                    if (UserInfoMgr.checkLogin()) {
                        val group = it.getContentView2()
                        group.findViewById<View>(R.id.comment_bottom_entry)?.visibility = if (show) View.VISIBLE else View.GONE
                        group.findViewById<SendView>(R.id.comment_send_view)?.visibility = if (show) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        group.findViewById<View>(R.id.comment_bottom_block)?.visibility = if (show) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                        group.findViewById<View>(R.id.comment_layout_panel)?.visibility = if (show) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * super runs first for every code, and only the codes handled here add anything. Code 4
     * reports a sent comment and code 5 a sent reply; extra must be the SendData in both cases.
     */
    override fun onDataWithExtra(dataType: Int, data: Any, extra: Any?) {
        super.onDataWithExtra(dataType, data, extra)
        when (dataType) {
            4 -> {
                ifViewAttached {
                    showToast("评论成功")
                    it.onSendDataReady(extra as SendData, data as CommentBean)
                    val event = CommentEvent(0)
                    event.commentData = data
                    // articleId comes from the SendData, and whichCommentPager records this
                    // presenter's operation code.
                    event.articleId = extra.id
                    event.whichCommentPager = getDirectOperationCode()
                    EventProxy.postComment(event)
                }
            }
            5 -> {
                ifViewAttached {
                    showToast("回复成功")
                    it.onReplySendDataReady(extra as SendData, data as ReplyBean)
                    val event = CommentEvent(1)
                    event.cacheInfo = extra
                    event.replyData = data
                    EventProxy.postComment(event)
                }
            }
            // Code 6 follows a reply like toggle. extra must be the ReplyBean, and its is_point is
            // copied into the event exactly as it is.
            6 -> {
                ifViewAttached {
                    val reply = extra as ReplyBean
                    val event = ReplyPraiseEvent()
                    event.commentId = reply.comment_id
                    event.replyId = reply.comment_reply_id
                    event.isPoint = reply.is_point
                    event.fromWhere = getDirectOperationCode()
                    EventProxy.postReplyPraise(event)
                }
            }
            -16776958 -> {
                // Expects a JsonObject holding a string "url"; the same code in onErrorWithExtra
                // hides the loading state.
                val d = data as JsonObject
                val element = d.get("url")
                val success = element.asString
                success?.let { url ->
                    ifViewAttached {
                        it.showCommentPopup(url, 0, 0)
                    }
                }

            }
        }
    }

    /**
     * Code 2 follows a reply delete and posts CommentEvent(3). Code 1 follows a comment delete and
     * posts CommentEvent(2). Code 3 follows a comment like and posts a PraiseEvent. Each branch
     * casts item to the bean type for that code.
     */
    override fun onObjectEvent(event: Int, item: Any?) {
        when (event) {
            2 -> {
                ifViewAttached {
                    showToast("删除成功")
                    it.onCommentDeleted(item as ReplyBean)
                    val event = CommentEvent(3)
                    event.replyData = item
                    EventProxy.postComment(event)
                }
            }
            1 -> {
                ifViewAttached {
                    showToast("删除成功")
                    it.onReplyClicked(item as CommentBean)
                    val event = CommentEvent(2)
                    event.commentData = item
                    EventProxy.postComment(event)
                }
            }
            3 -> {
                ifViewAttached {
                    it.onCommentLiked(item as CommentBean)
                    // The PraiseEvent carries the comment's updated count and state, plus the
                    // inherited fromType and this presenter's operation code.
                    EventProxy.postPraise(PraiseEvent(item.comment_id, item.point_praise, item.is_point, fromType, getDirectOperationCode()))
                }
            }
        }
    }

    /**
     * The default -1 matches none of the special cases, such as code 3 in cancelInput; subclasses
     * override it to tag their events.
     */
    override fun getDirectOperationCode(): Int = -1

    override fun getPraiseType(): Int = getDirectOperationCode()

    /**
     * Maps each failure code to a view callback. Codes 6 and 3 cast item to ReplyBean and
     * CommentBean, and other codes are ignored.
     */
    override fun onErrorWithExtra(errorType: Int, error: Throwable, item: Any?) {
        when (errorType) {
            4 -> {
                ifViewAttached {
                    it.showCommentError()
                }
            }
            5 -> {
                ifViewAttached {
                    it.showEmptyComments()
                }
            }
            6 -> {
                ifViewAttached {
                    it.onCommentClicked(item as ReplyBean)
                }
            }
            -16776958 ->ifViewAttached {
                it.hideCommentLoading()
            }
            3 ->{
                ifViewAttached {
                    it.onCommentReported(item as CommentBean)
                }
            }
        }
    }

    /**
     * Shows any model message as a toast, even when no view is attached.
     */
    override fun onMessage(errorType: Int, msg: String?) {
        showToast(msg)
    }
}
