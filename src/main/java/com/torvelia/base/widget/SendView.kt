/*
 * A comment and reply input bar that keeps one SendData draft and mirrors its images in two
 * index-aligned lists: pathList holds LocalMedia for preselecting images in the picker, and
 * compressPaths holds the paths placed in imagePath. startComment copies a draft in through
 * loadSendData, and bindSendData then shows it. The send button passes the draft to the presenter,
 * whose ISendView callbacks clear the draft and forward to the registered IBaseCommentView. The
 * picture buttons ask for storage permission and open PictureSelector; the host must route its
 * onActivityResult here, and a non-empty selection goes to the commit screen through ARouter. The
 * presenter is attached when the view is attached to a window, and it is detached and destroyed
 * when the view leaves the window.
 */
package com.torvelia.base.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.getActivityFromView
import com.torvelia.base.R
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.SendDataEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.BaseCommentPresenter
import com.torvelia.base.util.KeyboardUtilExpand
import com.torvelia.base.view.IBaseCommentView
import com.torvelia.base.view.ISendView
import com.torvelia.base.showToast
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.data.simple.SimpleTextWatcher
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SendView : LinearLayout, View.OnClickListener, ISendView {
    /**
     * Set only by startComment; until then every forwarding callback below does nothing.
     */
    private var commentView: IBaseCommentView? = null
    /**
     * When set, the picker is launched from this fragment, so the result arrives in the fragment's
     * onActivityResult instead of the activity's.
     */
    private var attachedFragment: Fragment? = null
    private val presenter = SendViewPresenter()
    /**
     * Stays null until loadSendData runs, and the click and result paths use safe calls, so they
     * do nothing before a comment is started.
     */
    private var sendData: SendData? = null
    private val pathList = arrayListOf<LocalMedia>()
    private val compressPaths = arrayListOf<String>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_send_view, this)
        findViewById<ImageView>(R.id.iv_audio).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_picture).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_picture2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_send).setOnClickListener(this)
        // A scrolling movement method with horizontal scrolling turned off makes long input wrap
        // and scroll vertically inside the field.
        findViewById<AppCompatEditText>(R.id.et_input).movementMethod = ScrollingMovementMethod.getInstance()
        findViewById<AppCompatEditText>(R.id.et_input).setHorizontallyScrolling(false)
        findViewById<AppCompatEditText>(R.id.et_input).setTextIsSelectable(true)
        if (Build.MANUFACTURER.contains("samsung", true)) {
            findViewById<AppCompatEditText>(R.id.et_input).isLongClickable = false
        }
        findViewById<AppCompatEditText>(R.id.et_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                updateSendButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
    }

    private fun updateSendButton() {
        // The text is trimmed, so input of only spaces counts as empty and leaves the send button
        // disabled.
        val text: String = findViewById<AppCompatEditText>(R.id.et_input)?.text.toString().trim()
        findViewById<TextView>(R.id.tv_send)?.isEnabled = TextUtils.isEmpty(text).not()
    }

    fun loadSendData(data: SendData) {
        // The held instance is reused and the caller's fields are copied into it one by one, so
        // later edits here do not change the caller's object.
        if (sendData == null) {
            sendData = SendData()
        }
        sendData?.fromType = data.fromType
        sendData?.isReply = data.isReply
        sendData?.id = data.id
        sendData?.nickname = data.nickname
        sendData?.content = data.content
        sendData?.imagePath = data.imagePath
        compressPaths.clear()
        pathList.clear()
        // Each restored path becomes a LocalMedia marked as compressed, with path equal to
        // compressPath, so the picker can show it as already selected.
        if (sendData?.imagePath != null && sendData?.imagePath?.size ?: 0 > 0) {
            compressPaths.addAll(sendData?.imagePath!!)
            for (path: String in compressPaths) {
                val media: LocalMedia = LocalMedia()
                media.path = path
                media.isCompressed = true
                media.compressPath = path
                pathList.add(media)
            }
        }
        // pathList on the held instance is not copied from data, so this uses the list left by an
        // earlier onActivityResult. When its size matches, the original paths are restored by
        // index. For example, imagePath [a_c, b_c] with pathList [a, b] gives item 0 path a and
        // compressPath a_c.
        if (sendData?.pathList != null && sendData?.pathList?.size ?: 0 > 0 && sendData?.pathList?.size == pathList.size) {
            try {
                for (i: Int in 0 until sendData?.pathList?.size!!) {
                    pathList[i].path = sendData?.pathList?.get(i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        sendData?.audioPath = data.audioPath
        sendData?.audioSize = data.audioSize
        sendData?.commentId = data.commentId
        sendData?.replyId = data.replyId
        sendData?.replyUid = data.replyUid
        sendData?.realContent = data.realContent
        sendData?.commentPosition = data.commentPosition
        sendData?.is_at = data.is_at
        // This cannot be null here, because the instance was created above when it was missing.
        bindSendData(sendData!!)
    }

    private fun bindSendData(data: SendData) {
        // The audio button and the first picture button appear only for a post that is not a
        // reply; in every other case only iv_picture2 is shown.
        val isPostAddShow: Boolean = data.isPost() && data.isReply.not()
        findViewById<ImageView>(R.id.iv_audio).visibility = if (isPostAddShow) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_picture).visibility = if (isPostAddShow) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.iv_picture2).visibility = if (isPostAddShow) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_warn1).text = if (data.isReply) "正在回复给" else "正在评论给"
        findViewById<TextView>(R.id.tv_comment_object_name).text = data.nickname
        findViewById<AppCompatEditText>(R.id.et_input).setText(data.content)
        if (!TextUtils.isEmpty(data.content)) {
            // Places the cursor after the restored draft text.
            findViewById<AppCompatEditText>(R.id.et_input).setSelection(data.content?.length!!)
        }
    }

    /**
     * The entry point that must run before sending or attaching pictures does anything, because it
     * supplies both the draft and the callback target.
     */
    fun startComment(data: SendData, operation: IBaseCommentView) {
        this.commentView = operation
        loadSendData(data)
    }

    fun attachFragment(attachFragment: Fragment) {
        this.attachedFragment = attachFragment
    }

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.iv_audio)) {
            // Saves the typed text into the draft before it is handed to the commit screen; type 1
            // selects audio here, while the picture path passes 0.
            sendData?.content = findViewById<AppCompatEditText>(R.id.et_input).text.toString().trim()
            ARouter.getInstance().build("/base/commentreplycommit/activity").withSerializable("send_data", sendData).withInt("type_pic_or_audio", 1).navigation()
        } else if (v == findViewById<ImageView>(R.id.iv_picture) || v == findViewById<ImageView>(R.id.iv_picture2)) {
            // From API 23 on, storage access is requested first, and the picker opens only when
            // it is granted.
            if (Build.VERSION.SDK_INT >= 23) {
                // Throws if the view is not inside an activity; RxPermissions emits the grant
                // result as a Boolean, which onNext casts.
                val rxPermission: RxPermissions = RxPermissions(getActivityFromView(this)!!)
                rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(o: Any) {
                        onPermissionResult(o as Boolean)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    private fun onPermissionResult(aBoolean: Boolean) {
                        // If permission is denied, nothing happens and the picker stays closed.
                        if (aBoolean) openPictureSelector()
                    }
                })
            } else {
                openPictureSelector()
            }
        } else if (v == findViewById<TextView>(R.id.tv_send)) {
            val content: String = findViewById<AppCompatEditText>(R.id.et_input).text.toString()
            if (content.trim().isEmpty()) {
                showToast("请输入需要发送的内容！")
            } else {
                // The button is disabled while the request is in flight. showEmptyComments and
                // showCommentError enable it again; on success, resetSendData empties the field,
                // and the text watcher then keeps the button disabled.
                sendData?.let {
                    val sendBtn: TextView = findViewById<TextView>(R.id.tv_send)
                    sendBtn.isEnabled = false
                    sendData?.content = findViewById<AppCompatEditText>(R.id.et_input).text.toString().trim()
                    getPresenter().send(it)
                }
            }
        }
    }

    private fun getPresenter(): SendViewPresenter {
        return presenter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attached on every window attach and, in onDetachedFromWindow, detached and destroyed in
        // that order.
        getPresenter().attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getPresenter().detachView()
        getPresenter().destroy()
    }

    fun getActivityContentView(): ViewGroup {
        // Throws if the view has no activity; it returns the activity's content frame.
        return getActivityFromView(this)?.findViewById<ViewGroup>(android.R.id.content)!!
    }

    override fun getContentView2(): ViewGroup {
        return getActivityContentView().getChildAt(0) as ViewGroup
    }

    override fun onSendDataReady(sendData: SendData, commentBean: ICommentRelate) {
        // The draft is cleared before the result is forwarded, so the host sees an empty input.
        resetSendData()
        commentView?.onSendDataReady(sendData, commentBean)
    }

    override fun onReplySendDataReady(sendData: SendData, replyBean: ICommentRelate) {
        resetSendData()
        commentView?.onReplySendDataReady(sendData, replyBean)
    }

    /**
     * Clears the text, the draft content, images and audio. The draft's own lists are emptied in
     * place rather than replaced, and then the keyboard is hidden and the input is toggled off
     * through the presenter.
     */
    fun resetSendData() {
        findViewById<AppCompatEditText>(R.id.et_input)?.setText("")
        sendData?.content = ""
        sendData?.imagePath?.clear()
        sendData?.pathList?.clear()
        pathList.clear()
        compressPaths.clear()
        sendData?.audioPath = ""
        sendData?.audioSize = 0
        KeyboardUtilExpand.hideKeyboard(findViewById<AppCompatEditText>(R.id.et_input))
        getPresenter().toggleInput(false)
    }

    override fun onCommentClicked(comment: ICommentRelate) {
        commentView?.onCommentClicked(comment)
    }

    override fun onReplyClicked(commentBean: ICommentRelate) {
        commentView?.onReplyClicked(commentBean)
    }

    override fun onCommentDeleted(replyBean: ICommentRelate) {
        commentView?.onCommentDeleted(replyBean)
    }

    override fun showEmptyComments() {
        // Turns the send button back on after a send that found no comments or failed.
        findViewById<TextView>(R.id.tv_send)?.isEnabled = true
        commentView?.showEmptyComments()
    }

    override fun showCommentError() {
        findViewById<TextView>(R.id.tv_send)?.isEnabled = true
        commentView?.showCommentError()
    }

    override fun onCommentLiked(commentBean: ICommentRelate) {
        commentView?.onCommentLiked(commentBean)
    }

    override fun onCommentReported(commentBean: ICommentRelate) {
        commentView?.onCommentReported(commentBean)
    }

    override fun showCommentPopup(imageUrl: String, commentId: Int, targetId: Int) {
        commentView?.showCommentPopup(imageUrl, commentId, targetId)
    }

    override fun hideCommentLoading() {
        commentView?.hideCommentLoading()
    }

    override fun getCommentText(): String {
        // Returns an empty string when no comment view is registered.
        return commentView?.getCommentText() ?: ""
    }

    override fun onCollectionChanged(data: CollectionEntity) {
        commentView?.onCollectionChanged(data)
    }

    override fun onPraiseChanged(data: Praise) {
        commentView?.onPraiseChanged(data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // The same request code passed to forResult in openPictureSelector; any other code
                // is ignored.
                188 -> {
                    val imageList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    pathList.clear()
                    compressPaths.clear()
                    if (!imageList.isNullOrEmpty()) {
                        pathList.addAll(imageList)
                        val paths: MutableList<String> = arrayListOf()
                        imageList?.forEach {
                            paths.add(it.path)
                            // Compressed items give compressPath and the others give path. For
                            // example, picks (p1, compressed to c1) and (p2, not compressed) give
                            // compressPaths [c1, p2] and paths [p1, p2].
                            compressPaths.add(if (it.isCompressed) it.compressPath else it.path)
                        }
                        // Creates the draft lists when they are missing, then replaces their
                        // contents so that earlier picks do not accumulate.
                        if (sendData?.imagePath == null) {
                            sendData?.imagePath = ArrayList<String>()
                        }
                        if (sendData?.pathList == null) {
                            sendData?.pathList = ArrayList<String>()
                        }
                        sendData?.imagePath?.clear()
                        sendData?.imagePath?.addAll(compressPaths)
                        sendData?.pathList?.clear()
                        sendData?.pathList?.addAll(paths)
                        sendData?.content = findViewById<AppCompatEditText>(R.id.et_input).text.toString().trim()
                        ARouter.getInstance().build("/base/commentreplycommit/activity").withSerializable("send_data", sendData).withInt("type_pic_or_audio", 0).navigation()
                    } else {
                        // An empty selection reopens the input through the presenter, and so does
                        // a cancelled picker.
                        getPresenter().invokeInput(sendData)
                    }
                }
                else -> {
                }
            }
            Activity.RESULT_CANCELED -> if (requestCode == 188) {
                getPresenter().invokeInput(sendData)
            }
            else -> {
            }
        }
    }

    private fun openPictureSelector() {
        if (attachedFragment == null) {
            // The picker result goes back to whichever of the fragment or the activity launched
            // it.
            PictureSelector.create(getActivityFromView(this))
        } else {
            PictureSelector.create(attachedFragment!!)
        }.openGallery(PictureMimeType.ofImage())
                .maxSelectNum(if (sendData?.isReply == true) 1 else 9)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".jpg")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(false)
                .compress(true)
                .selectionMedia(pathList)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .isDragFrame(false)
                .isGif(true)
                .forResult(188)
    }

    fun resumePresenter() {
        // Only cancels the presenter's input state; it does not reload anything.
        presenter.cancelInput()
    }

    fun saveDraftAndNotify() {
        val content: String = findViewById<AppCompatEditText>(R.id.et_input)?.text.toString().trim()
        // A draft event is posted only when the field and the stored content are not both empty
        // and they differ. For example, "hi" against "hi" posts nothing, "" against "hi" posts
        // with content "", and "" against null posts nothing.
        if ((TextUtils.isEmpty(content) && TextUtils.isEmpty(sendData?.content)).not() && content.equals(sendData?.content).not()) {
            sendData?.content = content
            EventProxy.postSendData(SendDataEvent(sendData, false))
        }
    }

    /**
     * A presenter with an empty loadData; send, attachView, toggleInput and the other calls used
     * above come from BaseCommentPresenter.
     */
    private class SendViewPresenter : BaseCommentPresenter<ISendView>() {
        override fun loadData(query: QueryIndicator) {
        }
    }
}
