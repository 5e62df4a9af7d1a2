/*
 * Screen for creating a new topic, or editing one passed in through the route as JSON.
 * injectRouteParams decodes that JSON into topicBean, and whether topicBean is null decides create
 * or edit mode everywhere after. initContent fills the form, either from the bean or from the
 * selected assist, and onDataReady wires the listeners. The title bar's done press validates the
 * form, and if a new cover is pending it uploads that first. The presenter calls back into
 * showErrorMessage, onImageUploaded, showAssistList and onCreateTopicSuccess, which share gameId,
 * courseId, coverPath and mImageUrl with the done handler.
 */
package com.torvelia.jihe.ucenter.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.MyTopicEvent
import com.torvelia.base.util.SoftHideKeyBoardUtil
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.loadImage
import com.torvelia.base.getContextColor
import com.torvelia.base.showToast
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.data.model.bean.ucenter.TopicBean
import com.torvelia.jihe.ucenter.presenter.CreateTopicPresenter
import com.torvelia.jihe.ucenter.view.ICreateTopicView
import com.galmetec.resources.R
import kotlinx.android.synthetic.main.activity_create_topic.*
import kotlin.jvm.JvmField

/**
 * 创建云单子页面
 */
@Presenter(CreateTopicPresenter::class)
@Route(path = "/ucenter/create/topic/activity")
class CreateTopicActivity : JExtendableActivity<ICreateTopicView, CreateTopicPresenter>()
        , ICreateTopicView {

    /**
     * Non-null means edit mode; it is only set in injectRouteParams, and only when topicBeanStr is
     * non-empty.
     */
    private var topicBean : TopicBean? = null
    @JvmField @Autowired(name = "topic_bean")
    var topicBeanStr : String = ""
    /**
     * Remote cover URL sent on submit: it comes from the bean in edit mode, is replaced by the
     * upload result, and stays empty in create mode until a cover is uploaded.
     */
    private var mImageUrl :String = ""
    /**
     * Local path of a newly picked image; while it is non-empty, a done press uploads it instead
     * of submitting.
     */
    private var coverPath: String = ""
    private var gameId: String = ""
    private var courseId: String = ""
    /**
     * The input filter and the length check in onMenuItemClick both use this value, and the toast
     * text there hard-codes the same 10.
     */
    private var maxTitleLength = 10

    override fun getLayoutId(): Int {
        return R.layout.activity_create_topic
    }

    /**
     * inject must run first, because topicBeanStr is empty until ARouter fills it.
     */
    override fun injectRouteParams() {
        super.injectRouteParams()
        ARouter.getInstance().inject(this)
        if(!TextUtils.isEmpty(topicBeanStr)) {
            topicBean = Gson().fromJson(topicBeanStr, TopicBean::class.java)
        }
    }

    override fun initContent() {
        SoftHideKeyBoardUtil.attach(this)

        //添加顶部菜单栏
        getTitleBar().setLeftView(getCancelTextView())
        setupDoneButton()

        //初始化页面数据
        if(topicBean != null) {
            // Edit mode shows the existing cover and the change button in place of the add button.
            tv_add_cover.visibility = View.GONE
            iv_cover_icon.visibility = View.VISIBLE
            iv_cover_icon.loadImage(topicBean?.course_icon,
                    placeResId= R.mipmap.ic_default_cover)
            tv_change_cover.visibility = View.VISIBLE
            tv_game_name.text = topicBean?.game_name
            et_title.setText(topicBean?.course_name)
            edit_topic_desc.setText(topicBean?.course_intro)
            // The !! asserts require course_icon, game_id and course_id in the parsed JSON; if any
            // is null, this line throws.
            mImageUrl = topicBean?.course_icon!!
            gameId = topicBean?.game_id!!
            courseId = topicBean?.course_id!!
        }else{
            // In create mode the game defaults to the selected assist; with none selected, gameId
            // stays empty and the done button keeps its disabled colour.
            JAssistMgr.loadSelectedAssist()
            val assistInfo = JAssistMgr.getSelectedAssist()
            assistInfo?.let {
                gameId = it.game_id
                tv_game_name.text = it.game_name
            }
        }

        //能滚动的editText
        edit_topic_desc.movementMethod = ScrollingMovementMethod.getInstance()
        //限制输入的文字长度
        et_title.filters = arrayOf(InputFilter.LengthFilter(maxTitleLength))
        //输入的字符长度
        updateLengthText(getTitleLength())
        //更新光标位置
        if(!TextUtils.isEmpty(et_title.text)) {
            // The cursor moves to the end only when the title fits the limit. The filter is set
            // after setText, so for example a 12-character course_name from the bean stays in full
            // and skips this.
            val length = getTitleLength()
            if(length <= maxTitleLength) {
                et_title.setSelection(length)
            }
        }
    }

    private fun getTitleLength() : Int {
        val titleString = et_title.text
        return if(TextUtils.isEmpty(titleString)) 0 else titleString.length
    }

    /**
     * The activity itself is the click listener for the cover and game views, and their ids are
     * dispatched in onViewClick.
     */
    override fun onDataReady() {
        super.onDataReady()
        //选择封面
        tv_add_cover.setOnClickListener(this)
        //选择封面
        tv_change_cover.setOnClickListener(this)
        //选择游戏
        tv_game_name.setOnClickListener(this)

        et_title.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The counter shows the new length against maxTitleLength; a null Editable counts
                // as 0.
                updateLengthText(s?.length ?: 0)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke in either field recomputes the done button colour.
                updateSaveButton()
            }
        })
        edit_topic_desc.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSaveButton()
            }
        })
    }

    /**显示当前标题输入的长度
     */
    private fun updateLengthText(length: Int) {
        // text_length_format receives two values: the current length, then the maximum.
        tv_input_text_length.text = this@CreateTopicActivity
                .getString(R.string.text_length_format, length, maxTitleLength)
    }

    /**更新保存按钮状态
     */
    fun updateSaveButton() {
        val titleString = et_title.text.toString()
        val descString = edit_topic_desc.text.toString()
        // Only the colour changes here: game and title are required, and the description may be
        // empty. onMenuItemClick repeats the checks itself.
        if(!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(titleString)) {
            getTitleBar().setMenuTextColor(getContextColor(this@CreateTopicActivity, R.color.color_text_enable))
        } else {
            getTitleBar().setMenuTextColor(getContextColor(this@CreateTopicActivity, R.color.color_text_disable))
        }
    }

    /**
     * The cover buttons request storage permission and then offer camera (item 0) or gallery (item
     * 1); a denied permission does nothing. The picked image returns through onActivityResult to
     * the presenter.
     */
    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_add_cover,R.id.tv_change_cover -> {
                //选择封面
                EventProxy.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,object : JEventBackActivity.PCallback{
                    override fun onGranted() {
                        DialogUtils.showPhotoSourceDialog(this@CreateTopicActivity, object : DialogUtils.OnSelectClickListener {
                            override fun onItemSelected(which:Int) {
                                when(which){
                                    0 //选择拍照
                                    -> getPresenter().selectAvatarFromCamera(this@CreateTopicActivity)
                                    1 //相册选择
                                    -> getPresenter().selectAvatarFromGallery(this@CreateTopicActivity)
                                }
                            }
                        })
                    }
                    override fun onDenied() {
                    }

                })
            }
            // The presenter loads the game list, which comes back in showAssistList.
            R.id.tv_game_name -> {
                //获取选择游戏列表
                getPresenter().queryGlobalData(this@CreateTopicActivity)
            }
        }
    }

    /**创建取消按钮
     */
    private fun getCancelTextView() : TextView{
        // The cancel view is 70×48 dp and closes the screen without saving anything.
        return TextView(this@CreateTopicActivity).apply {
            this.layoutParams = ViewGroup.LayoutParams(ConvertUtils.dp2px(70f)
                    , ConvertUtils.dp2px(48f))
            this.text = getString(R.string.cancel)//取消
            this.gravity = Gravity.CENTER_VERTICAL
            this.textSize = 15f
            this.setTextColor(ContextCompat.getColor(this@CreateTopicActivity, R.color.color_text_cancel))
            this.setOnClickListener {
                finish()
            }
        }
    }

    /** 设置右上角Text按钮
     */
    private fun setupDoneButton() {
        // The button starts in the disabled colour, because no title has been entered yet.
        getTitleBar().setMenuText("完成")
        getTitleBar().setMenuTextColor(getContextColor(this@CreateTopicActivity, R.color.color_text_disable))
    }


    /**点击菜单栏目后回调
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        super.onMenuItemClick(menuItem)
        if(topicBean == null && TextUtils.isEmpty(coverPath)) {
        }
        // A missing game or title returns silently; only an overlong title shows a toast.
        if(TextUtils.isEmpty(tv_game_name.text.toString()) || TextUtils.isEmpty(gameId)) {
            return
        }
        val titleName = et_title.text.toString()
        if(TextUtils.isEmpty(titleName)) {
            return
        }
        if(titleName.length > maxTitleLength) {
            showToast("标题超过10个字")
            return
        }
        var desc = edit_topic_desc.text.toString()
        if(TextUtils.isEmpty(desc)) {
            desc = ""
        }

        // A pending local cover is uploaded first. onImageUploaded then submits with the returned
        // URL, so returning here keeps the form from being submitted twice or with the old cover.
        if(!TextUtils.isEmpty(coverPath)) {
            //上传封面
            getPresenter().uploadImageFile(coverPath,this@CreateTopicActivity)
            return 
        }

        // Reaching this point means no cover is pending. If all five values still equal the
        // bean's, for example the user opened the edit screen and pressed done at once, the screen
        // reports success and closes without a network call.
        if(topicBean != null) {
            if(gameId == topicBean?.game_id &&
                    titleName == topicBean?.course_name &&
                    desc == topicBean?.course_intro &&
                    mImageUrl == topicBean?.course_icon &&
                    courseId == topicBean?.course_id) {
                //未更改任何数据
                showToast("编辑成功")
                finish()
                return
            }
        }

        // The edit call also passes courseId, the one field the create call does not take.
        if(topicBean != null) {
            //编辑板块的上传数据
            getPresenter().submitTopicWithCourse(this@CreateTopicActivity, gameId, titleName, desc,mImageUrl,
                    courseId)
        }else {
            //非编辑板块的上传数据
            getPresenter().submitTopic(this@CreateTopicActivity, gameId, titleName, desc,mImageUrl)
        }
    }

    /**
     * 图片选择返回
     * @param path 图片地址
     */
    override fun showErrorMessage(path: String) {
        // The presenter hands the picked image path to this callback. Storing it in coverPath
        // makes the next done press upload it, and the preview shows the local file.
        coverPath = path
        iv_cover_icon.loadImage(path, placeResId = R.mipmap.ic_default_cover)
        tv_change_cover.visibility = View.VISIBLE
        iv_cover_icon.visibility = View.VISIBLE
        tv_add_cover.visibility = View.GONE
        //更新保存按钮状态
        updateSaveButton()
    }

    /**
     * 云单子封面上传成功
     * @param imgUrl 封面地址
     */
    override fun onImageUploaded(imgUrl: String) {
        // The uploaded URL replaces mImageUrl before submitting. Title and description are read
        // again now, and topicBean picks edit or create just as in onMenuItemClick.
        mImageUrl = imgUrl
        // The fields are read again here, so edits made while the upload ran are included. Unlike
        // onMenuItemClick, this path does not check for an empty title or compare against the
        // bean.
        val titleString = et_title.text.toString()
        val descString = edit_topic_desc.text.toString()

        if(topicBean != null) {
            //编辑板块更新
            getPresenter().submitTopicWithCourse(this@CreateTopicActivity, gameId, title =  titleString
                    , intro = descString,img = mImageUrl, courseId = courseId)
        } else {
            //非编辑板块更新
            getPresenter().submitTopic(this@CreateTopicActivity, gameId, titleString, descString, mImageUrl)
        }
    }

    /**
     * 创建或编辑游戏云单成功回调
     */
    override fun onCreateTopicSuccess() {
        // The posted event carries TYPE_EDIT or TYPE_ADD, so subscribers can tell an edit from a
        // new topic.
        if(topicBean != null) {
            showToast("编辑成功")
            EventProxy.postMyTopic(MyTopicEvent(MyTopicEvent.TYPE_EDIT))
        } else {
            showToast("创建成功")
            EventProxy.postMyTopic(MyTopicEvent(MyTopicEvent.TYPE_ADD))
        }

        finish()
    }

    /**
     * 获取添加云单子选择的游戏列表
     * @param list 获取的游戏列表
     */
    override fun showAssistList(list: ArrayList<AssistInfo>) {
        // An empty list shows no picker and leaves the current game unchanged.
        if(list.size == 0) return
        // The dialog gets the current gameId, and the chosen index selects both the id and the
        // name from the same list.
        DialogUtils.showAssistPickerDialog(this, object : DialogUtils.OnSelectClickListener {
            override fun onItemSelected(which: Int) {
                gameId = list[which].game_id
                tv_game_name.text = list[which].game_name
                //更新保存按钮状态
                updateSaveButton()
            }
        }, list, gameId)
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Only RESULT_OK results are handled. Each of the three request codes goes to its own
     * presenter handler (gallery, camera, crop), and other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    4222 -> {
                        this.getPresenter().submitGalleryData(data)
                    }
                    3111 -> {
                        this.getPresenter().handleCameraResult(data)
                    }
                    69 -> {
                        this.getPresenter().cropComplete(data)
                    }
                }
            }
        }
    }

    /**
     * The fully qualified call reaches the top-level function; an unqualified showToast(msg) here
     * would resolve to this member and call itself endlessly.
     */
    override fun showToast(msg: String) = com.torvelia.base.showToast(msg)
}
