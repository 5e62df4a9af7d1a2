/*
 * Runs a screen for composing a comment or reply from text plus either up to nine images (one for
 * a reply) or a single audio recording, then uploads the media and sends it. A draft arrives as
 * the routed sendData and is restored into the views according to the routed type. On publishing,
 * images are uploaded one at a time through the presenter: each upload result comes back to
 * showCommentPopup, which starts the next upload until every path has a URL and then sends. The
 * presenter's send callbacks close the screen and post a change event. Pressing back instead
 * writes the current draft into sendData and posts it as a SendDataEvent.
 */
package com.torvelia.base.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.R
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.CommentOrReplyChangeEvent
import com.torvelia.base.event.bean.SendDataEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.presenter.BaseCommentAndReplyPresenter
import com.torvelia.base.util.KeyboardUtilExpand
import com.torvelia.base.util.RecordHelper
import com.torvelia.base.util.SoftKeyBroadManager
import com.torvelia.base.view.IBaseCommentAndReplyCommitView
import com.torvelia.base.view.IRecordOperation
import com.torvelia.base.view.ISelectPicOperation
import com.torvelia.base.widget.PlayAudioView
import com.torvelia.base.widget.SendRecordView
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.comment.ICommentRelate
import com.torvelia.data.model.bean.comment.SendData
import com.torvelia.library.widget.player.MediaPlayerManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_comment_and_reply_commit.*
import org.jetbrains.anko.imageResource

/**
 * 评论/回复
 * 类 继承于 {@link JExtendableActivity} 实现的接口 {@link IBaseCommentAndReplyCommitView}
 */
@Route(path = "/base/commentreplycommit/activity")
@Presenter(value = BaseCommentAndReplyPresenter::class)
class BaseCommentAndReplyCommitActvity :
    JExtendableActivity<IBaseCommentAndReplyCommitView, BaseCommentAndReplyPresenter>()
    , SoftKeyBroadManager.SoftKeyboardStateListener
    , IBaseCommentAndReplyCommitView
    , IRecordOperation
    , ISelectPicOperation {
    // Created in initContent, receives the resume, stop and destroy callbacks, and is nulled in
    // onDestroy so later safe calls do nothing.
    private var recordHelper: RecordHelper? = null
    // Bottom margin in pixels for layout_background while the keyboard is up; it starts as an
    // estimate and onKeyboardShown replaces it with the measured height.
    private var panelHeight = 0
    lateinit var softKeyBroadManager: SoftKeyBroadManager

    /**
     *  录制音频大小
     */
    private var audioSize: Int = 0

    // Carries the draft in and out of this screen; sendComment dereferences it with !!, so sending
    // needs a routed value.
    @JvmField
    @Autowired(name = "send_data")
    var sendData: SendData? = null

    // 选择的图片
    private val localMediaList = ArrayList<LocalMedia>()
    // Remote URLs in upload order; its size doubles as the index of the next image to upload.
    private val uploadedImageList = ArrayList<String>()

    // Local files to upload, one per entry of localMediaList and in the same order.
    private val imagePathList = ArrayList<String>()
    // audioUrl holds the uploaded URL that is sent, while audioPath holds the local recording file
    // that is uploaded and saved in the draft.
    private var audioUrl = ""
    private var audioPath = ""
    private var maxSelectCount = 9 // 最大可选图片数

    // 0 opens in picture mode, 1 opens in audio mode, and any other value restores whichever media
    // the draft already holds.
    @JvmField
    @Autowired(name = "type_pic_or_audio")
    var type = -1

    override fun injectRouteParams() {
        super.injectRouteParams()
        // Must run before initContent, which reads sendData and type.
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_comment_and_reply_commit

    override fun getWhiteColor(): Int = -1

    override fun hasToolbar(): Boolean = true

    // panelHeight is read first because restoreSendData can enter recording state, and that path
    // computes margins from it.
    override fun initContent() {
        panelHeight = KeyboardUtilExpand.getValidPanelHeight(getContext())
        setupRightAction()

        softKeyBroadManager = SoftKeyBroadManager(getContentView2() as android.view.View)
        softKeyBroadManager.addStateListener(this)
        restoreSendData()
        initMaxSelectCount()
        initTitle()

        v_shadow.setOnClickListener(this)
        iv_clear_audio.setOnClickListener(this)
        iv_pic.setOnClickListener(this)
        iv_audio.setOnClickListener(this)

        recordHelper = RecordHelper(this@BaseCommentAndReplyCommitActvity)
        // Type 1 opens the recorder from restoreSendData unless this is a reply, and the recorder
        // hides the keyboard, so the keyboard is not shown here in that case.
        if (type != 1 || isReply()) {
            showKeyboard()
        }
    }

    override fun onDataReady() {
        super.onDataReady()
        // 输入内容变化时刷新“发表”按钮颜色
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                onRecordStopped()
            }
        })
    }

    fun initTitle() {
        setTitle("评论")
    }

    fun initMaxSelectCount() {
        // Replaces the field default, so a reply accepts one image and anything else accepts nine.
        maxSelectCount = if (sendData?.isReply == true) 1 else 9
    }

    fun restoreSendData() {
        if (!TextUtils.isEmpty(sendData?.content)) {
            et_content.setText(sendData?.content)
            // content was checked non-empty above, so the !! length is present and the cursor
            // lands after the restored text.
            et_content.setSelection(sendData?.content?.length!!)
        }

        when (type) {
            0 -> {
                iv_pic.visibility = View.VISIBLE
                iv_audio.visibility = View.GONE
                restoreImages()
            }

            1 -> {
                iv_pic.visibility = View.VISIBLE
                if (!isReply()) {
                    iv_audio.visibility = View.VISIBLE
                    clickAudio()
                }
            }
            else -> {
                // When the draft holds both kinds of media, only the images are restored.
                if (!sendData?.imagePath.isNullOrEmpty()) {
                    restoreImages()
                } else if (!TextUtils.isEmpty(sendData?.audioPath)) {
                    restoreAudio()
                }
            }
        }
    }

    // Rebuilds both lists from the saved upload paths, marking each as compressed so its
    // compressPath is that upload path. If pathList has the same count, for example 3 and 3, each
    // media's display path is swapped back to the saved original. For 2 against 3 the originals
    // are ignored.
    private fun restoreImages() {
        if (!sendData?.imagePath.isNullOrEmpty()) {
            localMediaList.clear()
            imagePathList.clear()

            imagePathList.addAll(sendData?.imagePath!!)
            imagePathList.forEach {
                val localMedia = LocalMedia()
                localMedia.path = it
                localMedia.isCompressed = true
                localMedia.compressPath = it
                localMediaList.add(localMedia)
            }

            if (sendData?.pathList != null && (sendData?.pathList?.size ?: 0) > 0
                && sendData?.pathList?.size == localMediaList.size
            ) {
                for (i in 0 until  sendData?.pathList?.size!!) {
                    val media = localMediaList[i]
                    media.path = sendData?.pathList?.get(i)
                }
            }
            select_pic_view.setOperation(this@BaseCommentAndReplyCommitActvity)
        }
    }

    // Points both the player and the recorder at the saved file, then reuses onRecordStarted to
    // show the finished-recording controls.
    private fun restoreAudio() {
        audioPath = sendData?.audioPath ?: ""
        audioSize = sendData?.audioSize ?: 0

        play_audio_view.url = audioPath
        sendRecordView.setUrl(audioPath)
        play_audio_view.setDuration(audioSize.toString())

        onRecordStarted()
    }

    /**
     * Title 右边 部分
     */
    private fun setupRightAction() {
        getTitleBar().setMenuText("发表")
        // Starts in the disabled colour; onRecordStopped recolours it whenever content changes.
        getTitleBar().setMenuTextColor(getContextColor(this, R.color.send_disable))
    }

    fun hasContent(): Boolean {
        val content = et_content.text.toString()
        // Whitespace-only text such as "  " counts as empty, so it enables publishing only
        // alongside an image or audio.
        return (!TextUtils.isEmpty(content.trim())) || imagePathList.size > 0
                || !TextUtils.isEmpty(audioPath)
    }

    // Images take priority, then audio, then text alone; with no content the tap does nothing.
    // Only the first image is uploaded here, and showCommentPopup chains the rest. Audio goes
    // through the same uploadImage call. Clearing uploadedImageList restarts the count for a
    // retry.
    override  fun onMenuItemClick(menuItem: MenuItem) {
        super.onMenuItemClick(menuItem)
        if (hasContent()) {
            uploadedImageList.clear()
            if (imagePathList.size > 0) {
                // 进行图片上传
                showSelectionLoading()
                getPresenter().uploadImage(imagePathList[0])
            } else if (!TextUtils.isEmpty(audioPath)) {
                // 进行音频上传
                showSelectionLoading()
                getPresenter().uploadImage(audioPath)
            } else {
                showSelectionLoading()
                sendComment()
            }
        }
    }

    /**
     * 重置sendData 的传值
     */
    private fun resetSendData() {
        // Swaps local paths for remote results, so it must run only after uploads finish; with no
        // audio, audioUrl is empty.
        sendData?.let {
            val content = et_content.text.toString()
            it.content = content.trim()
        }
        sendData?.imagePath = uploadedImageList
        sendData?.audioPath = audioUrl
        sendData?.audioSize = audioSize
    }

    private fun sendComment() {
        resetSendData()
        getPresenter().send(sendData!!, false)
    }

    private fun clickPic() {
        // From API 23 storage access is requested at runtime; a denial simply leaves the gallery
        // closed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this@BaseCommentAndReplyCommitActvity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // 获得存储权限后打开相册
                    override fun onNext(granted: Boolean) {
                        if (granted) {
                            select_pic_view.openGallery2()
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            select_pic_view.openGallery2()
        }
    }

    private fun clickAudio() {
        // Entering recording state hides the keyboard, marks the button pressed and opens the
        // record panel, but only once RECORD_AUDIO is granted on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this@BaseCommentAndReplyCommitActvity)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // 获得录音权限后进入录音状态
                    override fun onNext(granted: Boolean) {
                        if (granted) {
                            hideKeyboard()
                            iv_audio.imageResource = R.drawable.ic_audio_pressed
                            setRecordingState(true)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            hideKeyboard()
            iv_audio.imageResource = R.drawable.ic_audio_pressed
            setRecordingState(true)
        }
    }

    override fun onViewClick(v: View) {

        if (v == v_shadow) {
            // Closes the panel only when sendRecordView.isNone() is true. audioPath is kept only
            // if a finished recording is already on screen, so an unfinished one is dropped.
            if (sendRecordView.isNone()) {
                // 录制状态停止
                setRecordingState(false)
                onSelectionCleared()
                if (!isAudioShown()) {
                    audioPath = ""
                }
                sendRecordView.reset()
            }
        } else if (v == iv_pic) {
            clickPic()
        } else if (v == iv_audio) {
            clickAudio()
        } else if (v == iv_clear_audio) {
            // Clears both the local file and the uploaded URL and releases the shared player, so
            // nothing audio-related is sent.
            audioPath = ""
            audioUrl = ""
            MediaPlayerManager.getInstance().release()
            play_audio_view.visibility = View.GONE
            iv_clear_audio.visibility = View.GONE
            onSelectionCleared()
        }
    }

    override fun getMaxSelectCount(): Int = maxSelectCount

    fun showSelectionLoading() {
        ly_selection_loading.visibility = View.VISIBLE
    }

    fun hideSelectionLoading() {
        ly_selection_loading.visibility = View.GONE
    }

    fun isPost(): Boolean = sendData?.isPost() ?: false

    fun isReply(): Boolean = sendData?.isReply ?: false

    override fun getSelectedPaths(): ArrayList<String> = imagePathList

    override fun getSelectedMedia(): ArrayList<LocalMedia> = localMediaList

    // Keeps images and audio mutually exclusive in the toolbar: selected images hide the audio
    // button, and a recording hides the picture button. The audio button stays visible only for
    // non-replies.
    override fun onSelectionChanged() {
        if (localMediaList.size > 0) {
            iv_pic.visibility = View.VISIBLE
            layout_background.visibility = View.VISIBLE
            iv_audio.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(audioPath)) {
            iv_pic.visibility = View.GONE
            iv_audio.visibility = if (!isReply()) View.VISIBLE else View.GONE
            layout_background.visibility = View.VISIBLE
        }

        onRecordStopped()
    }

    // Needs both a path and a visible clear button, so a path set during recording does not count
    // until onRecordStarted shows that button.
    fun isAudioShown(): Boolean = !TextUtils.isEmpty(audioPath) && iv_clear_audio.visibility == View.VISIBLE

    fun hasImages(): Boolean = imagePathList.size > 0

    // The audio button returns only for a non-reply post without images, with its icon reset from
    // the pressed state.
    override fun onSelectionCleared() {
        layout_background.visibility = View.VISIBLE
        iv_pic.visibility = if (isAudioShown()) View.GONE else View.VISIBLE

        if (!isReply() && isPost() && !hasImages()) {
            iv_audio.visibility = View.VISIBLE
            iv_audio.setImageResource(R.drawable.ic_audio_normal)
        }

        showKeyboard()
        onRecordStopped()
    }

    // Event code 1 marks a new comment here and 2 marks a reply below; the screen finishes before
    // the event is posted.
    override fun onSendDataReady(sendData: SendData,commentBean: ICommentRelate) {
        hideSelectionLoading()
        finish()
        EventProxy.postCommentOrReplyChange(
            CommentOrReplyChangeEvent(
                sendData.id,
                1,
                sendData,
                commentBean
            )
        )
    }

    override fun onReplySendDataReady(sendData: SendData, replyBean: ICommentRelate) {
        hideSelectionLoading()
        finish()
        EventProxy.postCommentOrReplyChange(
            CommentOrReplyChangeEvent(
                sendData.id,
                2,
                sendData,
                replyBean
            )
        )
    }

    override fun showEmptyComments() {
        hideSelectionLoading()
    }

    override fun showCommentError() {
        hideSelectionLoading()
    }

    // Receives each upload result, for images and audio alike. With three images, the first result
    // makes the count 1 < 3, so imagePathList[1] is uploaded. The next makes it 2, so [2] is
    // uploaded. The third makes it 3 >= 3, so the picker cache is deleted and the comment is sent.
    // count and next are not read.
    override fun showCommentPopup(imageUrl: String, count: Int, next: Int) {
        if (!TextUtils.isEmpty(audioPath)) {
            audioUrl = imageUrl
            sendComment()
        } else if (imagePathList.size > 0) {
            uploadedImageList.add(imageUrl)
            if (uploadedImageList.size >= imagePathList.size) {
                // 图片上传完毕
                PictureFileUtils.deleteCacheDirFile(this@BaseCommentAndReplyCommitActvity)
                sendComment()
            } else {
                getPresenter().uploadImage(imagePathList[uploadedImageList.size])
            }
        }
    }

    override fun hideCommentLoading() {
        hideSelectionLoading()
    }

    fun showKeyboard() {
        // The 100 ms delay lets focus and the IME request happen after the current layout pass.
        // The try covers only the scheduling, since the Runnable runs later outside it.
        try {
            et_content.postDelayed({
                et_content.requestFocus()
                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.showSoftInput(et_content, InputMethodManager.SHOW_IMPLICIT)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideKeyboard() {
        try {
            // Also delayed 100 ms, so in clickAudio the keyboard closes just after the record
            // panel becomes visible.
            et_content.postDelayed({
                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(et_content.windowToken, 0)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ---------------------- 照片回调-----------------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the picker under request code 188 restores the toolbar and the keyboard.
        if (resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                188 -> {
                    onSelectionCleared()
                }
            }
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                188 -> {
                    val result = PictureSelector.obtainMultipleResult(data)
                    result?.let {
                        localMediaList.clear()
                        localMediaList.addAll(result)
                        imagePathList.clear()
                        uploadedImageList.clear()

                        // Prefers the compressed file when one exists, so the smaller file is
                        // uploaded while the two lists stay index-aligned.
                        localMediaList.forEach {
                            if (it.isCompressed) {
                                imagePathList.add(it.compressPath)
                            } else {
                                imagePathList.add(it.path)
                            }
                        }

                        select_pic_view.setOperation(this@BaseCommentAndReplyCommitActvity)
                    }
                }
            }

        }
    }

    /**
     * 录音与录音状态
     */
    override fun getSendRecordView(): SendRecordView = sendRecordView

    override fun getPlayAudioView(): PlayAudioView? = play_audio_view

    // Leaves recording mode but shows the clear button and player for the finished file, then
    // reopens the keyboard for text entry.
    override fun onRecordStarted() {
        onSelectionChanged()
        iv_audio.setImageResource(R.drawable.ic_audio_normal)
        setRecordingState(false)
        iv_clear_audio.visibility = View.VISIBLE
        play_audio_view.visibility = View.VISIBLE
        showKeyboard()
    }


    fun setRecordingState(record: Boolean) {
        // The shadow uses GONE, but the panel and line use INVISIBLE so their space is kept. The
        // margin is computed after the panel visibility is set.
        v_shadow.visibility = if (record) View.VISIBLE else View.GONE
        sendRecordView.visibility = if (record) View.VISIBLE else View.INVISIBLE
        view_line.visibility = if (record) View.VISIBLE else View.INVISIBLE
        setBackgroundMargin(!record)
    }

    /**
     * 根据键盘或录音面板设置 layout_background 的底部边距
     */
    private fun setBackgroundMargin(isShow: Boolean) {
        val layoutBottomParams = layout_background.layoutParams as ConstraintLayout.LayoutParams
        // Keyboard up gives panelHeight. Otherwise the visible record panel gives 217 dp, and when
        // neither applies the margin is 0. setRecordingState(true) makes the panel visible before
        // passing false, so recording yields 217 dp.
        val margin =
            if (isShow) panelHeight else if (sendRecordView != null && sendRecordView.visibility == View.VISIBLE) ConvertUtils.dp2px(
                217f
            ) else 0
        layoutBottomParams.bottomMargin =  margin
        layout_background.layoutParams = layoutBottomParams
    }

    // Does nothing except recolour the publish menu from hasContent, which is why text changes
    // also call it.
    override fun onRecordStopped() {
        getTitleBar().setMenuTextColor(
            if (hasContent()) getContextColor(
                this,
                R.color.send_enable
            ) else getContextColor(this, R.color.send_disable)
        )
    }

    override fun setRecordMaxSeconds(audioSize: Int) {
        // Stored as the recording length; restoreAudio shows it as the duration and resetSendData
        // sends it.
        this.audioSize = audioSize
    }

    override fun getRecordFilePath(): String {
        return audioPath
    }

    override fun setRecordFilePath(audioPath: String) {
        // A non-empty path is always taken, but an empty one is ignored while a finished recording
        // is displayed, so resetting the recorder cannot wipe shown audio.
        if (!TextUtils.isEmpty(audioPath) || !isAudioShown()) {
            this.audioPath = audioPath
        }
    }


    override fun onResume() {
        super.onResume()
        recordHelper?.onResume()
    }

    override fun onStop() {
        super.onStop()
        recordHelper?.onStop()
    }

    override fun onDestroy() {
        // The listener is removed before super so keyboard callbacks stop reaching a destroyed
        // screen.
        softKeyBroadManager.removeStateListener(this)
        recordHelper?.onDestroy()
        recordHelper = null
        super.onDestroy()
    }

    override fun onCollectionChanged(data: CollectionEntity) {
    }

    override fun onPraiseChanged(data: Praise) {
    }

    override fun getCommentText(): String = ""

    override fun onCommentClicked(replyBean: ICommentRelate) {
    }

    // Saves the draft for the opener: trimmed text, original media paths in pathList, the upload
    // paths through setMyImageList, and the local audio file rather than its URL, posted as a
    // SendDataEvent.
    override fun onBackPressed() {
        sendData?.let {
            val content = et_content.text.toString()
            it.content = content.trim()
        }
        // Creates the list if it is missing, then empties it so paths from an earlier exit are not
        // duplicated.
        if (sendData?.pathList == null) sendData?.pathList = ArrayList()
        sendData?.pathList?.clear()
        if (localMediaList.size > 0) {
            localMediaList.forEach {
                sendData?.pathList?.add(it.path)
            }
        }

        sendData?.setMyImageList(imagePathList)
        sendData?.audioPath = audioPath
        sendData?.audioSize = audioSize
        EventProxy.postSendData(
            SendDataEvent(sendData)
        )
        super.onBackPressed()
    }

    /**
     * 软件盘监听回调
     */
    override fun onKeyboardShown(height: Int) {
        // Stores the real keyboard height so later margins match it instead of the initial
        // estimate from initContent.
        panelHeight = height
        // Reapplies the margin right away so layout_background follows the new height.
        setBackgroundMargin(true)
    }

    override fun onKeyboardHidden() {
        // With the keyboard gone, the margin falls back to the record panel height or 0.
        setBackgroundMargin(false)
    }

    companion object
}
