/*
 * Hosts a rich-text post editor: it reads routing arguments, fills any blank community id or name
 * from SharedPreferences, and may reload a stored draft of type 2 into the editor. Edits reported
 * by the editor's data-change callback go into changeList, a linear undo/redo history that the
 * bottom operation bar moves through with currentChangeIndex. The bar also sends formatting, link,
 * audio and keyboard events back into the editor. The title bar's menu item checks title, text,
 * rich content and community before publishing. If media is still unuploaded, publishing stores
 * the post and queues upload tasks; otherwise it hands the content to the presenter. Leaving with
 * content asks for confirmation and saves or updates a draft; topic tags and the community come
 * back through onActivityResult and a GameChangeEvent subscriber.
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
import com.torvelia.content.presenter.SendArticlePresenter
import com.torvelia.content.view.ISendArticleView
import com.torvelia.data.db.post.LocalUploadEntity
import com.torvelia.data.db.post.PostDBTools
import com.torvelia.data.db.post.UploadDataRunable
import com.torvelia.data.db.post.UploadPostManager
import com.torvelia.data.model.bean.ChangeEntity
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.data.model.bean.content.CommentJsonContent
import com.torvelia.data.model.bean.content.ImageItem
import com.torvelia.data.model.bean.content.VideoItem
import com.torvelia.editor.callback.OnEditorEvent
import com.torvelia.editor.model.RichModel
import com.torvelia.editor.model.panel.LinkModel
import com.torvelia.editor.operate.RichBuilder
import com.torvelia.editor.operate.parse.JsonParser
import com.torvelia.editor.widget.RichEditText
import com.torvelia.editor.widget.RichEditor
import com.torvelia.library.util.StatusBarUtil
import com.torvelia.library.util.StringExpandUtil
import com.torvelia.library.util.ViewExpandUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类描述：发帖UI(文章)
 */
@Presenter(SendArticlePresenter::class)
@Route(path = "/content/send/article/activity")
class SendArticleActivity : JExtendableActivity<ISendArticleView, SendArticlePresenter>(),
    ISendArticleView {

    companion object {
        /**
         * Shared request code used to start SendTopicAddTagActivity and to match its result in
         * onActivityResult. The parameter there has the same name, so the check has to use
         * Companion.requestCode.
         */
        var requestCode = 100
    }

    override fun getLayoutId() = R.layout.asM

    /**
     * Last height reported by onKeyboardHeightChanged. applyBottomMargin uses it as the editor's
     * bottom margin, and onItemClick uses it in its visibility threshold; 0 makes onItemClick use
     * the half-screen threshold instead.
     */
    var keyboardHeight = 0

    override fun getWhiteColor() = -1

    override fun hasToolbar() = true

    /**
     * Becomes true when the editor is opened with postData from the route, or when the first
     * listener of the draft dialog runs. handleBackAction uses it to decide when type-2 drafts are
     * deleted in bulk.
     */
    var fromDraft = false

    @Autowired(name = "post_data")
    @JvmField
    var postData: InvDataEntity? = null

    @Autowired(name = "game_id")
    @JvmField
    var gameId: String = ""

    @Autowired(name = "game_name")
    @JvmField
    var gameName: String = ""

    @Autowired(name = "is_need_show_guide")
    @JvmField
    var isNeedShowGuide: Boolean? = false

    /**
     * Order matters here: ARouter injection fills the route fields first, then a non-null postData
     * overrides the game id and name, and only values still empty after that are read from the
     * SharedPreferences cache.
     */
    override fun injectRouteParams() {
        super.injectRouteParams()
        //ARouter注入
        ARouter.getInstance().inject(this)
        if (postData != null) {
            gameId = postData?.game_id ?: gameId
            gameName = postData?.game_name ?: gameName
        }
        //从缓存中加载游戏信息
        loadGameInfoFromCache()
    }

    /**
     * Fills each of gameId and gameName from the "game_id" and "game_name" preference keys only
     * when it is still empty, so route or draft values are never overwritten.
     */
    fun loadGameInfoFromCache() {
        if (TextUtils.isEmpty(gameId)) {
            gameId = SPUtils.getInstance().getString("game_id")
        }
        if (TextUtils.isEmpty(gameName)) {
            gameName = SPUtils.getInstance().getString("game_name")
        }
    }

    /**
     * 返回按钮
     */
    fun createCancelView(): TextView {
        // 创建取消按钮
        val cancelText = TextView(this).apply {
            // 设置调整
            val params = ViewGroup.LayoutParams(
                ConvertUtils.dp2px(70f),
                ConvertUtils.dp2px(48f)
            )
            layoutParams = params
            text = "取消"
            gravity = Gravity.CENTER_VERTICAL
            textSize = 15f
            setTextColor(ContextCompat.getColor(this@SendArticleActivity, R.color.aig))
            // The cancel view runs the same handler as the hardware back key (onBackPressed), so
            // both exits save drafts the same way.
            setOnClickListener { handleBackAction() }
        }
        return cancelText
    }

    /**
     * The title is read before any dialog appears. With an empty title and no rich content, the
     * screen closes at once; type-2 drafts are deleted unless fromDraft is set. Otherwise a
     * confirm dialog appears, and its listener saves the draft before closing.
     */
    private fun handleBackAction() {
        val title = findViewById<RichEditor>(R.id.anM).htmlContent
        if (!hasRichContent() && TextUtils.isEmpty(title)) {
            if (!fromDraft) {
                //抽出草稿
                PostDBTools.getInstance().deleteDraftsByType(2)
            }
            if (isNeedShowGuide == true) {
                navigateTo("/host/activity/sendenter")
            }
            finish()
        } else {
            DialogUtils.showMessageDialog(
                this@SendArticleActivity,
                "您已经进行了帖子创作，是否放弃创作？",
                View.OnClickListener {
                    // hasRichContent is evaluated again inside the listener, but title keeps the
                    // value read before the dialog opened.
                    if (TextUtils.isEmpty(title) && !hasRichContent()) {
                        deleteLocalDraft()
                    } else {
                        var json = ""
                        // Editor JSON is stored only when rich content exists; otherwise the draft
                        // keeps an empty content string.
                        if (hasRichContent()) {
                            json = editorJson
                        }
                        // For a screen opened from a draft, all type-2 drafts are removed before
                        // the save below. Because of that, the insert or update works against a
                        // cleared set.
                        if (fromDraft) {
                            //抽出草稿
                            PostDBTools.getInstance().deleteDraftsByType(2)
                        }

                        //更新草稿
                        if ("-1" == localId) {
                            PostDBTools.getInstance().insertDraft(
                                inviId,
                                title, json, StringExpandUtil.joinHashtags(topicList),
                                gameId, gameName, 2
                            )
                        } else {
                            PostDBTools.getInstance().updateDraft(
                                localId, inviId,
                                title, json, StringExpandUtil.joinHashtags(topicList),
                                gameId, gameName, 2
                            )
                        }

                    }
                    // Both exit branches open the send-enter route first when the caller asked for
                    // the guide, and then finish.
                    if (isNeedShowGuide == true) {
                        navigateTo("/host/activity/sendenter")
                    }
                    finish()

                }

            )
        }
    }

    /**
     * Id of the stored draft being edited, or "-1" when none. It is set from the type-2 draft in
     * initContent, reset by the first draft-dialog listener, and checked by hasLocalDraft.
     */
    var localId = "-1"

    /**
     * A null or empty model list counts as empty. A single model counts only if its type is not 0
     * or its text is non-empty. Two or more models always count. Example: [type 0, text ""] gives
     * false; [type 0, text "a"] gives true.
     */
    fun hasRichContent(): Boolean {
        return if (findViewById<RichEditor>(R.id.anM).data != null) {
            if (findViewById<RichEditor>(R.id.anM).data.size > 0) {
                if (findViewById<RichEditor>(R.id.anM).data.size == 1) {
                    findViewById<RichEditor>(R.id.anM).data[0].type != 0
                            || !TextUtils.isEmpty(findViewById<RichEditor>(R.id.anM).data[0].text)
                } else {
                    true
                }
            } else {
                false
            }

        } else {
            false
        }
    }

    /**
     * Topic tags that are shown in the editor through addPaths and stored as one string via
     * StringExpandUtil.joinHashtags. It is replaced as a whole by the tag screen's result.
     */
    val topicList = ArrayList<String>()


    /**
     * Sets up the title bar and the editor, then takes one of two paths. Without route postData,
     * it looks for a stored type-2 draft and offers to resume it. With route postData, it fills
     * the editor from that data. Both paths wait 200 ms on the editor's message queue before
     * filling it.
     */
    override fun initContent() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        getTitleBar().setLeftView(createCancelView())
        getTitleBar().setMenuText("发布")
        getTitleBar().setMenuTextColor(getContextColor(this, R.color.LO))
        // The editor gets type 2 and is reset before its event listener is attached.
        findViewById<RichEditor>(R.id.anM).setType(2)
        findViewById<RichEditor>(R.id.anM).reset()
        findViewById<RichEditor>(R.id.anM).setOnEditorEvent(object : OnEditorEvent {

            override fun onTextChanged() {
                refreshPublishState()
            }

            override fun onItemClick(child: View?, index: Int) {
                //判断是否需要滚动
                applyBottomMargin(true)
                // The fallback threshold is half the screen height minus 20dp. Example: a 2000px
                // screen at 3x density gives 1000 - 60 = 940.
                val offsetScroll = ScreenUtils.getScreenHeight() / 2 - ConvertUtils.dp2px(20f)
                val location = IntArray(2)
                child?.getLocationOnScreen(location)
                if (location.size == 2) {
                    // The cursor position is the larger of the child's top on screen and the last
                    // raw touch Y inside a RichEditText. When the keyboard height is known, the
                    // threshold becomes screen height - status bar - keyboard - 45dp. Example:
                    // 2000 - 60 - 800 - 135 = 1005.
                    var cursorY = location[1]
                    if (child != null && child is RichEditText) {
                        cursorY = if (child.lastTouchRawY > cursorY) {
                            child.lastTouchRawY
                        } else {
                            location[1]
                        }
                    }

                    //光标是否低于可视区域
                    if (cursorY >= if (keyboardHeight > 0) (ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(
                            this@SendArticleActivity
                        ) - keyboardHeight - ConvertUtils.dp2px(45f))
                    else offsetScroll
                    ) {
                    }
                }
            }

            override fun clearFocus() {

            }

            override fun onDataChanged(poets: List<RichModel>?) {
                refreshPublishState()
            }

            override fun onLineBreak(text: String?) {
                refreshPublishState()
            }

            override fun onLinkUpdated(start: Int, end: Int, linkModel: LinkModel?) {
                findViewById<BottomOperationLineView>(R.id.ajv).editLink(start, end, linkModel)
            }

            override fun onModelInserted(
                currentIndex: Int, insertRichModel: RichModel?
            ) {
                // The first flag is true for any index other than -1. The undo/redo position and
                // the history size are passed along with it.
                findViewById<BottomOperationLineView>(R.id.ajv).updateIcons(
                    currentIndex != -1,
                    currentChangeIndex,
                    changeList.size
                )
                // Only a type-0 model that carries a link span lights up a panel paragraph type.
                // Style ids 5, 6, 7 and 8 each map to their own setter, and any style id is
                // forwarded to the popup. Every other model clears paragraph type 6 and resets the
                // popup.
                if (insertRichModel != null && insertRichModel.hasLinkSpan && insertRichModel.type == 0
                    && insertRichModel.linkSpan != null
                ) {
                    //处于字体编辑状态 需要将对应的装饰图标点亮
                    insertRichModel.linkSpan?.let {
                        if (it.styleId == 5) {
                            RichBuilder.getInstance().panel.setParagraphType5(true)
                        } else if (it.styleId == 7) {
                            RichBuilder.getInstance().panel.setParagraphType7(true)
                        } else if (it.styleId == 8) {
                            RichBuilder.getInstance().panel.setParagraphType8(true)
                        } else if (it.styleId == 6) {
                            RichBuilder.getInstance().panel.setParagraphType6(true)
                        }
                        findViewById<BottomOperationLineView>(R.id.ajv).updatePopupStyle(it.styleId)
                    }
                } else {
                    //将编辑底部的icon 重置为未点亮状态
                    RichBuilder.getInstance().panel.setParagraphType6(false)
                    findViewById<BottomOperationLineView>(R.id.ajv).resetPopupStyle()
                }

            }

            override fun onPanelClosed() {
                findViewById<BottomOperationLineView>(R.id.ajv).resetPopupStyle()
            }

            override fun onPanelOpened() {
                findViewById<BottomOperationLineView>(R.id.ajv).resetPopupBold()
            }

        })
        // The editor is locked and dragging is enabled before the footer callbacks are attached.
        findViewById<RichEditor>(R.id.anM).setLocked(true)
        findViewById<RichEditor>(R.id.anM).setDragEnabled(true)
        findViewById<RichEditor>(R.id.anM).setFooterCallBack(object : FooterCallBack {
            // Opens the tag screen with the current community and tags for a result under
            // requestCode; onActivityResult reads the returned game and tag list.
            override fun onFooterShown() {
                val intent = Intent(this@SendArticleActivity, SendTopicAddTagActivity::class.java)
                intent.putExtra("game_id", gameId)
                intent.putExtra("game_name", gameName)
                intent.putStringArrayListExtra("tag_list", topicList)
                startActivityForResult(intent, requestCode)
            }

            // Opens the game channel route with from_type set to TYPE_SECOND. A community choice
            // is taken up by onGameChannelChange when a GameChangeEvent arrives.
            override fun onFooterHidden() {
                navigateWithParams(
                    "/content/game/channel/activity",
                    arrayOf("from_type"),
                    GameChannelActivity.TYPE_SECOND.toString()
                )
            }

            override fun onMediaSelected(localMedia: LocalMedia) {
            }

            override fun onPhotoPositionChanged(oldPosition: Int, newPosition: Int) {

            }
        })
        if (!TextUtils.isEmpty(gameName)) {
            findViewById<RichEditor>(R.id.anM).setGameName(gameName)
        }

        // With no route data, the stored type-2 draft, if any, becomes postData, and its localId
        // and invi_id are kept so that later saves update that row.
        if (postData == null) {
            postData = PostDBTools.getInstance()
                .getDraftByType(2)
            if (postData != null) {
                //有草稿保存 并记录草稿id
                localId = postData?.localId ?: "-1"
                inviId = postData?.invi_id ?: ""
            }

            // The content is filled without binding the data-change callback. Binding happens only
            // after the dialog choice, or right away when there is no draft, so loading a draft is
            // not recorded in the undo history.
            findViewById<RichEditor>(R.id.anM).postDelayed({
                //草稿箱
                fillFromPostData(false)
                try {
                    if (postData != null) {
                        DialogUtils.showTitledDialog(
                            this@SendArticleActivity,
                            "",
                            "系统检测到您上一次编辑的内容还未发布，是否继续编辑？",
                            "取消",
                            "继续编辑",
                            View.OnClickListener {
                                // This listener drops the loaded draft state: no local id, no invi
                                // id, an empty title and tag list, the cached community, and reset
                                // content. It binds the callback 100 ms later. A later back-save
                                // then inserts a new draft after the bulk delete that fromDraft
                                // triggers.
                                fromDraft = true
                                postData = null
                                localId = "-1"
                                inviId = ""
                                topicList.clear()
                                findViewById<RichEditor>(R.id.anM).insertText("", 2)
                                findViewById<RichEditor>(R.id.anM).addPaths(topicList)
                                gameId = SPUtils.getInstance().getString("game_id")
                                gameName = SPUtils.getInstance().getString("game_name")
                                findViewById<RichEditor>(R.id.anM).setGameName(gameName)
                                findViewById<RichEditor>(R.id.anM).resetContent(2)
                                findViewById<RichEditor>(R.id.anM).postDelayed({

                                    bindDataCallBack()
                                }, 100)
                            },
                            View.OnClickListener {
                                // This listener keeps the filled draft content and starts
                                // recording edits at once.
                                hideSoftInput()
                                bindDataCallBack()
                            }
                        )
                    } else {
                        //绑定回调
                        bindDataCallBack()
                    }
                } catch (e: Exception) {
                    // An exception here is only logged, so a failure before bindDataCallBack
                    // leaves edits unrecorded.
                    e.printStackTrace()
                }
            }, 200)

        } else {
            // Route data is filled with needBind true, so recording starts right after filling.
            // localId stays "-1", so a back-save inserts a new draft after the bulk delete that
            // fromDraft triggers.
            findViewById<RichEditor>(R.id.anM).postDelayed(
                {
                    inviId = postData?.invi_id ?: ""
                    fillFromPostData(true)
                }, 200
            )

            fromDraft = true
        }
    }

    /**
     * Replaces the editor's data-change callback with one that appends to the undo history.
     */
    private fun bindDataCallBack() {
        findViewById<RichEditor>(R.id.anM)?.apply {
            setDataChangeCallBack(object : com.torvelia.base.view.DataChangeCallBack { override fun onDataChanged(data: ChangeEntity) {
                //数据回调
                if (currentChangeIndex == changeList.size - 1) {
                    //直接添加
                    changeList.add(data)
                    currentChangeIndex++
                } else {
                    //移除
                    val endIndex = mutableListOf<ChangeEntity>()
                    changeList.forEachIndexed { index, change ->
                        if (index <= currentChangeIndex) {
                            endIndex.add(change)
                        }
                    }
                    changeList.clear()
                    changeList.addAll(endIndex)
                    changeList.add(data)
                    currentChangeIndex++
                }
                // Navigation buttons are refreshed after every recorded change from the new index
                // and size.
                this@SendArticleActivity.findViewById<BottomOperationLineView>(R.id.ajv).updateNavButtons(
                    currentChangeIndex,
                    changeList.size
                )

            } })
        }

    }

    /**
     * Does nothing when no stored draft id is known.
     */
    private fun deleteLocalDraft() {
        if (hasLocalDraft()) {
            PostDBTools.getInstance().deletePost(localId)
        }
    }

    /**
     * Loads the title, the tags that start with "#", the community (only when both id and name are
     * non-empty) and the parsed rich models into the editor. Exceptions are logged. Because
     * binding is inside the try, an exception also skips bindDataCallBack.
     */
    private fun fillFromPostData(needBind: Boolean) {
        try {
            if (postData != null) {
                findViewById<RichEditor>(R.id.anM).insertText(postData?.title, 2)
                topicList.clear()
                val tags = postData?.topics
                if (tags != null && tags.size > 0) {
                    for (tag in tags) {
                        if (tag.startsWith("#")) {
                            topicList.add(tag)
                        }
                    }
                }
                if (topicList.size > 0) {
                    findViewById<RichEditor>(R.id.anM).addPaths(topicList)
                }

                if (!TextUtils.isEmpty(postData?.game_id)) {
                    if (!TextUtils.isEmpty(postData?.game_name)) {
                        gameId = postData?.game_id ?: gameId
                        gameName = postData?.game_name ?: gameName
                        findViewById<RichEditor>(R.id.anM).setGameName(gameName)
                    }
                }

                // Content is parsed only when postData has at least one entry, and it is applied
                // only if parsing gives models. Publish state is refreshed after setModels.
                if ((postData?.content?.size ?: 0) > 0) {
                    val richModels = JsonParser().toRichModels(postData?.content, false)
                    if (richModels != null && richModels.size > 0) {
                        findViewById<RichEditor>(R.id.anM).setModels(richModels)
                        refreshPublishState()
                    }
                }

            }
            if (needBind) {
                bindDataCallBack()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wires the bottom operation bar (type 2) to the editor. Undo and redo move currentChangeIndex
     * through changeList and refresh the bar's buttons.
     */
    override fun onDataReady() {
        super.onDataReady()
        //回调
        findViewById<BottomOperationLineView>(R.id.ajv).setup(2, object : BottomOperationLineView.BottomOperationCallBack {
            // Redo is possible only while entries exist past the index. The index is advanced
            // first, then that entry is replayed. Example: size 3, index 0 replays entry 1.
            override fun onNextClicked() {
                //重做一步
                if (currentChangeIndex < changeList.size - 1) {
                    currentChangeIndex++
                    val entity = changeList[currentChangeIndex]
                    findViewById<RichEditor>(R.id.anM).redo(entity)
                    findViewById<BottomOperationLineView>(R.id.ajv).updateNavButtons(
                        currentChangeIndex,
                        changeList.size
                    )
                }
            }
            
            // Undo reverts the entry at the current index, then steps back, so index 0 undoes
            // entry 0 and leaves -1. Nothing happens at -1.
            override fun onPreviousClicked() {
                //点击返回一步
                if (currentChangeIndex > -1) {
                    val entity = changeList[currentChangeIndex]
                    currentChangeIndex--
                    findViewById<RichEditor>(R.id.anM).undo(entity)
                    findViewById<BottomOperationLineView>(R.id.ajv).updateNavButtons(
                        currentChangeIndex,
                        changeList.size
                    )
                }
            }

            override fun onRecordCompleted() {
                refreshPublishState()
            }
            
            // A new empty list is returned on every call.
            override fun getPathList(): ArrayList<LocalMedia> = ArrayList()

            override fun onLinkInserted(linkModel: LinkModel, start: Int, end: Int) {
                findViewById<RichEditor>(R.id.anM).addLink(linkModel, start, end)
            }

            override fun onAudioRecorded(audio: AudioItem) {
                findViewById<RichEditor>(R.id.anM).addAudio(audio)
            }

            override fun onStyleChanged(
                isTitle: Boolean,
                isAdd: Boolean,
                style: Int
            ) {
                findViewById<RichEditor>(R.id.anM).applyHeading(isTitle, isAdd, style)
            }

            override fun onItalicChanged(isItalic: Boolean) {
                findViewById<RichEditor>(R.id.anM).setItalic(isItalic)
            }

            override fun onBoldChanged(isBold: Boolean) {
                findViewById<RichEditor>(R.id.anM).setBold(isBold)
            }

            // Only stores the height; the margin is applied when an editor item is clicked.
            override fun onKeyboardHeightChanged(height: Int) {
                keyboardHeight = height
            }

            // Removes the keyboard margin that onItemClick added.
            override fun onKeyboardHidden() {
                applyBottomMargin(false)
            }

        })
    }

    /**
     * 应用底部边距
     */
    private fun applyBottomMargin(isKeyboardShow: Boolean) {
        try {
            val param = findViewById<RichEditor>(R.id.anM).layoutParams as FrameLayout.LayoutParams
            param.bottomMargin = if (isKeyboardShow) keyboardHeight else 0
            // The params object is assigned back so the view lays itself out again with the new
            // margin.
            findViewById<RichEditor>(R.id.anM).layoutParams = param
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards the resume to the bottom bar.
     */
    override fun onResume() {
        super.onResume()
        //通知底部栏onResume
        findViewById<BottomOperationLineView>(R.id.ajv).onResume()    
    }

    /**
     * Forwards the stop to the bottom bar.
     */
    override fun onStop() {
        super.onStop()
        //通知底部栏onStop
        findViewById<BottomOperationLineView>(R.id.ajv).onStop()
    }

    /**
     * 刷新发布状态
     */
    fun refreshPublishState() {
        if (hasRichContent() && hasTextContent()
            && !TextUtils.isEmpty(gameId)
        ) {
            if (!TextUtils.isEmpty(findViewById<RichEditor>(R.id.anM).htmlContent)) {
                getTitleBar().setMenuTextColor(getContextColor(this, R.color.aif))
            } else {
                getTitleBar().setMenuTextColor(getContextColor(this, R.color.LO))
            }
        } else {
            getTitleBar().setMenuTextColor(getContextColor(this, R.color.LO))
        }
    }

    /**
     * Returns true if any type-0 model has non-empty text. The loop scans all models, but the
     * result is the same as stopping at the first match.
     */
    fun hasTextContent(): Boolean {
        var hasText = false
        if (findViewById<RichEditor>(R.id.anM).data != null) {
            if (findViewById<RichEditor>(R.id.anM).data.size > 0) {
                for (richModel in findViewById<RichEditor>(R.id.anM).data) {
                    if (richModel.type == 0
                        && !TextUtils.isEmpty(richModel.text)
                    ) {
                        hasText = true
                    }
                }
            }
        }
        return hasText
    }


    /**
     * Id taken from the draft or route data ("" when none) and passed to draft saves, insertPost
     * and the presenter's send.
     */
    var inviId = ""

    /**
     * Repeated taps on the same menu id are ignored. Checks run in order (title, text, rich
     * content, community), and the first one that fails shows its toast and stops.
     */
    override fun onMenuItemClick(item: MenuItem) {
        super.onMenuItemClick(item)
        if (ViewExpandUtil.isFastClickById(item.itemId)) {
            return
        }
        when {
            TextUtils.isEmpty(findViewById<RichEditor>(R.id.anM).htmlContent) -> showToast("请输入标题")
            !hasTextContent() -> showToast("请输入描述")
            !hasRichContent() -> showToast("请输入游戏心得")
            TextUtils.isEmpty(gameId) -> showToast("请选择社区")
            else -> if (findViewById<RichEditor>(R.id.anM).hasUnuploadedMedia()) {
                val title: String = findViewById<RichEditor>(R.id.anM).htmlContent
                val parser = JsonParser()
                val content: List<CommentJsonContent> =
                    parser.toJsonContents(findViewById<RichEditor>(R.id.anM).data, null, null)
                val strTopics = StringExpandUtil.joinHashtags(topicList)
                val json: String = Gson().toJson(content)

                //未全部上传
                val localUploads = buildLocalUploads(content)
                val results: List<LocalUploadEntity> = PostDBTools.getInstance().insertPost(
                    inviId,
                    title, json, strTopics,
                    gameId, gameName, 2, localUploads
                )
                if (results != null && results.size > 0) {
                    for (result in results) {
                        UploadPostManager.getInstance().addTask(UploadDataRunable(result))
                    }
                    UploadPostManager.getInstance().startUpload()
                }
                finishPublish()

            } else {
                //发布
                getPresenter().send(
                    this,
                    inviId,
                    gameId,
                    findViewById<RichEditor>(R.id.anM).htmlContent,
                    editorJson,
                    StringExpandUtil.joinHashtags(topicList)
                )
            }
        }
    }

    /**
     * Compares against the "-1" sentinel used throughout.
     */
    fun hasLocalDraft(): Boolean {
        return "-1" != localId
    }

    /**
     * Closes after an upload has been queued. The event is marked noRefresh, unlike onSendSuccess,
     * which attaches the returned entity.
     */
    fun finishPublish() {
        deleteLocalDraft()
        val sendTopicEvent = SendTopicEvent()
        sendTopicEvent.noRefresh = true
        finish()
        EventProxy.postSendTopic(sendTopicEvent)
    }

    /**
     * Deletes the tied draft, closes the screen and posts an event carrying the result entity.
     */
    override fun onSendSuccess(resultEntity: InvDataEntity) {
        deleteLocalDraft()
        val sendTopicEvent = SendTopicEvent()
        sendTopicEvent.entity = resultEntity
        finish()
        EventProxy.postSendTopic(sendTopicEvent)
    }

    override fun onSendFailed() {

    }

    /**
     * Rebuilt from the editor's current data on each read, so it always reflects the latest edits.
     */
    val editorJson: String
        get() {
            val parser = JsonParser()
            return parser.toJson(findViewById<RichEditor>(R.id.anM).data, null, null)
        }

    /**
     * sortIndex is the entry's position in the full content list, not among uploads. Example:
     * [text, image needing upload, text, video needing upload] gives entries with indexes 1 and 3.
     */
    fun buildLocalUploads(postContents: List<CommentJsonContent>): List<LocalUploadEntity> {
        val uploads: MutableList<LocalUploadEntity> = ArrayList<LocalUploadEntity>()
        if (postContents.size > 0) {
            for ((sortIndex, commentJsonContent) in postContents.withIndex()) {
                if (commentJsonContent.isNeedUpload) {
                    uploads.add(LocalUploadEntity.fromContent(sortIndex, commentJsonContent))
                }
            }
        }
        return uploads
    }

    override fun onViewClick(view: View) {

    }

    /**
     * Routes the back key through the same save-or-discard flow as the cancel view.
     */
    override fun onBackPressed() {
        handleBackAction()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A tag-screen result replaces the community and the whole tag list (a null list becomes
        // empty), pushes the tags to the editor and refreshes publish state.
        if (requestCode == Companion.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            //获取
            val tags = data.getStringArrayListExtra("tag_list")
            gameId = data.getStringExtra("game_id")!!
            gameName = data.getStringExtra("game_name")!!
            topicList.clear()
            topicList.addAll(tags ?: ArrayList())
            findViewById<RichEditor>(R.id.anM).addPaths(topicList)
            refreshPublishState()
        } else if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
            val localMedias = PictureSelector.obtainMultipleResult(data)
            if (localMedias != null && localMedias.size > 0) {
                // Only a selection of exactly one video becomes a VideoItem. Any other selection,
                // including several items, is added as images.
                if (localMedias.size == 1 && localMedias[0].mimeType == (PictureMimeType.ofVideo())) {
                    //视频
                    val width = localMedias[0].width
                    val height = localMedias[0].height
                    val cachePath = getMediaPath(localMedias[0])
                    val duration: Long = localMedias[0].duration
                    val path = getMediaPath(localMedias[0])
                    // The cache path and the local path come from the same getMediaPath call, so
                    // both hold the same value.
                    val videoItem = VideoItem(width, height, 0, cachePath, duration, 0, "", path)
                    findViewById<RichEditor>(R.id.anM).addVideo(videoItem)
                } else {
                    val imageItems = arrayListOf<ImageItem>()
                    for (localMedia in localMedias) {
                        val cachePath = getMediaPath(localMedia)
                        val path = getMediaPath(localMedia)
                        imageItems.add(ImageItem(cachePath, "", localPath = path))
                    }
                    findViewById<RichEditor>(R.id.anM).addImages(imageItems)
                }
            }
        }
    }


    //选中游戏标签后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameChannelChange(event: GameChangeEvent) {
        // Runs on the main thread. It updates the community used for drafts and publishing, the
        // editor label and the publish state.
        gameId = event.game_id
        gameName = event.game_name
        findViewById<RichEditor>(R.id.anM).setGameName(event.game_name)
        refreshPublishState()
    }

    /**
     * The chosen path depends on the media's state. Cut and uncompressed uses cutPath.
     * Uncompressed otherwise uses path. Compressed uses compressPath, e.g. cut and compressed
     * gives compressPath. Videos always end with path.
     */
    fun getMediaPath(media: LocalMedia): String {
        val isVideo = (PictureMimeType.pictureToVideo(media.pictureType)
                == PictureMimeType.ofVideo())
        // 裁剪未压缩用裁剪地址, 未压缩用原图地址, 否则用压缩地址
        var path: String = if (media.isCut && !media.isCompressed) {
            media.cutPath
        } else if (!media.isCompressed && (!media.isCut || !media.isCompressed)) {
            media.path
        } else {
            media.compressPath
        }
        // 视频用原地址
        if (isVideo) {
            path = media.path
        }
        return path
    }

    //插入内容事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertHappen(insertEvent: InsertEvent) {
        // Each insert type goes to its own editor method with the same position and start index;
        // types other than 0 to 3 are ignored.
        when (insertEvent.type) {
            2 -> {
                findViewById<RichEditor>(R.id.anM).addInvData(
                    insertEvent.post,
                    insertEvent.position,
                    insertEvent.startIndex
                )
            }
            1 -> {
                findViewById<RichEditor>(R.id.anM).addArticle(
                    insertEvent.article,
                    insertEvent.position,
                    insertEvent.startIndex
                )
            }
            0 -> {
                findViewById<RichEditor>(R.id.anM).addToolItem(
                    insertEvent.toolItem,
                    insertEvent.position,
                    insertEvent.startIndex
                )
            }
            3 -> {
                findViewById<RichEditor>(R.id.anM).addTopic(
                    insertEvent.topicBean,
                    insertEvent.position,
                    insertEvent.startIndex
                )
            }
            else -> {

            }
        }
    }

    /**
     * Index of the last applied change in changeList. It stays between -1 (nothing applied) and
     * changeList.size - 1.
     */
    var currentChangeIndex = -1

    /**
     * Undo/redo history, filled by bindDataCallBack and read by the bottom bar's undo and redo
     * callbacks.
     */
    val changeList = arrayListOf<ChangeEntity>()

}
