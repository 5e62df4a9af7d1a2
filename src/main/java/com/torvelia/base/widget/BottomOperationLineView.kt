/*
 * Provides the editor's bottom toolbar: it inflates a row of buttons, sends every click through
 * one onClick dispatcher, and reports formatting, audio, link, navigation and keyboard events to
 * the BottomOperationCallBack given to setup. Keyboard events come from a SoftKeyBroadManager
 * listener and lift the bar by the keyboard height through its bottom margin. Recording is handled
 * by a RecordHelper that reports back through the IRecordOperation methods. Links typed into a
 * dialog go to a nested presenter, whose result returns through onLinkSelected or
 * onOperationLineReset. setup must run before the bar is used, because it creates the
 * RecordHelper, registers the keyboard listener and sets the mode that decides which buttons show.
 */
package com.torvelia.base.widget

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.torvelia.base.R
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.getActivityFromView
import com.torvelia.base.model.BottomOperatioinModel
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.util.KeyboardUtilExpand
import com.torvelia.base.util.RecordHelper
import com.torvelia.base.util.SoftKeyBroadManager
import com.torvelia.base.view.IBottomOperationLineView
import com.torvelia.base.view.IRecordOperation
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.model.bean.content.AudioItem
import com.torvelia.editor.model.panel.LinkModel
import com.torvelia.library.util.StatusBarUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 编辑区底部的操作栏 ，包括语音、图片、视频和链接编辑
 */

public class BottomOperationLineView : LinearLayout, View.OnClickListener,
        SoftKeyBroadManager.SoftKeyboardStateListener, IBottomOperationLineView, IRecordOperation {

    /**
     * Created in setup and released in onDestroy; the safe calls in onResume and onStop make those
     * methods do nothing before setup or after destroy.
     */
    private var recordHelper: RecordHelper? = null
    /**
     * Last height reported by onKeyboardShown; setBottomMargin uses it as the bar's bottom margin
     * while the keyboard is up.
     */
    private var keyboardHeight: Int = 0
    /**
     * Created once by initSoftKeyboardManager; onDestroy removes this view as listener but keeps
     * the reference.
     */
    private var softKeyboardManager: SoftKeyBroadManager? = null
    /**
     * Set in setup; every notification goes through a safe call, so events that arrive before
     * setup are dropped.
     */
    private var callBack: BottomOperationCallBack? = null
    /**
     * Recording length in seconds from setRecordMaxSeconds; it is copied into the AudioItem sent
     * out and set back to 0 when resetVoiceState clears the panel.
     */
    private var audioSize: Int = 0
    /**
     * Set true by onKeyboardShown and false by onKeyboardHidden.
     */
    private var keyboardShown: Boolean = false

    /**
     * Bold and italic flags are passed to the style popup when it opens, flipped by its first two
     * items, and both cleared by resetPopupBold.
     */
    private var isBold = false
    private var italic = false//是否斜体
    /**
     * Style popup currently open, if any; dismissPopup drops it only while it is showing,
     * otherwise the reference stays until the next open replaces it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Link dialog in use; set to null on confirm or cancel, and dismissed when a presenter result
     * reaches onLinkSelected or onOperationLineReset.
     */
    private var dialog: Dialog? = null
    /**
     * Link typed in the dialog; onLinkSelected and onOperationLineReset read it to choose the
     * inserted title.
     */
    private var linkModel: LinkModel? = null

    /**
     * Attached in onAttachedToWindow, then detached and destroyed in onDetachedFromWindow.
     */
    private val presenter: BottomOperationLinePresenter = BottomOperationLinePresenter()

    /**
     * File path from setRecordFilePath, sent as the AudioItem url and cleared by resetVoiceState.
     */
    private var audioPath: String = ""
    /**
     * Chosen by setup: 1 shows voice and take-photo, any other value shows style, picture, video
     * and the arrows; the hide-keyboard arrow appears only when it is 2.
     */
    private var mode = 1
    /**
     * -1 means no block style; the popup's items toggle 5, 6, 7 or 8, and the value goes out
     * through onStyleChanged.
     */
    private var style = -1

    /**
     * Both are -1 for a new link; editLink sets them so onLinkInserted can report where the edited
     * link sits, and clearEditIndex resets them after each insert or cancel.
     */
    private var editIndex: Int = -1
    private var startIndex: Int = -1

    /**
     * Inflates the layout and binds clicks; the one-argument constructor delegates here with null
     * attributes.
     */
    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        initView()
    }

    constructor(context: Context) : this(context, null)

    public fun setBold(isBold: Boolean) {
        this.isBold = isBold
    }

    public fun isBold(): Boolean {
        return this.isBold
    }

    public fun setItalic(italic: Boolean) {
        this.italic = italic
    }

    public fun isItalic(): Boolean {
        return this.italic
    }

    /**
     * Accepts any int; the click handler and updatePopupStyle only treat 5 to 8 as selections.
     */
    public fun setStyle(style: Int) {
        this.style = style
    }

    public fun getStyle(): Int {
        return this.style
    }

    public fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    public fun setLinkModel(linkModel: LinkModel?) {
        this.linkModel = linkModel
    }

    /**
     * 初始化布局以及点击事件
     */
    private fun initView() {
        // Inflating with this view as parent makes the layout's children children of this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_operation_line, this)
        // 点击事件绑定
        findViewById<LinearLayout>(R.id.ll_bottom_operation).setOnClickListener(this)//底部操作栏
        findViewById<ImageView>(R.id.iv_select_letter).setOnClickListener(this)//字体样式
        findViewById<ImageView>(R.id.iv_select_voice).setOnClickListener(this)//音频
        findViewById<ImageView>(R.id.iv_select_pic).setOnClickListener(this)//图片
        findViewById<ImageView>(R.id.iv_take_photo).setOnClickListener(this)//拍照
        findViewById<ImageView>(R.id.iv_select_video).setOnClickListener(this)//视频
        findViewById<ImageView>(R.id.iv_select_link).setOnClickListener(this)//链接
        findViewById<ImageView>(R.id.iv_select_card).setOnClickListener(this)//嵌入卡片
        findViewById<ImageView>(R.id.iv_pre).setOnClickListener(this)//前一条
        findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)//后一条
        findViewById<View>(R.id.v_shadow).setOnClickListener(this)//语音时显示的遮罩
        findViewById<View>(R.id.v_record_bg).setOnClickListener(this)//语音时的录音区域
        findViewById<ImageView>(R.id.iv_down).setOnClickListener(this)//隐藏软键盘

        // 遮罩高度 = 屏幕高度 - 底部区域高度 - 状态栏高度
        val params = findViewById<View>(R.id.v_shadow)
                .layoutParams as ConstraintLayout.LayoutParams
        // Worked example: on a 2000 px screen at density 3 with a 75 px status bar, 309 dp is 927
        // px, so the mask height is 2000 - 927 - 75 = 998 px.
        if (params != null) {
            params.height = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(309f)
                    - StatusBarUtil.getStatusBarHeight(context))
            findViewById<View>(R.id.v_shadow).layoutParams = params
        }
    }

    /**
     * Watches the activity's content frame for keyboard changes; the null check makes repeated
     * setup calls reuse the first manager rather than add a second listener.
     */
    private fun initSoftKeyboardManager() {
        if (softKeyboardManager == null && activityContentView != null) {
            softKeyboardManager = SoftKeyBroadManager(activityContentView)
            softKeyboardManager?.addStateListener(this)
        }
    }

    /**
     * Matches the clicked view against each child, looked up again by id; most branches close the
     * style popup first, so only one floating panel is open at a time.
     */
    override fun onClick(v: View?) {
        when {
            v == findViewById<LinearLayout>(R.id.ll_bottom_operation)
                    || v == findViewById<View>(R.id.v_record_bg) -> {
                // 只拦截点击，不做处理
            }
            // 点击隐藏键盘
            v === findViewById<ImageView>(R.id.iv_down) -> {
                dismissPopup()
                hideKeyboard()
            }
            // Tapping the mask leaves voice mode, but resetVoiceState hides the panel only when
            // SendRecordView reports nothing recorded.
            v === findViewById<View>(R.id.v_shadow) -> {
                dismissPopup()
                resetVoiceState()
            }
            v === findViewById<ImageView>(R.id.iv_select_letter) -> {//字体样式
                // A second tap on the style button while its popup shows closes it and returns;
                // otherwise a new popup is built from the current bold, italic and style, so it
                // opens showing them.
                if (popupWindow != null) {
                    if ((popupWindow as PopupWindow).isShowing) {
                        popupWindow?.dismiss()
                        popupWindow = null
                        return
                    }
                }
                popupWindow = PopupUtils.showImageFilterPopup(getActivityFromView(this), findViewById<ImageView>(R.id.iv_select_letter)
                        , isBold, italic, style, object : DialogUtils.OnSelectClickListener {
                    override fun onItemSelected(position: Int) {
                        // Positions follow the popup's item order: 0 and 1 flip bold and italic,
                        // and 2 to 5 toggle styles 5 to 8, so picking the active style again
                        // clears it to -1. Example: with style 6, position 3 sets -1 and reports
                        // onStyleChanged(bold, italic, -1), while position 2 sets 5.
                        when (position) {
                            0 -> {//加粗
                                setBold(!isBold())
                                callBack?.onBoldChanged(isBold())
                            }
                            1 -> {//斜体
                                setItalic(!isItalic())
                                callBack?.onItalicChanged(isItalic())
                            }
                            2 -> {//标题
                                if (getStyle() == 5) {
                                    setStyle(-1)
                                } else {
                                    setStyle(5)
                                }
                                callBack?.onStyleChanged(isBold(), isItalic(), getStyle())
                            }
                            3 -> {//副标题
                                if (getStyle() == 6) {
                                    setStyle(-1)
                                } else {
                                    setStyle(6)
                                }
                                callBack?.onStyleChanged(isBold(), isItalic(), getStyle())
                            }
                            4 -> {//引用
                                if (getStyle() == 7) {
                                    setStyle(-1)
                                } else {
                                    setStyle(7)
                                }
                                callBack?.onStyleChanged(isBold(), isItalic(), getStyle())
                            }
                            5 -> {//正文
                                if (getStyle() == 8) {
                                    setStyle(-1)
                                } else {
                                    setStyle(8)
                                }
                                callBack?.onStyleChanged(isBold(), isItalic(), getStyle())
                            }
                        }
                    }
                })// 样式
            }
            v === findViewById<ImageView>(R.id.iv_select_voice) -> {// 语音
                dismissPopup()
                onVoiceClick()
            }
            v === findViewById<ImageView>(R.id.iv_select_pic) -> {
                dismissPopup()
                // Gallery for images, up to 9, opened with an empty preselection.
                onPicClick(PictureMimeType.ofImage(), 9, false)
            }
            v === findViewById<ImageView>(R.id.iv_take_photo) -> {
                dismissPopup()
                stopVoiceIfSelected()
                // Leaves voice mode, then opens the picker for all media types, up to 9,
                // preselected with the callback's current path list because tail is true.
                onPicClick(PictureMimeType.ofAll(), 9, true)
            }
            v === findViewById<ImageView>(R.id.iv_select_video) -> {
                dismissPopup()
                // Gallery for videos with a maximum of one item.
                onPicClick(PictureMimeType.ofVideo(), 1, false)
            }
            v === findViewById<ImageView>(R.id.iv_select_link) -> {// 链接
                dismissPopup()
                stopVoiceIfSelected()
                // Opens an empty link dialog. On confirm the typed name and link go into
                // linkModel, with an empty second argument where editLink passes the old title,
                // and to the presenter, whose result later reaches onLinkSelected or
                // onOperationLineReset. On cancel the dialog reference and edit indices are
                // cleared. name and link are asserted non-null, so the dialog must supply both.
                dialog = DialogUtils.showAddLinkDialog(getActivityFromView(this), null,
                        object : DialogUtils.OnAddLinkListener {
                            override fun onLinkAdded(name: String?, link: String?) {
                                setLinkModel(LinkModel(name, "", link))
                                presenter.saveLink(getActivityFromView(this@BottomOperationLineView)!!, name!!, link!!)
                                setDialog(null)
                            }
                        },
                        View.OnClickListener {
                            setDialog(null)
                            clearEditIndex()
                        })
            }
            v === findViewById<ImageView>(R.id.iv_select_card) -> {//嵌入
                dismissPopup()
                stopVoiceIfSelected()
                // Position 0 routes to the insert-content screen and position 1 to the insert-tool
                // screen; other positions do nothing.
                PopupUtils.showContentActionPopup(
                        getActivityFromView(this),
                        findViewById<ImageView>(R.id.iv_select_card),
                        object : DialogUtils.OnSelectClickListener {
                            override fun onItemSelected(position: Int) {
                                when (position) {
                                    0 -> { // 插入内容
                                        ARouter.getInstance()
                                                .build("/content/insert/content/activity")
                                                .navigation()
                                    }
                                    1 -> { // 插入工具
                                        ARouter.getInstance()
                                                .build("/content/insert/tool/activity")
                                                .navigation()
                                    }
                                }
                            }
                        }
                )
            }
            v === findViewById<ImageView>(R.id.iv_pre) -> {
                dismissPopup()
                // Only forwards the tap; whether the arrows are enabled is set by updateIcons and
                // updateNavButtons.
                callBack?.onPreviousClicked()
            }
            v === findViewById<ImageView>(R.id.iv_next) -> {
                dismissPopup()
                callBack?.onNextClicked()
            }
        }
    }

    /**
     * 编辑链接
     */
    public fun editLink(editIndex: Int, startIndex: Int, model: LinkModel?) {
        // Stores where the edited link sits, so the later onLinkInserted carries the same
        // editIndex and startIndex, then opens the dialog filled from model; the old title, or an
        // empty string if model is null, becomes the new linkModel's second argument.
        this.editIndex = editIndex
        this.startIndex = startIndex
        dismissPopup()
        dialog = DialogUtils.showAddLinkDialog(getActivityFromView(this), model,
                object : DialogUtils.OnAddLinkListener {
                    override fun onLinkAdded(name: String?, link: String?) {
                        val title = model?.title ?: ""
                        setLinkModel(LinkModel(name, title, link))
                        presenter.saveLink(getActivityFromView(this@BottomOperationLineView)!!, name!!, link!!)
                        setDialog(null)
                    }
                },
                View.OnClickListener {
                    setDialog(null)
                    clearEditIndex()
                })
    }

    /**
     * 初始化操作栏
     */
    public fun setup(mode: Int, callback: BottomOperationCallBack) {
        this.mode = mode
        this.callBack = callback
        this.recordHelper = RecordHelper(this)
        initSoftKeyboardManager()
        findViewById<ImageView>(R.id.iv_select_letter).visibility = if (mode == 1) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_select_voice).visibility = if (mode == 1) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.iv_select_pic).visibility = if (mode == 1) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_take_photo).visibility = if (mode == 1) View.VISIBLE else View.GONE

        findViewById<ImageView>(R.id.iv_select_video).visibility = if (mode == 1) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_select_link).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_select_card).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_pre).visibility = if (mode == 1) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_next).visibility = if (mode == 1) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_down).visibility = View.GONE
    }

    /**
     * Called by the presenter with the model its lookup produced. The title is chosen in this
     * order: the returned title if the typed one is empty, else the typed link's summary, else the
     * returned url, else the fixed default text. Example: typed title empty and returned title
     * "News" gives "News"; typed title "Mine", no summary and returned url "u" gives "u". The
     * title is written to both models, the returned one goes out with the edit indices, and the
     * indices are reset.
     */
    override fun onLinkSelected(linkModel: LinkModel) {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
        var title = ""
        if (TextUtils.isEmpty(this.linkModel?.title) && !TextUtils.isEmpty(linkModel.title)) {
            title = linkModel.title
        } else if (!TextUtils.isEmpty(this.linkModel?.summary)) {
            title = this.linkModel?.summary ?: ""
        } else if (!TextUtils.isEmpty(linkModel.url)) {
            title = linkModel.url ?: ""
        } else {
            title = "链接"
        }

        linkModel.title = title
        this.linkModel?.title = title
        callBack?.onLinkInserted(linkModel, editIndex, startIndex)
        clearEditIndex()
    }

    /**
     * Called by the presenter when its lookup reports a message instead of data. If a link was
     * typed it is still inserted.
     */
    override fun onOperationLineReset() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }

        if (this.linkModel != null) {
            // An empty title falls back to summary and then url, but only a null value falls
            // through; an empty non-null summary is used as it is.
            if (TextUtils.isEmpty(this.linkModel?.title)) {
                if (this.linkModel != null) {
                    var title = this.linkModel?.summary
                    if (title == null) {
                        title = this.linkModel?.url
                    }
                    this.linkModel?.title = title ?: "链接"
                }
            }

            callBack?.onLinkInserted(this.linkModel!!, editIndex, startIndex)
        }
        clearEditIndex()
    }

    /**
     * Puts both indices back to -1, meaning no existing link is being edited.
     */
    private fun clearEditIndex() {
        if (editIndex != -1) {
            editIndex = -1
        }
        if (startIndex != -1) {
            startIndex = -1
        }
    }

    /**
     * Content frame of the Activity found from this view; the !! throws when there is no Activity
     * or frame, so it may only be read while the view is inside an Activity.
     */
    val activityContentView: ViewGroup
        get() {
            val activity: Activity? = getActivityFromView(this)
            val group: ViewGroup? = activity?.findViewById(android.R.id.content)
            return group!!
        }

    /**
     * First child of the content frame, the activity's own root layout, cast to ViewGroup;
     * hideKeyboard passes it to KeyboardUtilExpand.
     */
    override fun getContentView2(): ViewGroup =
        activityContentView.getChildAt(0) as ViewGroup

    /**
     * 绑定presenter
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    /**
     * Releases the recorder, dialog, popup and keyboard listener through onDestroy before the
     * presenter is detached and destroyed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroy()
        presenter.detachView()
        presenter.destroy()
    }

    /**
     * Lifts the bar above the keyboard by keyboardHeight, or puts it back at 0; the cast requires
     * the parent to give FrameLayout.LayoutParams.
     */
    private fun setBottomMargin(isMargin: Boolean) {
        val params = layoutParams as FrameLayout.LayoutParams
        params.bottomMargin = if (isMargin) keyboardHeight else 0
        layoutParams = params
    }

    /**
     * The callback gets the new height before the field changes; the bar is then lifted, and the
     * hide-keyboard arrow shows only in mode 2.
     */
    override fun onKeyboardShown(keyboardHeight: Int) {
        keyboardShown = true
        callBack?.onKeyboardHeightChanged(keyboardHeight)
        this@BottomOperationLineView.keyboardHeight = keyboardHeight
        setBottomMargin(true)
        if (mode == 2) {
            findViewById<ImageView>(R.id.iv_down).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_down).visibility = View.GONE
        }
    }

    /**
     * Drops the margin, hides the arrow and closes the style popup.
     */
    override fun onKeyboardHidden() {
        keyboardShown = false
        callBack?.onKeyboardHidden()
        setBottomMargin(false)
        findViewById<ImageView>(R.id.iv_down).visibility = View.GONE
        dismissPopup()
    }

    /**
     * Only a showing popup is dismissed and dropped; a popup that is no longer showing keeps its
     * reference.
     */
    private fun dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow?.dismiss()
                popupWindow = null
            }
        }
    }

    /**
     * activity回调生命周期
     */
    fun onResume() {
        recordHelper?.onResume()
    }

    fun onStop() {
        recordHelper?.onStop()
    }

    /**
     * Runs from onDetachedFromWindow as well as from the host; the recorder, dialog and popup
     * steps clear their references, so a second run skips them.
     */
    fun onDestroy() {
        softKeyboardManager?.removeStateListener(this)
        recordHelper?.onDestroy()
        recordHelper = null
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
        dismissPopup()
    }

    /**
     * Toggles voice mode. On API 23 and later the panel opens only after RECORD_AUDIO is granted,
     * and a denial or error leaves the icon unselected. Selecting marks the icon selected, which
     * is what isVoiceSelected reads, shows the mask and SendRecordView, and hides the keyboard.
     */
    private fun onVoiceClick() {
        if (isVoiceSelected) {
            resetVoiceState()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activity: Activity? = getActivityFromView(this)
                RxPermissions(activity!!)
                        .request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(object : Observer<Boolean> {
                            override fun onNext(t: Boolean) {
                                if (!t) return
                                findViewById<ImageView>(R.id.iv_select_voice).isSelected = true
                                findViewById<ImageView>(R.id.iv_select_voice).setImageResource(R.drawable.ic_voice_selected)
                                setRecordVisible(true)
                                hideKeyboard()
                            }

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }
                        })
            } else {
                hideKeyboard()
                findViewById<ImageView>(R.id.iv_select_voice).isSelected = true
                findViewById<ImageView>(R.id.iv_select_voice).setImageResource(R.drawable.ic_voice_selected)
                setRecordVisible(true)
            }
        }
    }

    /**
     * On API 23 and later the picker opens only after WRITE_EXTERNAL_STORAGE is granted; a denial
     * or error does nothing.
     */
    private fun onPicClick(type: Int, count: Int, tail: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activity: Activity? = getActivityFromView(this)
            RxPermissions(activity!!)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(object : Observer<Boolean> {
                        override fun onNext(t: Boolean) {
                            if (!t) return
                            openPictureSelector(type, count, tail)
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onComplete() {
                        }
                    })
        } else {
            openPictureSelector(type, count, tail)
        }
    }

    private fun hideKeyboard() {
        try {
            // The hide is posted 100 ms later on the voice icon's queue, after the current click
            // has been handled; exceptions thrown when the posted block runs are outside this try.
            findViewById<ImageView>(R.id.iv_select_voice).postDelayed({ KeyboardUtilExpand.hideKeyboard(getContentView2()) }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows or hides the mask and recorder panel together and sets the bottom margin to 0 in both
     * cases.
     */
    private fun setRecordVisible(visible: Boolean) {
        findViewById<View>(R.id.v_shadow).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<SendRecordView>(R.id.sendRecordView).visibility = if (visible) View.VISIBLE else View.GONE
        setBottomMargin(false)
    }

    /**
     * Passes the RecordHelper's stop straight to the callback.
     */
    override fun onRecordStopped() {
        callBack?.onRecordCompleted()
    }

    /**
     * RecordHelper reports the file path and length through these setters; onRecordStarted copies
     * both into the AudioItem.
     */
    override fun setRecordFilePath(path: String) {
        this.audioPath = path
    }

    override fun getRecordFilePath(): String {
        return audioPath
    }

    override fun setRecordMaxSeconds(second: Int) {
        this.audioSize = second
    }

    override fun getSendRecordView(): SendRecordView {
        return findViewById(R.id.sendRecordView)
    }

    /**
     * Builds an AudioItem from the stored seconds and path, sends onAudioRecorded and then
     * onRecordCompleted, and leaves voice mode.
     */
    override fun onRecordStarted() {/* 记录录制完毕后，通过操作栏的回调将参数传递到编辑区，再将数据数据重置*/
        val item = AudioItem()
        item.size = audioSize
        item.url = audioPath
        callBack?.onAudioRecorded(item)
        callBack?.onRecordCompleted()
        resetVoiceState()
    }

    /**
     * This bar has no playback view, so it returns null.
     */
    override fun getPlayAudioView(): PlayAudioView? {
        return null
    }

    /**
     * The icon's selected flag is the only record of whether voice mode is on.
     */
    private val isVoiceSelected: Boolean
        get() = findViewById<ImageView>(R.id.iv_select_voice).isSelected

    /**
     * Always clears the selected flag, but hides the panel, restores the icon and clears path and
     * length only when SendRecordView.isNone() is true. Otherwise the panel stays up with the
     * selected image while the flag is off, so the next voice tap takes the select branch again.
     */
    private fun resetVoiceState() {
        findViewById<ImageView>(R.id.iv_select_voice).isSelected = false
        val isNone = findViewById<SendRecordView>(R.id.sendRecordView).isNone()
        if (isNone) {
            setRecordVisible(false)
            findViewById<ImageView>(R.id.iv_select_voice).setImageResource(R.drawable.ic_voice_normal)
            this.audioPath = ""
            this.audioSize = 0
            findViewById<SendRecordView>(R.id.sendRecordView).reset()
        }
    }

    /**
     * Called before take-photo, link and card, so those flows start with voice mode closed.
     */
    private fun stopVoiceIfSelected() {
        if (isVoiceSelected) {
            resetVoiceState()
        }
    }

    /**
     * Configures the gallery: selection mode 1 for videos and 2 for other types, with camera
     * entry, compression and GIFs on and cropping off. forResult(188) starts it for a result, so
     * the host Activity receives the chosen media under request code 188.
     */
    private fun openPictureSelector(type: Int, count: Int, tail: Boolean) {
        val selectMedia = PictureSelector.create(getActivityFromView(this))
                .openGallery(type)
                .maxSelectNum(count)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(if (type == PictureMimeType.ofVideo()) 1 else 2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".jpg")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .isGif(true)

        // With tail the picker opens with the callback's current list preselected, otherwise with
        // an empty list; with no callback set, list is null.
        val list: ArrayList<LocalMedia>? = if (tail) callBack?.getPathList() else ArrayList<LocalMedia>()

        selectMedia.selectionMedia(list)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .isDragFrame(false)
                .forResult(188)
    }

    /**
     * Only swaps images; updateIcons sets the enabled state. Next is active while index < total -
     * 1 and previous while index >= 0. Example: index 0 of 3 makes both active, index 2 of 3
     * disables next, index -1 disables previous, and total 0 disables both.
     */
    public fun updateNavButtons(index: Int, total: Int) {
        if (total <= 0) {
            findViewById<ImageView>(R.id.iv_pre).setImageResource(R.drawable.ic_pre_disabled)
            findViewById<ImageView>(R.id.iv_next).setImageResource(R.drawable.ic_next_disabled)
        } else {
            findViewById<ImageView>(R.id.iv_next).setImageResource(
                    if (index < (total - 1)) R.drawable.ic_next_normal else R.drawable.ic_next_disabled)
            findViewById<ImageView>(R.id.iv_pre).setImageResource(
                    if (index < 0) R.drawable.ic_pre_disabled else R.drawable.ic_pre_normal)
        }
    }

    /**
     * true enables the current mode's buttons plus link and card and shows their normal icons;
     * false disables them and shows disabled icons. In the enabling path for modes other than 1,
     * the arrow images come from updateNavButtons.
     */
    public fun updateIcons(changed: Boolean, index: Int, total: Int) {
        if (changed) {
            if (mode == 1) {
                findViewById<ImageView>(R.id.iv_select_voice).setImageResource(R.drawable.ic_voice_normal)
                findViewById<ImageView>(R.id.iv_select_voice).isEnabled = true
                findViewById<ImageView>(R.id.iv_take_photo).setImageResource(R.drawable.ic_take_photo_normal)
                findViewById<ImageView>(R.id.iv_take_photo).isEnabled = true
            } else {
                findViewById<ImageView>(R.id.iv_select_letter).setImageResource(R.drawable.ic_letter_normal)
                findViewById<ImageView>(R.id.iv_select_letter).isEnabled = true
                findViewById<ImageView>(R.id.iv_select_pic).isEnabled = true
                findViewById<ImageView>(R.id.iv_select_pic).setImageResource(R.drawable.ic_pic_normal)
                findViewById<ImageView>(R.id.iv_select_video).isEnabled = true
                findViewById<ImageView>(R.id.iv_select_video).setImageResource(R.drawable.ic_video_normal)
                findViewById<ImageView>(R.id.iv_pre).isEnabled = true
                findViewById<ImageView>(R.id.iv_next).isEnabled = true
                updateNavButtons(index, total)
            }
            findViewById<ImageView>(R.id.iv_select_link).isEnabled = true
            findViewById<ImageView>(R.id.iv_select_link).setImageResource(R.drawable.ic_link_normal)
            findViewById<ImageView>(R.id.iv_select_card).isEnabled = true
            findViewById<ImageView>(R.id.iv_select_card).setImageResource(R.drawable.ic_card_normal)
        } else {
            if (mode == 1) {
                findViewById<ImageView>(R.id.iv_select_voice).setImageResource(R.drawable.ic_voice_disabled)
                findViewById<ImageView>(R.id.iv_select_voice).isEnabled = false
                findViewById<ImageView>(R.id.iv_take_photo).setImageResource(R.drawable.ic_take_photo_disabled)
                findViewById<ImageView>(R.id.iv_take_photo).isEnabled = false
            } else {
                findViewById<ImageView>(R.id.iv_select_letter).setImageResource(R.drawable.ic_letter_disabled)
                findViewById<ImageView>(R.id.iv_select_letter).isEnabled = false
                findViewById<ImageView>(R.id.iv_select_pic).isEnabled = false
                findViewById<ImageView>(R.id.iv_select_pic).setImageResource(R.drawable.ic_pic_disabled)
                findViewById<ImageView>(R.id.iv_select_video).isEnabled = false
                findViewById<ImageView>(R.id.iv_select_video).setImageResource(R.drawable.ic_video_disabled)
                findViewById<ImageView>(R.id.iv_pre).isEnabled = false
                findViewById<ImageView>(R.id.iv_pre).setImageResource(R.drawable.ic_pre_disabled)
                findViewById<ImageView>(R.id.iv_next).isEnabled = false
                findViewById<ImageView>(R.id.iv_next).setImageResource(R.drawable.ic_next_disabled)
            }

            findViewById<ImageView>(R.id.iv_select_link).isEnabled = false
            findViewById<ImageView>(R.id.iv_select_link).setImageResource(R.drawable.ic_link_disabled)
            findViewById<ImageView>(R.id.iv_select_card).isEnabled = false
            findViewById<ImageView>(R.id.iv_select_card).setImageResource(R.drawable.ic_card_disabled)
        }
    }

    /**
     * Stores style; if a popup exists, all four block icons go back to normal and the one for 5 to
     * 8 is highlighted. Style 5 also disables and greys bold and italic, which no other style here
     * re-enables. Each block icon's tag records whether it is selected, and resetPopupStyle reads
     * the title tag.
     */
    public fun updatePopupStyle(style: Int) {
        this.style = style
        if (popupWindow != null) {
            val v = popupWindow?.contentView
            val boldIv = v?.findViewById<ImageView>(R.id.iv_bold)
            val italicIv = v?.findViewById<ImageView>(R.id.iv_italic)
            val titleIv = v?.findViewById<ImageView>(R.id.iv_title)
            val subTitleIv = v?.findViewById<ImageView>(R.id.iv_subtitle)
            val quotationIv = v?.findViewById<ImageView>(R.id.iv_quotation)
            val contentIv = v?.findViewById<ImageView>(R.id.iv_content)

            titleIv?.setImageResource(R.drawable.ic_title_normal)
            subTitleIv?.setImageResource(R.drawable.ic_subtitle_normal)
            quotationIv?.setImageResource(R.drawable.ic_quotation_normal)
            contentIv?.setImageResource(R.drawable.ic_content_normal)
            if (style == 5) {
                titleIv?.setImageResource(R.drawable.ic_title_selected)
                boldIv?.isEnabled = false
                italicIv?.isEnabled = false
                boldIv?.setImageResource(R.drawable.ic_bold_disabled)
                italicIv?.setImageResource(R.drawable.ic_italic_disabled)
            } else if (style == 6) {
                subTitleIv?.setImageResource(R.drawable.ic_subtitle_selected)
            } else if (style == 7) {
                quotationIv?.setImageResource(R.drawable.ic_quotation_selected)
            } else if (style == 8) {
                contentIv?.setImageResource(R.drawable.ic_content_selected)
            }

            titleIv?.tag = style == 5
            subTitleIv?.tag = style == 6
            quotationIv?.tag = style == 7
            contentIv?.tag = style == 8
        }
    }

    /**
     * Clears both flags and shows normal bold and italic icons without changing whether they are
     * enabled.
     */
    public fun resetPopupBold() {
        this.isBold = false
        this.italic = false

        if (popupWindow != null) {
            val v = popupWindow?.contentView
            val boldIv = v?.findViewById<ImageView>(R.id.iv_bold)
            val italicIv = v?.findViewById<ImageView>(R.id.iv_italic)
            boldIv?.setImageResource(R.drawable.ic_bold_normal)
            italicIv?.setImageResource(R.drawable.ic_italic_normal)
        }
    }

    /**
     * Sets style to -1 and returns the block icons to normal. If the title tag says the title was
     * selected, bold and italic are re-enabled and shown selected when their flags are set. The
     * title tag must already hold a Boolean, as updatePopupStyle sets it, or the cast throws. All
     * four tags end false.
     */
    public fun resetPopupStyle() {
        this.style = -1
        if (popupWindow != null) {
            val v = popupWindow?.contentView
            val boldIv = v?.findViewById<ImageView>(R.id.iv_bold)
            val italicIv = v?.findViewById<ImageView>(R.id.iv_italic)
            val titleIv = v?.findViewById<ImageView>(R.id.iv_title)
            val subTitleIv = v?.findViewById<ImageView>(R.id.iv_subtitle)
            val quotationIv = v?.findViewById<ImageView>(R.id.iv_quotation)
            val contentIv = v?.findViewById<ImageView>(R.id.iv_content)

            titleIv?.setImageResource(R.drawable.ic_title_normal)
            subTitleIv?.setImageResource(R.drawable.ic_subtitle_normal)
            quotationIv?.setImageResource(R.drawable.ic_quotation_normal)
            contentIv?.setImageResource(R.drawable.ic_content_normal)

            if (titleIv?.tag as Boolean) {
                boldIv?.isEnabled = true
                italicIv?.isEnabled = true
                if (isBold) {
                    boldIv?.setImageResource(R.drawable.ic_bold_selected)
                }
                if (italic) {
                    italicIv?.setImageResource(R.drawable.ic_italic_selected)
                }
            }
            titleIv?.tag = false
            subTitleIv?.tag = false
            quotationIv?.tag = false
            contentIv?.tag = false

        }
    }

    /**
     * Implemented by the editor that hosts this bar; every event above reaches it only through
     * these methods.
     */
    interface BottomOperationCallBack {

        fun onAudioRecorded(audioItem: AudioItem)

        fun onRecordCompleted()

        fun onLinkInserted(linkModel: LinkModel, editIndex: Int, startIndex: Int)

        fun onPreviousClicked()

        fun onNextClicked()

        fun onKeyboardHidden()

        fun onKeyboardHeightChanged(keyboardHeight: Int)

        /**
         * Supplies the preselected media for take-photo; the list is handed to the picker as it
         * is.
         */
        fun getPathList(): ArrayList<LocalMedia>

        fun onBoldChanged(bold: Boolean)

        fun onItalicChanged(italic: Boolean)

        fun onStyleChanged(isBold: Boolean, italic: Boolean, style: Int)
    }

    /**
     * Loads link details through BottomOperatioinModel; results come back through onDataWithExtra
     * and onMessage.
     */
    private class BottomOperationLinePresenter :
            JBasePresenter<IBottomOperationLineView>() {

        /**
         * Builds a new model for each call, with this presenter as its bridge, and hands it the
         * typed name and link; results come back with flag 4176.
         */
        fun saveLink(context: Context, name: String, link: String) {
            val model = BottomOperatioinModel(this as IModelPresenterBridge)
            model.setDialog(true)
            model.setContext(context)
            model.downloadImage(name, link)
        }

        /**
         * For flag 4176, data must be a LinkModel and extra the summary string, or the casts
         * throw; other flags are handled only by the base class.
         */
        override fun onDataWithExtra(flag: Int, data: Any, extra: Any?) {
            super.onDataWithExtra(flag, data, extra)
            when (flag) {
                4176 -> {
                    val model = data as LinkModel
                    model.summary = extra as String
                    ifViewAttached { it.onLinkSelected(model) }
                }
            }
        }

        /**
         * A message with flag 4176 makes the view insert whatever link was typed, through
         * onOperationLineReset.
         */
        override fun onMessage(flag: Int, message: String?) {
            super.onMessage(flag, message)
            when (flag) {
                4176 -> ifViewAttached { it.onOperationLineReset() }
            }
        }
    }

    companion object
}
