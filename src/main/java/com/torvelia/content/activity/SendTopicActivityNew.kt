/*
 * Runs the post-composing screen: a rich editor holds the text, and the activity tracks the chosen
 * media, hashtags and game, then publishes the post or saves it as a local draft.
 * injectRouteParams fills the game fields first. initContent then wires the editor and, after 200
 * ms, restores either the passed-in post or the saved type-0 draft. onDataReady wires the bottom
 * toolbar. pathList, tagList and hashMap are shared by restoring, draft saving and publishing,
 * where JsonParser turns the editor data plus these collections into content JSON. Publishing
 * either queues database-backed uploads when media still needs uploading, or sends directly
 * through the presenter.
 */
package com.torvelia.content.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.GameChangeEvent
import com.torvelia.base.event.bean.InsertEvent
import com.torvelia.base.event.bean.SendTopicEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.navigateTo
import com.torvelia.base.navigateWithParams
import com.torvelia.base.showToast
import com.torvelia.base.view.FooterCallBack
import com.torvelia.base.widget.BottomOperationLineView
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.content.R
import com.torvelia.content.presenter.SendTopicViewNewPresenter
import com.torvelia.content.view.ISendTopicViewNew
import com.torvelia.data.db.post.LocalUploadEntity
import com.torvelia.data.db.post.PostDBTools
import com.torvelia.data.db.post.UploadDataRunable
import com.torvelia.data.db.post.UploadPostManager
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.editor.callback.OnEditorEvent
import com.torvelia.editor.model.RichModel
import com.torvelia.editor.model.panel.LinkModel
import com.torvelia.editor.operate.parse.JsonParser
import com.torvelia.editor.widget.RichEditText
import com.torvelia.library.util.StatusBarUtil
import com.torvelia.library.util.StringExpandUtil
import com.torvelia.library.util.ViewExpandUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_send_topic_new.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections
import kotlin.jvm.JvmField

/**
 * comments ： 新的发帖页面
 */
@Route(path = "/content/send/topicnew/activity")
@Presenter(SendTopicViewNewPresenter::class)
class SendTopicActivityNew : JExtendableActivity<ISendTopicViewNew, SendTopicViewNewPresenter>(), ISendTopicViewNew {

    /**
     * When injected, this post supplies the game fields in injectRouteParams and makes initContent
     * skip the draft lookup, restoring this post instead.
     */
    @Autowired(name = "post_data")
    @JvmField
    var postData: InvDataEntity? = null

    /**
     * Declared but not read by any code in this activity.
     */
    private var TAG = "SendTopicActivity"

    /**
     * Filled in order from the route extra, then postData, then preferences; publishing is refused
     * while it is empty.
     */
    @Autowired(name = "game_id")
    @JvmField
    var gameId: String = ""

    @Autowired(name = "game_name")
    @JvmField
    var gameName: String = ""

    /**
     * Nullable; null counts as false. When true, leaving through cancel opens the send-entry route
     * before finishing.
     */
    @Autowired(name = "is_need_show_guide")
    @JvmField
    var isNeedShowGuide: Boolean? = false

    //正式帖子的id
    var inviId = ""

    //键盘高度
    var bottomMarginPx = 0

    //本地草稿ID，刷新草稿时用
    var localId = "-1"

    //标记草稿是否被编辑过
    var draftEdited = false

    /**
     * The request code is shared by startActivityForResult for the tag screen and the match in
     * onActivityResult.
     */
    companion object {
        //添加标签返回码
        private var tagRequestCode = 100
        fun getTagRequestCode() = tagRequestCode
    }

    //标签列表
    val tagList = arrayListOf<String>()

    //选中的媒体列表（图片、视频）
    val pathList = arrayListOf<LocalMedia>()

    //json map对象
    val hashMap = hashMapOf<String, CommentJsonContent>()

    /**
     * The order matters: ARouter fills fields from the intent, then a non-null postData overrides
     * the game fields, and preferences fill whatever is still empty. Example: extras without
     * game_id and no postData give gameId = SPUtils "game_id".
     */
    override fun injectRouteParams() {
        super.injectRouteParams()
        ARouter.getInstance().inject(this)
        if (postData != null) {
            gameId = postData?.game_id ?: gameId
            gameName = postData?.game_name ?: gameName
        }
        loadGameInfoFromPrefs()
    }

    /**
     * Returns the editor's HTML, which is stored as the title of drafts and posts.
     */
    fun getPostTitle(): String {
        return richEditor.htmlContent
    }

    fun loadGameInfoFromPrefs() {
        if (TextUtils.isEmpty(gameId)) {
            gameId = SPUtils.getInstance().getString("game_id")
        }
        if (TextUtils.isEmpty(gameName)) {
            gameName = SPUtils.getInstance().getString("game_name")
        }
    }

    //自定义取消
    fun getCancelView(): TextView {
        // Builds a 70dp by 48dp text view for the title bar's left slot; a click runs the same
        // path as the back key.
        val textView = TextView(this)
        textView.layoutParams = ViewGroup.LayoutParams(ConvertUtils.dp2px(70f),
                ConvertUtils.dp2px(48f))
        textView.text = "取消"
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.textSize = 15f
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_cancel))
        textView.setOnClickListener { clickCancel() }
        return textView
    }

    /**
     * If the editor and media are empty, it exits at once with no dialog, clearing type-0 drafts
     * only when draftEdited is false. Otherwise it asks for confirmation first. htmlContent is
     * captured now, before the dialog shows.
     */
    private fun clickCancel() {
        val htmlContent = getPostTitle()
        if (!hasAnyContent() && TextUtils.isEmpty(htmlContent)){
            if (!draftEdited) PostDBTools.getInstance().deleteDraftsByType(0)
            if (isNeedShowGuide ?: false) navigateTo("/host/activity/sendenter")
            finish()
            return
        }
        //清空编辑，退出编辑界面的提示
        val msg = "您已经进行了帖子创作，是否放弃创作？"
        // On confirm it re-checks emptiness. If empty, only the row at localId is deleted.
        // Otherwise content JSON is built only when there is content, and the draft is saved.
        DialogUtils.showMessageDialog(this, msg, View.OnClickListener {
            if (TextUtils.isEmpty(htmlContent) && !hasAnyContent()) {
                deleteLocalDraft()
            } else {
                var contenJson = ""
                if (hasAnyContent()) {
                    contenJson = getContentJson()
                }
                // When the draft was edited or discarded, existing type-0 drafts are removed
                // first. A localId of "-1" then inserts a new row; any other value updates that
                // row.
                if (draftEdited) PostDBTools.getInstance().deleteDraftsByType(0)
                if (localId == "-1") {
                    PostDBTools.getInstance().insertDraft(inviId,
                            htmlContent, contenJson, StringExpandUtil.joinHashtags(tagList),
                            gameId, gameName, 0)
                } else {
                    PostDBTools.getInstance().updateDraft(localId, inviId,
                            htmlContent, contenJson, StringExpandUtil.joinHashtags(tagList),
                            gameId, gameName, 0)
                }
            }
            if (isNeedShowGuide ?: false) navigateTo("/host/activity/sendenter")
            finish()
        })
    }

    /**
     * 删除本地草稿
     */
    private fun deleteLocalDraft() {
        // Skipped when localId is "-1", meaning no local draft row is known.
        if (hasLocalId())
            PostDBTools.getInstance().deletePost(localId)
    }

    override fun initContent() {
        // Keeps the screen on while composing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //自定义取消 调用
        getTitleBar().setLeftView(getCancelView())
        //发布
        getTitleBar().setMenuText("发布")
        // The publish item starts with the disabled color; updatePublishButton only recolors it,
        // and onMenuItemClick still validates on its own.
        getTitleBar().setMenuTextColor(getContextColor(this, R.color.publish_disable))

        richEditor.setType(1)
        richEditor.reset()
        richEditor.setOnEditorEvent(object : OnEditorEvent {
            override fun onItemClick(v: View?, position: Int) {
                // A tap in the editor applies the last known keyboard height as the bottom margin
                // before measuring where the tap landed.
                applyBottomMargin(true)
                // Half the screen height minus 20dp, e.g. 1920px at density 3 gives 960 - 60 =
                // 900.
                val screenHeight = ScreenUtils.getScreenHeight() / 2 - ConvertUtils.dp2px(20f)
                val location = IntArray(2)
                v?.getLocationOnScreen(location)
                if (location.size == 2) {
                    val locationY = location[1]
                    var cursorBottom = 0
                    if (v != null && v is RichEditText) {
                        cursorBottom = v.lastTouchRawY
                    }
                    // Takes whichever of the view top and the last touch Y lies lower on screen.
                    val maxHeight = if (cursorBottom > locationY) cursorBottom else locationY
                    if (bottomMarginPx > 0) {
                        if (maxHeight >= ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(this@SendTopicActivityNew) - bottomMarginPx - ConvertUtils.dp2px(45f)) {
                        }
                    } else {
                        if (maxHeight >= screenHeight) {
                        }
                    }
                }
            }

            override fun clearFocus() {
            }

            // Every text edit re-evaluates the publish color.
            override fun onTextChanged() {
                updatePublishButton()
            }

            override fun onDataChanged(data: MutableList<RichModel>?) {
                updatePublishButton()
            }

            override fun onLineBreak(data: String?) {
            }

            override fun onModelInserted(position: Int, insertedModel: RichModel?) {
                // Tells the toolbar whether the insertion produced a valid position (-1 means
                // none).
                bottomView.updateIcons(position != -1, -1 ,0)
            }

            override fun onLinkUpdated(position: Int, webStart: Int, model: LinkModel?) {
                bottomView.editLink(position, webStart, model)
            }

            override fun onPanelOpened() {
            }

            override fun onPanelClosed() {
            }
        })
        richEditor.setLocked(true)
        richEditor.setDragEnabled(true)

        //设置底部标签拖动事件
        richEditor.setFooterCallBack(object : FooterCallBack {

            // Opens the game channel picker with TYPE_SECOND; a GameChangeEvent, handled by
            // onGameChannelChange, updates the game here.
            override fun onFooterHidden() {
                navigateWithParams("/content/game/channel/activity",
                        arrayOf("from_type"),
                        GameChannelActivity.TYPE_SECOND.toString())
            }

            // Sends the current game and tags to the tag screen; its result comes back under
            // tagRequestCode.
            override fun onFooterShown() {
                val intent = Intent(this@SendTopicActivityNew, SendTopicAddTagActivity::class.java)
                intent.putExtra("game_id", gameId)
                intent.putExtra("game_name", gameName)
                intent.putStringArrayListExtra("tag_list", tagList)
                startActivityForResult(intent, tagRequestCode)
            }

            // Mirrors the editor's media drag in pathList. The swap happens only when both indices
            // are in range, e.g. size 3 with from 1 and to 3 is ignored.
            override fun onPhotoPositionChanged(fromPosition: Int, toPosition: Int) {
                if (pathList.size > fromPosition && pathList.size > toPosition)
                    Collections.swap(pathList, fromPosition, toPosition)
            }

            // Drops the media from pathList using list equality.
            override fun onMediaSelected(localMedia: LocalMedia) {
                pathList.remove(localMedia)
            }
        })
        if (!TextUtils.isEmpty(gameName)) {
            richEditor.setGameName(gameName)
        }
        // With no passed-in post, the saved type-0 draft is loaded. Its localId and invi_id are
        // kept, so later saves update that row and publishing reuses the post id.
        if (postData == null) {
            postData = PostDBTools.getInstance().getDraftByType(0)
            if (postData != null) {
                //获取到草稿帖子，弹框提醒
                localId = postData?.localId ?: "-1"
                inviId = postData?.invi_id ?: ""
            }
            // Delayed 200 ms, the content is restored. If a draft was found, a dialog follows: the
            // first listener discards everything, and the second only opens the keyboard.
            richEditor.postDelayed(Runnable {
                restoreEditorContent()
                try {
                    if (postData != null) {
                        DialogUtils.showTitledDialog(this,
                                "",
                                "系统检测到您上一次编辑的内容还未发布，是否继续编辑？",
                                "取消", "继续编辑",
                                View.OnClickListener {
                                    //清除草稿，重置布局
                                    draftEdited = true
                                    PostDBTools.getInstance().deleteDraftsByType(0)
                                    postData = null
                                    localId = "-1"
                                    inviId = ""
                                    pathList.clear()
                                    hashMap.clear()
                                    tagList.clear()
                                    richEditor.insertText("", 1)
                                    gameId = SPUtils.getInstance().getString("game_id")
                                    gameName = SPUtils.getInstance().getString("game_name")
                                    richEditor.setGameName(gameName)
                                    richEditor.addPaths(tagList)
                                    richEditor.addLocalMedia(pathList)
                                    richEditor.resetContent(1)
                                },
                                View.OnClickListener {
                                    showSoftInput()
                                })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }, 200)
        } else {
            // A passed-in post is restored after the same delay. draftEdited is set at once, so
            // cancelling clears type-0 drafts before saving.
            richEditor.postDelayed(Runnable {
                inviId = postData?.invi_id ?: ""
                restoreEditorContent()
            }, 200)
            draftEdited = true
        }
    }

    /**
     * Puts the title into the editor and keeps only topics starting with "#". The game changes
     * only when both its id and name are non-empty. Type 1 content becomes image media and type 3
     * becomes video media in pathList; all other entries go through JsonParser into editor models.
     * Any exception is printed and swallowed.
     */
    private fun restoreEditorContent() {
        try {
            if (postData != null) {
                richEditor.insertText(postData?.title, 1)
                tagList.clear()
                if (postData?.topics != null && postData?.topics?.size ?: 0 > 0) {
                    val tagIterator = postData?.topics!!.iterator()
                    while (tagIterator.hasNext()) {
                        val item = tagIterator.next()
                        // Example: topics ["#a", "b"] give tagList ["#a"].
                        if (item.startsWith("#")) {
                            tagList.add(item)
                        }
                    }
                }
                if (tagList.size > 0) {
                    richEditor.addPaths(tagList)
                }

                if (!TextUtils.isEmpty((postData?.game_id))) {
                    if (!TextUtils.isEmpty((postData?.game_name))) {
                        gameId = postData?.game_id ?: gameId
                        gameName = postData?.game_name ?: gameName
                        richEditor.setGameName(gameName)
                    }
                }

                pathList.clear()
                if (postData?.content != null && postData?.content?.size ?: 0 > 0) {
                    val idleList = arrayListOf<CommentJsonContent>()
                    val iterator = postData?.content!!.iterator()
                    while (iterator.hasNext()) {
                        val idleJson = iterator.next()
                        //1图片 3视频 .... 分类
                        if (idleJson.type == 1) {
                            val media = LocalMedia()
                            // Remote images (URL starting with "http") are kept in hashMap by URL,
                            // so JsonParser can pair them with their original entries when
                            // rebuilding JSON.
                            if (idleJson.image.url.startsWith("http")) {
                                hashMap[idleJson.image.url] = idleJson
                            }
                            media.path = idleJson.image.url
                            media.compressPath = idleJson.image.url
                            media.cutPath = idleJson.image.url
                            media.width = idleJson.image.width
                            media.height = idleJson.image.height
                            // Images get mimeType 1 here and videos get 2.
                            media.mimeType = 1
                            media.pictureType = "image/jpeg"
                            pathList.add(media)
                        } else if (idleJson.type == 3) {
                            if (idleJson.video.url.startsWith("http")) {
                                hashMap[idleJson.video.url] = idleJson
                            }
                            val media = LocalMedia()
                            media.path = idleJson.video.url
                            media.compressPath = idleJson.video.url
                            media.cutPath = idleJson.video.url
                            // For remote videos, cutPath holds the cover image path instead of the
                            // video URL.
                            if (idleJson.video.url.startsWith("http")) {
                                media.cutPath = idleJson.video.img_path
                            }
                            media.mimeType = 2
                            media.duration = idleJson.video.video_duration
                            media.pictureType = "video/mp4"
                            pathList.add(media)
                        } else {
                            //排除图片和视频
                            idleList.add(idleJson)
                        }
                    }

                    if (pathList.size > 0) {
                        richEditor.addLocalMedia(pathList)
                    }

                    // Only non-media entries become models; the publish color updates only when at
                    // least one model results.
                    val parser = JsonParser()
                    val models = parser.toRichModels(idleList, false)
                    if (models != null && models.size > 0) {
                        richEditor.setModels(models)
                        updatePublishButton()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDataReady() {
        super.onDataReady()
        // Toolbar mode 1. The callbacks read pathList by reference, pass audio and links into the
        // editor, and record the keyboard height for applyBottomMargin.
        bottomView.setup(1, object : BottomOperationLineView.BottomOperationCallBack {
            override fun onBoldChanged(isBold: Boolean) {
            }

            override fun onStyleChanged(isTitle: Boolean, haveAlign: Boolean, index: Int) {
            }

            override fun onItalicChanged(isItalic: Boolean) {
            }

            override fun onNextClicked() {
            }

            override fun onPreviousClicked() {
            }

            override fun getPathList(): ArrayList<LocalMedia> {
                return pathList
            }

            override fun onAudioRecorded(audioItem: AudioItem) {
                richEditor.addAudio(audioItem)
            }

            override fun onRecordCompleted() {
                updatePublishButton()
            }

            override fun onLinkInserted(linkModel: LinkModel, position: Int, webStart: Int) {
                richEditor.addLink(linkModel, position, webStart)
            }

            override fun onKeyboardHeightChanged(height: Int) {
                // Only stored here; it is applied on the next editor item tap.
                bottomMarginPx = height
            }

            override fun onKeyboardHidden() {
                applyBottomMargin(false)
            }

        })
    }

    /**
     * Forwards lifecycle to the bottom toolbar.
     */
    override fun onResume() {
        super.onResume()
        bottomView.onResume()
    }

    override fun onStop() {
        super.onStop()
        bottomView.onStop()
    }

    /**
     * 是否有图片和文字描述，以更新发布按钮状态
     */
    fun updatePublishButton() {
        // The enabled color needs all three: some content, non-empty text, and a chosen game.
        if (hasAnyContent() && hasDescription() && !TextUtils.isEmpty(gameId)) {
            getTitleBar().setMenuTextColor(getContextColor(this, R.color.publish_enable))
        } else {
            getTitleBar().setMenuTextColor(getContextColor(this, R.color.publish_disable))
        }
    }

    /**
     * Scans every model and returns true if any text model (type 0) has non-empty text.
     */
    fun hasDescription(): Boolean {
        var result = false
        if (richEditor.data != null) {
            if (richEditor.data.size > 0) {
                val list = richEditor.data
                for (model in list) {
                    if (model.type == 0) {
                        if (!TextUtils.isEmpty(model.text)) {
                            result = true
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * 编辑区域是否有内容（视频、图片、音频 或 文字）
     */
    fun hasAnyContent(): Boolean {
        // True with any media, or with more than one model, or with a single non-text model, or
        // with a single text model that has text. Example: [text ""] and no media give false;
        // [text "", image] gives true by count alone.
        val hasMedia = pathList.size > 0
        var hasTxt = false
        if (richEditor.data != null) {
            hasTxt = if (richEditor.data.size > 0) {
                if (richEditor.data.size > 1) {
                    true
                } else {
                    if (richEditor.data[0].type != 0) {
                        true
                    } else {
                        //此时大小为1并且是文本模式，判断是否有内容
                        if (!TextUtils.isEmpty(richEditor.data[0].text)) {
                            true
                        } else {
                            false
                        }
                    }
                }
            } else {
                false
            }
        }

        return hasMedia || hasTxt
    }

    /**
     * Debounced by item id. The checks run in order (description, content, game), and each failure
     * shows a toast and stops. Pending local or editor media leads to database-backed uploads;
     * otherwise the presenter sends at once, with results arriving in onSendSuccess or
     * onSendFailed.
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        super.onMenuItemClick(menuItem)
        if (ViewExpandUtil.isFastClickById(menuItem.itemId)) return
        if (!hasDescription()) {
            showToast("请输入描述")
            return
        }
        if (!hasAnyContent()) {
            showToast("请输入游戏心得")
            return
        }
        if (TextUtils.isEmpty(gameId)) {
            showToast("请选择社区")
            return
        }
        if (hasLocalMedia() || richEditor.hasUnuploadedMedia()) {
            val title = getPostTitle()
            val peasy = JsonParser()
            // hashMap lets remote media match their original entries while the content list is
            // built.
            val postConentList = peasy.toJsonContents(richEditor.data, pathList, hashMap)
            val tags = StringExpandUtil.joinHashtags(tagList)
            val postContent = Gson().toJson(postConentList)
            val localUploads = buildLocalUploads(postConentList)
            //加入数据库，准备开始上传
            val localPosts = PostDBTools.getInstance().insertPost(inviId, title, postContent, tags,
                    gameId, gameName, 0, localUploads)
            if (localPosts != null && localPosts.size > 0) {
                for (i in localPosts.indices) {
                    UploadPostManager.getInstance().addTask(UploadDataRunable(localPosts[i]))
                }
                UploadPostManager.getInstance().startUpload()
            }
            // The screen closes whether or not any rows came back.
            finishAfterPublish()
            return
        }
        //没有媒体文件直接上传并发帖
        getPresenter().send(this, inviId, gameId, getPostTitle(), getContentJson(), StringExpandUtil.joinHashtags(tagList))
    }

    /**
     * 是否有本地文件 比如视频 图片 这里需要判断这些本地文件是否已经上传
     */
    fun hasLocalMedia(): Boolean {
        // True when any media path is non-empty and does not start with "http"; the loop checks
        // every item without stopping early.
        var result = false
        if (pathList.size > 0) {
            for (mediaItem in pathList) {
                if (!TextUtils.isEmpty(mediaItem.path)
                        && !mediaItem.path.startsWith("http")) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * 构建本地图片
     */
    fun buildLocalUploads(postContents: List<CommentJsonContent>): List<LocalUploadEntity> {
        // Pairs each item that reports isNeedUpload with its index in postContents.
        val localUploads = arrayListOf<LocalUploadEntity>()
        if (postContents.size > 0) {
            for (i in postContents.indices) {
                val item = postContents[i]
                if (item.isNeedUpload()) {
                    localUploads.add(LocalUploadEntity.fromContent(i, item))
                }
            }
        }
        return localUploads
    }

    /**
     * 获取json数据
     */
    fun getContentJson(): String {
        // The same serialization that drafts and direct publishing use.
        val parser = JsonParser()
        return parser.toJson(richEditor.data, pathList, hashMap)
    }

    /**
     * 上传完帖子 通知上个界面
     */
    fun finishAfterPublish() {
        // Deletes the draft and finishes, then posts an event with noRefresh set.
        deleteLocalDraft()
        val sendTopicEvent = SendTopicEvent()
        sendTopicEvent.noRefresh = true
        finish()
        EventProxy.postSendTopic(sendTopicEvent)
    }

    override fun onViewClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_topic_new
    }

    /**
     * -1 is the ARGB int for opaque white.
     */
    override fun getWhiteColor(): Int {
        return -1
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    fun hasLocalId(): Boolean {
        return localId != "-1"
    }

    /**
     * Direct publish succeeded: the local draft is deleted and the returned entity goes out in the
     * event after finishing.
     */
    override fun onSendSuccess(entity: InvDataEntity) {
        deleteLocalDraft()
        val sendTopicEvent = SendTopicEvent()
        sendTopicEvent.entity = entity
        finish()
        EventProxy.postSendTopic(sendTopicEvent)
    }

    override fun onSendFailed() {
    }

    /**
     * Back runs the cancel flow without calling super, so only clickCancel's paths finish the
     * screen.
     */
    override fun onBackPressed() {
        clickCancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A tag result replaces the game and the tag list entirely, then refreshes the editor and
        // publish color.
        if (requestCode == tagRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val addTags = data.getStringArrayListExtra("tag_list")
            gameId = data.getStringExtra("game_id")
            gameName = data.getStringExtra("game_name")
            val tempList = addTags ?: arrayListOf()
            tagList.clear()
            tagList.addAll(tempList)
            richEditor.addPaths(tagList)
            updatePublishButton()
        } else if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList != null) {
                pathList.clear()
                pathList.addAll(selectList)
                richEditor.addLocalMedia(pathList)
            }
        }
    }

    /**
     * Delivered on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameChannelChange(event: GameChangeEvent) {
        gameId = event.game_id
        gameName = event.game_name
        richEditor.setGameName(event.game_name)
        updatePublishButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertHappen(insertEvent: InsertEvent) {
        // Types 0 to 3 insert a tool, article, post or topic at the given position and index; any
        // other type is ignored.
        when (insertEvent.type) {
            0 -> richEditor.addToolItem(insertEvent.toolItem, insertEvent.position, insertEvent.startIndex)
            1 -> richEditor.addArticle(insertEvent.article, insertEvent.position, insertEvent.startIndex)
            2 -> richEditor.addInvData(insertEvent.post, insertEvent.position, insertEvent.startIndex)
            3 -> richEditor.addTopic(insertEvent.topicBean, insertEvent.position, insertEvent.startIndex)
            else -> {
            }
        }
    }

    /**
     * Casts to FrameLayout params; if the cast fails, the exception is printed and the margin is
     * left unchanged.
     */
    private fun applyBottomMargin(enabled: Boolean) {
        try {
            val params = richEditor.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = if (enabled) bottomMarginPx else 0
            richEditor.layoutParams = params
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
