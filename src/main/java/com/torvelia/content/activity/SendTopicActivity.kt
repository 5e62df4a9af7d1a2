/*
 * Runs a screen where the user writes a post for a game, adds tags, up to nine pictures and one
 * voice recording, and publishes it. Clicks and the two text fields fill shared state
 * (topicContent, tagList, imagePathList, audioPath), and updateSubmitButton recolours the publish
 * menu text from that state. Publishing is checked in onMenuItemClick, then pictures upload one at
 * a time and then the audio, through the presenter; each returned URL arrives in showTopicError,
 * which starts the next upload or calls submitTopic. submitTopic packs text, image URLs and the
 * audio URL into a Gson JSON array for the presenter, and onSendSuccess posts an event and closes.
 * Recording goes through RecordManager and playback through MediaPlayerManager; both are stopped
 * in onStop and let go of in onDestroy.
 */
package com.torvelia.content.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.base.showToast
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.DeleteImageCommentEvent
import com.torvelia.base.event.bean.SendTopicEvent
import com.torvelia.base.widget.PlayAudioView
import com.torvelia.base.widget.SendRecordView
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.content.R
import com.torvelia.content.presenter.SendTopicViewPresenter
import com.torvelia.content.view.ISendTopicView
import com.torvelia.content.widget.CustomHScrollView
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.content.CommentImageItem
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.library.widget.player.MediaPlayerManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(SendTopicViewPresenter::class)
@Route(path = "/content/send/topic/activity")
class SendTopicActivity : JExtendableActivity<ISendTopicView, SendTopicViewPresenter>(), ISendTopicView {

    var TAG: String = "SendTopicActivity"
    /**
     * Together with isRecordPaused this picks what toggleRecording calls next: start, pause or
     * resume. stopRecording resets both to false.
     */
    private var isRecording = false
    private var isRecordPaused = false

    @Autowired(name = "game_id")
    @JvmField
    var gameId = ""

    @Autowired(name = "game_name")
    @JvmField
    var gameName = ""

    /**
     * Tags shown in the flex layout. When the tag screen returns, the game name is put at index 0,
     * and submitTopic sends only the entries that contain "#".
     */
    val tagList = arrayListOf<String>()

    /**
     * Text of et_content, kept up to date by the TextWatcher in initContent. It is the only text
     * that decides whether publishing is allowed.
     */
    var topicContent = ""

    /**
     * Remote URLs returned by uploads, in the same order as imagePathList. Its size is the index
     * of the next picture to upload, so it is cleared before a publish starts.
     */
    private val imageList = arrayListOf<String>()

    /**
     * Local file paths of the chosen pictures: the compressed path when the picker compressed the
     * picture, otherwise the original path. It must stay index-aligned with pathList, because
     * refreshPicLayout reads both with the same index.
     */
    val imagePathList = arrayListOf<String>()

    /**
     * Picker entries for the current selection. They are passed back to the picker as preselected
     * media, so a new pick returns the whole selection, not an addition.
     */
    val pathList = arrayListOf<LocalMedia>()

    /**
     * Set only by the upload callback once the audio file is uploaded. submitTopic adds an audio
     * block only when this is non-empty.
     */
    private var audioUrl = ""
    /**
     * Local recorded file. A non-empty value makes publishing upload it after the pictures and
     * counts as content for the discard check.
     */
    var audioPath = ""

    /**
     * Recording length as reported by SendRecordView's onRecordFinished, sent as the audio block's
     * size.
     */
    var audioSize = 0

    private var recordManager = RecordManager.getInstance()

    var mediaPlayerManager = MediaPlayerManager.getInstance()

    /**
     * The route extras win. Only when an extra is empty does the value stored under the same key
     * in SPUtils take its place, so a screen opened without extras still gets the last game.
     */
    override fun injectRouteParams() {
        super.injectRouteParams()
        ARouter.getInstance().inject(this)

        if (TextUtils.isEmpty(gameId)) {
            gameId = SPUtils.getInstance().getString("game_id")
        }
        if (TextUtils.isEmpty(gameName)) {
            gameName = SPUtils.getInstance().getString("game_name")
        }
    }

    /**
     * Builds the title bar's left "cancel" view in code, 70dp wide and 48dp high.
     */
    fun getCancelView(): TextView {
        val cancel = TextView(this)
        val textLayout = ViewGroup.LayoutParams(ConvertUtils.dp2px(70f), ConvertUtils.dp2px(48f))
        cancel.layoutParams = textLayout
        cancel.text = "取消"
        cancel.gravity = Gravity.CENTER_VERTICAL
        cancel.textSize = 15f
        cancel.setTextColor(ContextCompat.getColor(this@SendTopicActivity, R.color.cancel_text))
        cancel.setOnClickListener {
            val contentText = findViewById<EditText>(R.id.et_title)
            val text = contentText.text.toString()
            // The screen closes without asking only when title, body, pictures, audio, tags and
            // game id are all empty. Because injectRouteParams may fill gameId from preferences, a
            // form the user has not touched can still show the dialog.
            if (TextUtils.isEmpty(text.trim())
                    && TextUtils.isEmpty(topicContent)
                    && imagePathList.size <= 0
                    && TextUtils.isEmpty(audioPath)
                    && tagList.size <= 0
                    && TextUtils.isEmpty(gameId)) {
                finish()
                return@setOnClickListener
            }
            // Finishing happens only in the dialog's onClick callback. onBackPressed repeats this
            // same check and dialog.
            DialogUtils.showInfoDialog(this@SendTopicActivity, DialogInfo("您已经进行了帖子创作，是否放弃创作？"), object : IDialogClick() {
                override fun onShow() {
                }

                override fun onClick() {
                    finish()
                }
            })
        }
        return cancel
    }

    /**
     * Sets up the editor. Listeners are attached before clearCache and initRecorder run, and the
     * route's game name is added as the first tag so a post can be sent without opening the tag
     * screen.
     */
    override fun initContent() {

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        getTitleBar().setLeftView(getCancelView())

        getTitleBar().setMenuText("发布")
        // The menu starts in the disabled colour, because topicContent is empty until the user
        // types.
        getTitleBar().setMenuTextColor(getContextColor(this@SendTopicActivity, R.color.publish_disable))
        val tvAddTag = findViewById<TextView>(R.id.tv_add_tag)
        val ivAddPic = findViewById<View>(R.id.v_shadow)
        val llAddPic = findViewById<LinearLayout>(R.id.layout_from_pic)
        val rlRecord = findViewById<LinearLayout>(R.id.layout_from_voice)
        val layoutAddPic = findViewById<ImageView>(R.id.iv_from_pic_select)
        val layoutRecord = findViewById<ImageView>(R.id.iv_from_voice_select)
        val ivDelete = findViewById<ImageView>(R.id.iv_clear_audio)
        val etContent = findViewById<EditText>(R.id.et_content)

        tvAddTag.setOnClickListener(this)
        ivAddPic.setOnClickListener(this)
        llAddPic.setOnClickListener(this)
        rlRecord.setOnClickListener(this)
        layoutAddPic.setOnClickListener(this)
        layoutRecord.setOnClickListener(this)
        ivDelete.setOnClickListener(this)
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit stores the full current text and recomputes the publish colour.
                // beforeTextChanged and afterTextChanged are left empty.
                topicContent = s.toString()
                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        val sendRecordView = findViewById<SendRecordView>(R.id.sendRecordView)
        sendRecordView.setListener(object : SendRecordView.OnRecordeListener {
            // Clearing audioPath and audioUrl here means a later send carries no audio block.
            override fun reset() {
                // 1.音频记录删除按钮
                val view = findViewById<SendRecordView>(R.id.sendRecordView)
                view.visibility = View.GONE
                val rlRecord = findViewById<LinearLayout>(R.id.layout_from_voice)
                rlRecord.visibility = View.VISIBLE
                val addVoice = findViewById<ImageView>(R.id.iv_from_voice_select)
                addVoice.visibility = View.GONE
                val ivAddPic = findViewById<View>(R.id.v_shadow)
                ivAddPic.visibility = View.GONE
                val layoutRecord = findViewById<ImageView>(R.id.iv_from_voice_select)
                layoutRecord.visibility = View.VISIBLE
                val rlRecord2 = findViewById<LinearLayout>(R.id.layout_from_voice)
                rlRecord2.visibility = View.VISIBLE
                val addVoice2 = findViewById<ImageView>(R.id.iv_from_voice_select)
                addVoice2.visibility = View.GONE
                audioPath = ""
                audioUrl = ""
            }

            override fun onPlayStarted() {
                // 2.音频记录播放
                // stop record
                stopRecording()
                // Recording is stopped first so the recorder and the player are not both running.
                // When the clip ends, the view is switched back to paused; when playback starts,
                // its animation runs.
                mediaPlayerManager?.play(audioPath, MediaPlayer.OnCompletionListener { sendRecordView.pausePlayback() },
                        MediaPlayerManager.OnStartListener { sendRecordView.playLottieAnimation() }, null)
            }

            override fun onPlayPaused() {
                mediaPlayerManager?.stop()
            }

            // 3.音频记录前序
            override fun onRecordFinished(recordTime: Int) {
                // The time comes from the view, not from the recorder. The file itself arrives
                // later through the record result listener set in initRecordEvent.
                audioSize = recordTime
                stopRecording()
                mediaPlayerManager?.stop()
            }

            override fun onRecordStarted() {
                // One callback serves start, pause and resume; toggleRecording picks which one
                // from the two flags. Any playing clip is stopped.
                toggleRecording()
                mediaPlayerManager?.stop()
            }

            override fun commit() {
            }

        })

        // clearCache asks for storage permission and, if it is granted, empties the picker's cache
        // directory left from earlier sessions.
        clearCache()
        initRecorder()

        // The contains check keeps the game name from being added twice if initContent runs with a
        // tag list that already holds it.
        if (!TextUtils.isEmpty(gameName) && !this@SendTopicActivity.tagList.contains(gameName)) {
            this@SendTopicActivity.tagList.add(gameName)
            refreshTagLayout()
        }
    }

    /**
     * Sets up the recorder for MP3 files written under the external storage directory, then
     * attaches the listeners.
     */
    private fun initRecorder() {
        recordManager.init(application, false)
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3)
        // For example, if the storage root is /storage/emulated/0, files go to
        // /storage/emulated/0/Record/com.ccm.record/.
        val sampleDir = String.format(Locale.getDefault(),
                "%s/Record/com.ccm.record/", Environment.getExternalStorageDirectory().absolutePath)
        recordManager.changeRecordDir(sampleDir)
        initRecordEvent()
    }

    private fun initRecordEvent() {
        // The state, error, sound size and FFT listeners have empty bodies. Only the result
        // listener changes state.
        recordManager.setRecordStateListener(object : RecordStateListener {
            // SendRecordView shows its own record and play states as it is tapped.
            override fun onStateChange(state: RecordHelper.RecordState) {
            }

            override fun onError(error: String?) {
            }
        })

        recordManager.setRecordSoundSizeListener {
        }

        // When a recording ends, the file path is stored and the record view is pointed at it. A
        // null file or an empty path leaves the current view as it is.
        recordManager.setRecordResultListener {
            if (it != null) {
                audioPath = it.absolutePath
                if (TextUtils.isEmpty(audioPath)) {
                    return@setRecordResultListener
                }
                // The check is case sensitive. Files under the directory set in initRecorder pass,
                // because their path contains "com.ccm.record".
                if ((audioPath.contains("record"))) {
                    val sendRecordView = findViewById<SendRecordView>(R.id.sendRecordView)
                    sendRecordView.visibility = View.VISIBLE
                    sendRecordView.setUrl(audioPath)
                }
            }
        }

        recordManager.setRecordFftDataListener {
        }
    }

    fun updateSubmitButton() {
        // This only changes the menu text colour. onMenuItemClick checks the same conditions again
        // before sending.
        if (!TextUtils.isEmpty(topicContent) && tagList.size > 0 && !TextUtils.isEmpty(gameId)) {
            getTitleBar().setMenuTextColor(getContextColor(this@SendTopicActivity, R.color.publish_enable))
        } else {
            getTitleBar().setMenuTextColor(getContextColor(this@SendTopicActivity, R.color.publish_disable))
        }
    }

    /**
     * Checks run in order and the first failure shows a toast. Pictures go first (upload of index
     * 0), audio is uploaded next only when there are no pictures, and a text-only post calls
     * submitTopic at once. Each path shows the loading overlay before it starts.
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        super.onMenuItemClick(menuItem)
        if (TextUtils.isEmpty(topicContent)) {
            showToast("请输入游戏心得")
            return
        }
        if (TextUtils.isEmpty(gameId) || this@SendTopicActivity.tagList.size <= 0) {
            showToast("请添加标签")
            return
        }
        if (imagePathList.size > 0) {
            showLoading()
            imageList.clear()
            // imageList was just cleared, so the callback chain in showTopicError starts again at
            // index 1, even if an earlier publish attempt stopped halfway.
            getPresenter().uploadImage(imagePathList[0], this@SendTopicActivity)
            return
        }
        if (!TextUtils.isEmpty(audioPath)) {
            showLoading()
            // The audio goes through the same upload call as pictures. With no pictures,
            // imageList.size 0 >= imagePathList.size 0, so the callback takes the returned URL as
            // audioUrl.
            getPresenter().uploadImage(audioPath, this)
            return
        }
        showLoading()
        submitTopic()
    }

    /**
     * Builds the post body in a fixed order: one text block (type 0), one block per uploaded image
     * URL (type 1) in upload order, and at most one audio block (type 2). Empty parts are left
     * out. The title from et_title is sent separately, trimmed.
     */
    fun submitTopic() {
        val rlSubmitBar = findViewById<LinearLayout>(R.id.ly_selection_loading)
        rlSubmitBar.visibility = View.VISIBLE
        val contentView = findViewById<EditText>(R.id.et_title)
        val content = contentView.text.toString().trim()
        val jsonContentList = arrayListOf<CommentJsonContent>()
        if (!TextUtils.isEmpty(topicContent)) {
            val jsonContent = CommentJsonContent()
            jsonContent.type = 0
            jsonContent.content = topicContent
            jsonContentList.add(jsonContent)
        }
        if (imageList.size > 0) {
            for (url in imageList) {
                val jsonContent = CommentJsonContent()
                jsonContent.type = 1
                val imageItem = CommentImageItem()
                imageItem.url = url
                jsonContent.image = imageItem
                jsonContentList.add(jsonContent)
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            val jsonContent = CommentJsonContent()
            jsonContent.type = 2
            val audio = AudioItem()
            audio.size = audioSize
            audio.url = audioUrl
            jsonContent.audio = audio
            jsonContentList.add(jsonContent)
        }
        // With body "hi" and one image, the array holds two CommentJsonContent objects, the text
        // one first. How each one is laid out depends on Gson's serialization of that class.
        val jsonContent = Gson().toJson(jsonContentList)

        // Tags are joined with no separator, and tags without "#" are skipped. For example,
        // ["Game", "#a", "#b"] gives "#a#b", so the game-name tag is dropped unless it contains
        // "#".
        var tagStr = ""
        if (tagList.size > 0) {
            for (tag in tagList) {
                tagStr = if (tag.contains("#")) {
                    tagStr + tag
                } else continue
            }
        }
        getPresenter().sendTopic(this@SendTopicActivity, gameId, content, jsonContent, tagStr)
    }

    /**
     * Uses the same all-empty test and confirmation dialog as the cancel view, so back and cancel
     * behave the same way.
     */
    override fun onBackPressed() {
        val contentText = findViewById<EditText>(R.id.et_title)
        val text = contentText.text.toString()
        if (TextUtils.isEmpty(text.trim())
                && TextUtils.isEmpty(topicContent)
                && imagePathList.size <= 0
                && TextUtils.isEmpty(audioPath)
                && tagList.size <= 0
                && TextUtils.isEmpty(gameId)) {
            finish()
            return
        }
        DialogUtils.showInfoDialog(this@SendTopicActivity, DialogInfo("您已经进行了帖子创作，是否放弃创作？"), object : IDialogClick() {
            override fun onShow() {
            }

            override fun onClick() {
                finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_topic
    }

    /**
     * -1 is the ARGB int for opaque white (Color.WHITE).
     */
    override fun getWhiteColor(): Int {
        return -1
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Compares the clicked view with freshly looked-up views, so each branch fires only for the
     * exact view registered in initContent.
     */
    override fun onViewClick(v: View) {
        when (v) {
            // shadow: close the recorder if nothing was recorded
            findViewById<View>(R.id.v_shadow) -> {
                val sendRecordView = findViewById<SendRecordView>(R.id.sendRecordView)
                // The shadow tap only closes the recorder panel when the view reports it is empty.
                // With a clip present, nothing happens here.
                val isNone = sendRecordView.isNone()
                if (isNone) {
                    val rlRecord2 = findViewById<LinearLayout>(R.id.layout_from_voice)
                    rlRecord2.visibility = View.VISIBLE
                    val addVoice2 = findViewById<ImageView>(R.id.iv_from_voice_select)
                    addVoice2.visibility = View.GONE
                    val ivAddPic = findViewById<View>(R.id.v_shadow)
                    ivAddPic.visibility = View.GONE
                    val sendRecordView2 = findViewById<SendRecordView>(R.id.sendRecordView)
                    sendRecordView2.visibility = View.GONE
                    val rlRecord = findViewById<LinearLayout>(R.id.layout_from_voice)
                    rlRecord.visibility = View.VISIBLE
                    val addVoice = findViewById<ImageView>(R.id.iv_from_voice_select)
                    addVoice.visibility = View.GONE
                    audioPath = ""
                    val sendRecord = findViewById<SendRecordView>(R.id.sendRecordView)
                    sendRecord.reset()
                }
            }
            // add tag
            findViewById<View>(R.id.tv_add_tag) -> {
                // The current game and tags are passed so the tag screen opens already filled in.
                // Its result comes back in onActivityResult under requestCodeTag.
                val intent = Intent(this@SendTopicActivity, SendTopicAddTagActivity::class.java)

                intent.putExtra("game_id", gameId)
                intent.putExtra("game_name", gameName)
                intent.putStringArrayListExtra("tag_list", tagList)
                startActivityForResult(intent, requestCodeTag)
            }
            // add pic
            findViewById<View>(R.id.iv_from_pic_select), findViewById<View>(R.id.layout_from_pic) -> {
                val permissionOk: Boolean
                // On Android M and later, permissionOk is always false and the Rx callback opens
                // the picker once permission is granted, so the visibility changes below run only
                // on older versions.
                permissionOk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val rxPermissions = RxPermissions(this)
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(object : Observer<Boolean> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(aBoolean: Boolean) {
                            if (aBoolean) {
                                openPictureSelector()
                            } else {
                                Toast.makeText(this@SendTopicActivity, "no permission", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onError(e: Throwable) {

                        }
                    })
                    false
                } else {
                    true
                }
                if (permissionOk) {
                    val layoutAddPic = findViewById<ImageView>(R.id.iv_from_pic_select)
                    layoutAddPic.visibility = View.VISIBLE
                    val llAddPic = findViewById<LinearLayout>(R.id.layout_from_pic)
                    llAddPic.visibility = View.INVISIBLE
                    val rlRecord2 = findViewById<LinearLayout>(R.id.layout_from_voice)
                    rlRecord2.visibility = View.VISIBLE
                    val addVoice2 = findViewById<ImageView>(R.id.iv_from_voice_select)
                    addVoice2.visibility = View.GONE

                    openPictureSelector()
                }
            }
            // add record
            findViewById<View>(R.id.iv_from_voice_select), findViewById<View>(R.id.layout_from_voice) -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val rxPermissions = RxPermissions(this)
                rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            val sendRecordView = findViewById<SendRecordView>(R.id.sendRecordView)
                            // Clearing the URL gives a fresh recording panel. The old audioPath is
                            // kept until a new result or a reset replaces it.
                            sendRecordView.setUrl(null)
                            val layoutAddPic2 = findViewById<ImageView>(R.id.iv_from_pic_select)
                            layoutAddPic2.visibility = View.GONE
                            val llAddPic2 = findViewById<LinearLayout>(R.id.layout_from_pic)
                            llAddPic2.visibility = View.VISIBLE
                            val rlRecord = findViewById<LinearLayout>(R.id.layout_from_voice)
                            rlRecord.visibility = View.GONE
                            val addVoice = findViewById<ImageView>(R.id.iv_from_voice_select)
                            addVoice.visibility = View.VISIBLE
                            val sendRecordView2 = findViewById<SendRecordView>(R.id.sendRecordView)
                            sendRecordView2.visibility = View.VISIBLE
                            val ivAddPic = findViewById<View>(R.id.v_shadow)
                            ivAddPic.visibility = View.VISIBLE

                        } else {
                            showToast("没有录音权限")
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
            } else {

                val layoutAddPic2 = findViewById<ImageView>(R.id.iv_from_pic_select)
                layoutAddPic2.visibility = View.GONE
                val llAddPic = findViewById<LinearLayout>(R.id.layout_from_pic)
                llAddPic.visibility = View.VISIBLE

                val rlRecord2 = findViewById<LinearLayout>(R.id.layout_from_voice)
                rlRecord2.visibility = View.GONE
                val addVoice2 = findViewById<ImageView>(R.id.iv_from_voice_select)
                addVoice2.visibility = View.VISIBLE
                val sendRecordView2 = findViewById<SendRecordView>(R.id.sendRecordView)
                sendRecordView2.visibility = View.VISIBLE
                val ivAddPic = findViewById<View>(R.id.v_shadow)
                ivAddPic.visibility = View.VISIBLE
            }
            // delete play audio
            findViewById<View>(R.id.iv_clear_audio) -> {
                // Clears both the local path and the uploaded URL, so a later publish neither
                // uploads nor sends audio. The player is released here, not just stopped.
                audioPath = ""
                audioUrl = ""
                mediaPlayerManager.release()
                val playAudioView = findViewById<PlayAudioView>(R.id.ll_audio2)
                playAudioView.visibility = View.GONE
                val ivDelete = findViewById<ImageView>(R.id.iv_clear_audio)
                ivDelete.visibility = View.GONE
                val rlAudioFlag = findViewById<View>(R.id.view_line5)
                rlAudioFlag.visibility = View.GONE
                val rlWrite = findViewById<View>(R.id.view_line3)
                rlWrite.visibility = View.VISIBLE
                val layoutAddPic3 = findViewById<ImageView>(R.id.iv_from_pic_select)
                layoutAddPic3.visibility = View.GONE
                val llAddPic = findViewById<LinearLayout>(R.id.layout_from_pic)
                llAddPic.visibility = View.VISIBLE
                val rlRecord2 = findViewById<LinearLayout>(R.id.layout_from_voice)
                rlRecord2.visibility = View.VISIBLE
                val addVoice2 = findViewById<ImageView>(R.id.iv_from_voice_select)
                addVoice2.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Handles the tag screen's result and the picture picker's result. Picker results are told
     * apart only by PictureConfig.CHOOSE_REQUEST.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeTag && resultCode == Activity.RESULT_OK && data != null) {
            var dataTagList: ArrayList<String>? = data.getStringArrayListExtra("tag_list")
            // The tag screen's game id and game name replace the current ones, even when they are
            // empty.
            gameId = data.getStringExtra("game_id")
            gameName = data.getStringExtra("game_name")
            if (dataTagList == null) {
                dataTagList = arrayListOf()
            }
            // The game name always goes first. For example, returned ["#a", "#b"] with game name
            // "G" becomes ["G", "#a", "#b"]. If the screen already returned "G", it appears twice.
            if (!TextUtils.isEmpty(gameName)) {
                if (dataTagList.size <= 0) {
                    dataTagList.add(gameName)
                } else {
                    dataTagList.add(0, gameName)
                }
            }
            this@SendTopicActivity.tagList.clear()
            this@SendTopicActivity.tagList.addAll(dataTagList)
            // update tag layout and submit button
            refreshTagLayout()
            updateSubmitButton()
        } else if (resultCode == Activity.RESULT_CANCELED
                && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // A cancelled pick only restores the add-picture entry when no pictures are held. An
            // existing selection is left as it is.
            if (imagePathList.size <= 0) {
                val selectImage = findViewById<ImageView>(R.id.iv_from_pic_select)
                if (selectImage.visibility == View.VISIBLE) {
                    val llAddPic = findViewById<LinearLayout>(R.id.layout_from_pic)
                    llAddPic.visibility = View.VISIBLE
                    val layoutAddPic = findViewById<ImageView>(R.id.iv_from_pic_select)
                    layoutAddPic.visibility = View.GONE
                }
            }
        } else if (resultCode == Activity.RESULT_OK
                && requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data != null) {
                // Because the picker was given pathList as preselected media, the result is the
                // whole selection, so all three lists are rebuilt from it rather than added to.
                val selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList != null) {
                    pathList.clear()
                    pathList.addAll(selectList)
                    imagePathList.clear()
                    imageList.clear()
                    for (media in pathList) {
                        // Compressed paths are preferred. Images under 100kb are not compressed
                        // (minimumCompressSize), so they keep their original path.
                        if (media.isCompressed) {
                            imagePathList.add(media.compressPath)
                        } else {
                            imagePathList.add(media.path)
                        }
                    }
                    refreshPicLayout()
                }
            }
        }
    }

    /**
     * Rebuilds every tag chip from tagList on each call. An empty list hides the flex layout.
     */
    fun refreshTagLayout() {
        if (tagList.size > 0) {
            val flexBoxLayout = findViewById<FlexboxLayout>(R.id.flex_tag)
            flexBoxLayout.setVisibility(View.VISIBLE)
            findViewById<FlexboxLayout>(R.id.flex_tag).removeAllViews()
            for (l in tagList) {
                val tagView = LayoutInflater.from(this).inflate(R.layout.item_topic_tag, LinearLayout(this),
                        false)
                val tvTag = tagView.findViewById<TextView>(R.id.tv_tag)
                tvTag.textSize = 12f
                val margin = tvTag.layoutParams as LinearLayout.LayoutParams
                margin.leftMargin = ConvertUtils.dp2px(20f)
                margin.topMargin = ConvertUtils.dp2px(12f)
                tvTag.minHeight = ConvertUtils.dp2px(23f)
                val widthSize = tvTag.paint.measureText(l)
                // A tag wider than the screen minus 30dp is left-aligned with padding and a 10dp
                // right margin so it wraps inside the row. Shorter tags are centred with no right
                // margin.
                if (widthSize >= ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30f)) {
                    tvTag.gravity = Gravity.CENTER_VERTICAL
                    tvTag.setPadding(ConvertUtils.dp2px(10f), ConvertUtils
                            .dp2px(6f), ConvertUtils.dp2px(10f), ConvertUtils.dp2px(6f))
                    margin.rightMargin = ConvertUtils.dp2px(10f)
                } else {
                    tvTag.gravity = Gravity.CENTER
                    margin.rightMargin = 0
                }
                tvTag.layoutParams = margin
                tvTag.text = l
                findViewById<FlexboxLayout>(R.id.flex_tag).addView(tagView)
            }
        } else {
            val flexBoxLayout = findViewById<FlexboxLayout>(R.id.flex_tag)
            flexBoxLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Rebuilds the picture strip from imagePathList and hides the add and record entries while
     * pictures exist. With no pictures it shows the strip's empty state again and brings back both
     * entries.
     */
    fun refreshPicLayout() {
        if (imagePathList.size > 0) {
            val pics = findViewById<CustomHScrollView>(R.id.pic_scroll)
            pics.setVisibility(View.VISIBLE)
            val llAddPic = findViewById<LinearLayout>(R.id.layout_from_pic)
            llAddPic.visibility = View.INVISIBLE
            val layoutAddPic = findViewById<ImageView>(R.id.iv_from_pic_select)
            layoutAddPic.visibility = View.INVISIBLE
            val rlRecord2 = findViewById<LinearLayout>(R.id.layout_from_voice)
            rlRecord2.visibility = View.INVISIBLE
            val addVoice2 = findViewById<ImageView>(R.id.iv_from_voice_select)
            addVoice2.visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.layout_pic_list).removeAllViews()
            // Reads pathList with the same index, so this needs pathList to have at least as many
            // entries as imagePathList, in the same order.
            for (i in imagePathList.indices) {
                val path = imagePathList[i]
                val media = pathList[i]
                val contentView = LayoutInflater.from(this).inflate(R.layout.item_send_pic, null)
                val ivIcon = contentView.findViewById<ImageView>(R.id.iv_add)
                val ivDelete = contentView.findViewById<ImageView>(R.id.iv_delete)
                ivIcon.loadImage(imagePathList[i], placeResId = R.drawable.ic_pic_placeholder)
                ivDelete.visibility = View.VISIBLE
                ivIcon.setOnClickListener { v ->
                    // preview the tapped picture
                    val preview = LocalMedia()
                    preview.path = path
                    PictureSelector.create(v.context as Activity)
                            .openExternalPreview(0, arrayListOf(preview))
                }
                // Removes by value from all three lists, then rebuilds, so the indexes stay
                // aligned for the next pass.
                ivDelete.setOnClickListener { v ->
                    findViewById<LinearLayout>(R.id.layout_pic_list).removeView(contentView)
                    pathList.remove(media)
                    imagePathList.remove(path)
                    imageList.remove(path)
                    refreshPicLayout()
                }

                findViewById<LinearLayout>(R.id.layout_pic_list).addView(contentView)
            }
            // The add tile appears only while fewer than 9 pictures are held, matching the
            // picker's maxSelectNum.
            if (imagePathList.size < 9 && imagePathList.size > 0) {
                addAddView()
            }
        } else {
            val pics = findViewById<CustomHScrollView>(R.id.pic_scroll)
            pics.setVisibility(View.GONE)
            val llAddPic = findViewById<LinearLayout>(R.id.layout_from_pic)
            llAddPic.visibility = View.VISIBLE
            val layoutAddPic = findViewById<ImageView>(R.id.iv_from_pic_select)
            layoutAddPic.visibility = View.GONE
            val rlRecord2 = findViewById<LinearLayout>(R.id.layout_from_voice)
            rlRecord2.visibility = View.VISIBLE
            val addVoice2 = findViewById<ImageView>(R.id.iv_from_voice_select)
            addVoice2.visibility = View.GONE
        }
    }

    /**
     * Inserts an add tile at index 0 of the strip, with no delete button. Tapping it reopens the
     * picker with the current selection.
     */
    fun addAddView() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.item_send_pic, null)
        val ivIcon = contentView.findViewById<ImageView>(R.id.iv_add)
        val ivDelete = contentView.findViewById<ImageView>(R.id.iv_delete)
        ivIcon.setImageResource(R.drawable.ic_add_pic)
        ivDelete.visibility = View.GONE

        ivIcon.setOnClickListener {
            val permissionOk: Boolean
            // As in onViewClick, on Android M and later the picker opens from the permission
            // callback, and a refusal gives no message here.
            permissionOk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val rxPermissions = RxPermissions(this)
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(object : Observer<Boolean> {
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            openPictureSelector()
                        }
                    }
                })
                false
            } else {
                true
            }
            if (permissionOk) {
                openPictureSelector()
            }
        }
        findViewById<LinearLayout>(R.id.layout_pic_list).addView(contentView, 0)
    }

    /**
     * Empties the picker's cache directory only after storage permission is granted. The same
     * cache is emptied again in showTopicError once all pictures are uploaded.
     */
    fun clearCache() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(aBoolean: Boolean) {
                if (aBoolean) {
                    PictureFileUtils.deleteCacheDirFile(this@SendTopicActivity)
                } else {
                    showToast("no permission")
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Shows the overlay and dims the window to 0.6 alpha. hideLoading puts alpha back to 1.0, and
     * each presenter result callback calls it.
     */
    fun showLoading() {
        val rlSubmitBar = findViewById<LinearLayout>(R.id.ly_selection_loading)
        rlSubmitBar.visibility = View.VISIBLE
        PopupUtils.setActivityAlpha(this@SendTopicActivity, 0.6f)
    }

    fun hideLoading() {
        val rlSubmitBar = findViewById<LinearLayout>(R.id.ly_selection_loading)
        rlSubmitBar.visibility = View.GONE
        PopupUtils.setActivityAlpha(this@SendTopicActivity, 1.0f)
    }

    override fun onSendSuccess(topicInfo: InvDataEntity) {
        hideLoading()
        val sendTopicEvent = SendTopicEvent()
        sendTopicEvent.entity = topicInfo
        // The event is posted after finish(), so subscribers receive the new post once this screen
        // is closing.
        finish()
        EventProxy.postSendTopic(sendTopicEvent)
    }

    override fun onSendFailed() {
        hideLoading()
    }

    override fun onDraftSaved() {
        hideLoading()
    }

    // an upload finished: send the topic, or upload the next picture
    override fun showTopicError(url: String) {
        // Uploads run one at a time; this callback receives each returned URL. Once every picture
        // has a URL and audio is pending, the URL is taken as the audio URL and the topic is sent.
        if (!TextUtils.isEmpty(audioPath) && imageList.size >= imagePathList.size) {
            // This branch is checked before the picture branch, so the last picture's URL is not
            // taken for audio. When it arrives, imageList still holds one fewer entry than
            // imagePathList.
            audioUrl = url
            submitTopic()
            return
        }
        // Pictures upload in order, and the next index is imageList.size. For 3 pictures: after
        // the first URL the size is 1, so imagePathList[1] goes next; after the third the size is
        // 3 >= 3, the picker cache is cleared and the audio is uploaded, or the topic is sent.
        if (imagePathList.size > 0) {
            // Each URL is added in arrival order. That order matches the pictures only because the
            // next upload starts after the previous URL comes back.
            imageList.add(url)
            if (imageList.size >= imagePathList.size) {
                PictureFileUtils.deleteCacheDirFile(this@SendTopicActivity)
                if (!TextUtils.isEmpty(audioPath)) {
                    getPresenter().uploadImage(audioPath, this@SendTopicActivity)
                } else {
                    submitTopic()
                }
            } else {
                // imageList.size is the count already uploaded, so it is the index of the next
                // picture to upload.
                getPresenter().uploadImage(imagePathList[imageList.size], this@SendTopicActivity)
            }
        }
    }

    /**
     * Any recording left running is ended on each resume, and the recorder listeners are set again
     * so they refer to this activity.
     */
    override fun onResume() {
        super.onResume()
        stopRecording()
        initRecordEvent()
    }

    /**
     * Stops recording and playback when the screen is no longer visible. The view's playback is
     * stopped only when the view reports state two or three.
     */
    override fun onStop() {
        super.onStop()
        stopRecording()
        mediaPlayerManager?.stop()
        if (findViewById<SendRecordView>(R.id.sendRecordView) != null) {
            val sendRecordView = findViewById<SendRecordView>(R.id.sendRecordView)
            if (sendRecordView.isStateThree() || sendRecordView.isStateTwo()) {
                findViewById<SendRecordView>(R.id.sendRecordView).stopPlayback()
            }
        }
    }

    private fun stopRecording() {
        recordManager.stop()
        isRecordPaused = false
        isRecording = false
    }

    /**
     * Three taps give start, pause, resume. A tap after stopRecording starts a new recording,
     * because both flags are then false.
     */
    private fun toggleRecording() {
        if (isRecording) {
            recordManager.pause()
            isRecordPaused = true
            this@SendTopicActivity.isRecording = false
        } else {
            if (isRecordPaused) {
                recordManager.resume()
            } else {
                recordManager.start()
            }
            this@SendTopicActivity.isRecording = true
        }
    }

    /**
     * Releases the player and removes the four recorder listeners before dropping both references,
     * so the recorder no longer calls into this finished activity.
     */
    override fun onDestroy() {
        if (mediaPlayerManager != null) {
            mediaPlayerManager.release()
            mediaPlayerManager = null
        }
        if (recordManager != null) {
            recordManager.setRecordStateListener(null)
            recordManager.setRecordSoundSizeListener(null)
            recordManager.setRecordResultListener(null)
            recordManager.setRecordFftDataListener(null)
            recordManager = null
        }
        super.onDestroy()
    }

    /**
     * Opens the gallery for up to 9 images with camera and compression on. The chosen media return
     * to onActivityResult with PictureConfig.CHOOSE_REQUEST.
     */
    fun openPictureSelector() {
        PictureSelector.create(this@SendTopicActivity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".jpg")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .selectionMedia(pathList)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * EventBus delivers this on the main thread, so the picture strip can be rebuilt directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteImageCommentChange(deleteImageComment: DeleteImageCommentEvent) {
        val path = deleteImageComment.path
        removeImagePath(path)
    }

    /**
     * Does nothing for an empty path or a path not in imagePathList. Otherwise it removes that one
     * entry and rebuilds the strip.
     */
    fun removeImagePath(path: String) {
        if (!TextUtils.isEmpty(path)) {
            if (imagePathList.size > 0 && imagePathList.contains(path)) {
                imagePathList.remove(path)
                refreshPicLayout()
            }
        }
    }

    companion object {
        /**
         * Request code for the tag screen, checked in onActivityResult.
         */
        private var requestCodeTag = 100
    }

}
