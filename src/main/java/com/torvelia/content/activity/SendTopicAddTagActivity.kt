/*
 * Lets the user attach up to two hashtag-style tags to a topic for one game and hands the choice
 * back to the caller. initContent takes the game id and name from the launching intent, falling
 * back to values saved in SPUtils. It asks the presenter for recommended tags and restores any
 * tags passed in. Tags come either from typed input confirmed on the keyboard or from tapping a
 * recommended tag. Both paths append to selectedTags and call addTagView, so the list and the
 * flex_my_tag views stay paired. The menu action returns the id, name and tag list through
 * setResult, and a GameChangeEvent switches the game and reloads the recommendations.
 */
package com.torvelia.content.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.torvelia.base.getContextColor
import com.torvelia.base.showToast
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.GameChangeEvent
import com.torvelia.content.R
import com.torvelia.content.presenter.SendTopicAddTagViewPresenter
import com.torvelia.content.view.ISendTopicAddTagView
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.content.search.TagBean
import com.torvelia.library.widget.text.AutoCleanEditText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/content/add/tag/activity")
@Presenter(value = SendTopicAddTagViewPresenter::class)
class SendTopicAddTagActivity : JExtendableActivity<ISendTopicAddTagView, SendTopicAddTagViewPresenter>(), ISendTopicAddTagView {

    private var gameName = ""
    private var gameId = ""
    /**
     * This is the list handed back to the caller. Each entry has exactly one view in flex_my_tag,
     * which is created by addTagView and removed by that view's delete icon.
     */
    private var selectedTags = arrayListOf<String>()

    fun getSelectedTags(): ArrayList<String>{
        return this.selectedTags
    }

    /**
     * Builds a 70x42 dp text view for the title bar's left slot. Tapping it finishes without
     * calling setResult, so the caller receives RESULT_CANCELED and no tag data.
     */
    fun createCancelView(): TextView{
        var view = TextView(this)
        val layoutParams = ViewGroup.LayoutParams(ConvertUtils.dp2px(70F), ConvertUtils.dp2px(42F))
        view.layoutParams = layoutParams
        view.text = "取消"
        view.gravity = Gravity.CENTER_VERTICAL
        view.textSize = 15F
        view.setTextColor(ContextCompat.getColor(this, R.color.cancel_text))
        view.setOnClickListener {
            finish()
        }
        return view
    }

    override fun initContent() {
        // The confirm text starts in the disabled colour, and updateConfirmState later switches it
        // based on gameId.
        with(getTitleBar()){
            this.setLeftView(createCancelView())
            this.setMenuText("确定")
            this.setMenuTextColor(getContextColor(this@SendTopicAddTagActivity, R.color.confirm_disabled))
        }
        gameId = intent.getStringExtra("game_id") ?: ""
        gameName = intent.getStringExtra("game_name") ?: ""
        // Intent extras win. Saved preferences are read only for whichever of id or name is still
        // empty.
        if (TextUtils.isEmpty(gameId)){
            gameId = SPUtils.getInstance().getString("game_id")
        }
        if (TextUtils.isEmpty(gameName)){
            val gameInfo = SPUtils.getInstance().getString("game_info")
            if (!TextUtils.isEmpty(gameInfo)){
                // The stored game_info JSON is parsed with Gson only to recover the game name.
                val game = Gson().fromJson(gameInfo, GameInfo::class.java)
                if (game != null){
                    gameName = game.game_name
                }
            }
        }
        // With no game id, no recommendations are requested and the confirm text keeps its
        // disabled colour.
        if (!TextUtils.isEmpty(gameId)) {
            getPresenter().loadTags(gameId, this@SendTopicAddTagActivity)
            updateConfirmState()
        }
        // Only entries starting with '#' are restored. For example, ["#a#", "b"] leaves just
        // "#a#". Clearing first keeps the list and its views from doubling up.
        val tagList = intent.getStringArrayListExtra("tag_list")
        if (tagList != null && tagList.size > 0){
            selectedTags.clear()
            findViewById<FlexboxLayout>(R.id.flex_my_tag).removeAllViews()
            for (tag in tagList){
                if (tag.startsWith("#")) {
                    selectedTags.add(tag)
                    addTagView(tag)
                }
            }
        }
    }

    override fun onDataReady() {
        super.onDataReady()
        // IME_NULL is also matched because a hardware enter key reports that id instead of
        // IME_ACTION_DONE.
        findViewById<AutoCleanEditText>(R.id.et_input_tag).setOnEditorActionListener { _, actionId, _ ->
            when(actionId){
                EditorInfo.IME_ACTION_DONE, EditorInfo.IME_NULL -> {
                    val editText = findViewById<AutoCleanEditText>(R.id.et_input_tag)
                    var content = editText.text.toString().trim()
                    // Typed input is refused once two tags are selected.
                    if (getSelectedTags() != null && getSelectedTags().size == 2){
                        showToast("最多添加2个标签")
                    }else{
                        // Length is checked on the trimmed text before the '#' wrapping. So
                        // "abcdefghij" (10 chars) passes and is stored as "#abcdefghij#" (12
                        // chars).
                        if (!TextUtils.isEmpty(content) && content.length > 10){
                            showToast("标签最多不超过10个字")
                        }else{
                            if (!TextUtils.isEmpty(content)) {
                                // The first check compares the raw text and the second compares
                                // the wrapped text. Typing "abc" while "#abc#" is stored passes
                                // the first check, becomes "#abc#", and is caught by the second.
                                if (!getSelectedTags().contains(content)) {
                                    if (!content.startsWith("#")) {
                                        content = "#" + content
                                    }
                                    if (!content.endsWith("#")) {
                                        content += "#"
                                    }
                                    if (getSelectedTags().contains(content)) {
                                        showToast("已添加过该标签了")
                                    } else {
                                        getSelectedTags().add(content)
                                        addTagView(content)
                                        findViewById<AutoCleanEditText>(R.id.et_input_tag).setText("")
                                    }
                                }
                            }
                        }
                    }
                    // Returning true marks DONE or enter as consumed. Any other action id falls
                    // through to false and gets default handling.
                    return@setOnEditorActionListener true
                }
            }
            false
        }
    }

    override fun onViewClick(v: View) {
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Confirming needs a game id, but an empty tag list is allowed and returned as is.
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        if (TextUtils.isEmpty(gameId)){
            showToast("请选择社区标签")
        }else {
            if (selectedTags == null) {
                selectedTags = arrayListOf()
            }
            if (!TextUtils.isEmpty(gameId)) {
                val intent = Intent()
                intent.putExtra("game_id", gameId);
                intent.putExtra("game_name", gameName);
                intent.putStringArrayListExtra("tag_list", selectedTags)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun getWhiteColor(): Int {
        return -1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_send_topic_add_tag
    }

    /**
     * The tag view is inflated with no parent and then added to flex_my_tag. Every add and delete
     * calls updateConfirmState.
     */
    private fun addTagView(tag: String){
        //添加已选标签
        val tagView = LayoutInflater.from(this).inflate(R.layout.item_my_tag, null)
        var tvTag = tagView.findViewById<TextView>(R.id.tv_my_tag)
        var ivDelete = tagView.findViewById<ImageView>(R.id.iv_delete)
        // A tag whose measured width reaches the screen width minus 20 dp is left-aligned with
        // 10/6 dp padding. Shorter tags are centred.
        if (tvTag.paint.measureText(tag) >= ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20F)){
            tvTag.gravity = Gravity.CENTER_VERTICAL
            tvTag.setPadding(
                    ConvertUtils.dp2px(10F),
                    ConvertUtils.dp2px(6F),
                    ConvertUtils.dp2px(10F),
                    ConvertUtils.dp2px(6F)
            )
        }else{
            tvTag.gravity = Gravity.CENTER
        }
        tvTag.text = tag
        ivDelete.setOnClickListener {
            // Removal is by value, which matches the single entry because both add paths refuse
            // duplicates.
            selectedTags.remove(tag)
            findViewById<FlexboxLayout>(R.id.flex_my_tag).removeView(tagView)
            updateConfirmState()
        }
        findViewById<FlexboxLayout>(R.id.flex_my_tag).addView(tagView)
        updateConfirmState()
    }

    /**
     * The colour depends only on whether a game id is set, not on how many tags are selected.
     */
    fun updateConfirmState(){
        if (!TextUtils.isEmpty(gameId)){
            getTitleBar().setMenuTextColor(getContextColor(this, R.color.confirm_enabled))
        }else{
            getTitleBar().setMenuTextColor(getContextColor(this, R.color.confirm_disabled))
        }
    }

    /**
     * The presenter calls this with the recommended tags. An empty list hides the header and the
     * flex area, and any other list rebuilds the flex area from scratch.
     */
    override fun showTagList(hotList: List<TagBean>) {
        if (hotList.size > 0){
            findViewById<TextView>(R.id.tv_recom_topic).visibility = View.VISIBLE
            findViewById<FlexboxLayout>(R.id.flex_hot_tag).visibility = View.VISIBLE
            var flexboxLayout = findViewById<FlexboxLayout>(R.id.flex_hot_tag)
            flexboxLayout.removeAllViews()
            for (recomTag in hotList){
                //添加推荐话题标签
                val tagView = LayoutInflater.from(this).inflate(R.layout.item_hot_tag, LinearLayout(this), false)
                var tvTag = tagView.findViewById<TextView>(R.id.tv_hot_tag)
                tvTag.textSize = 12F
                var layoutParams = tvTag.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = ConvertUtils.dp2px(20F)
                layoutParams.topMargin = ConvertUtils.dp2px(12F)
                tvTag.minHeight = ConvertUtils.dp2px(23F)
                // The width threshold here is the screen width minus 30 dp. Long titles also get a
                // 10 dp right margin, and short ones get none.
                if (tvTag.paint.measureText(recomTag.title) >= ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30F)){
                    tvTag.gravity = Gravity.CENTER_VERTICAL
                    tvTag.setPadding(
                            ConvertUtils.dp2px(10F),
                            ConvertUtils.dp2px(6F),
                            ConvertUtils.dp2px(10F),
                            ConvertUtils.dp2px(6F)
                    )
                    layoutParams.rightMargin = ConvertUtils.dp2px(10F)
                }else{
                    tvTag.gravity = Gravity.CENTER
                    layoutParams.rightMargin = 0
                }
                tvTag.layoutParams = layoutParams
                tvTag.text = recomTag.title
                tvTag.setOnClickListener {
                    // The same two-tag limit as typed input applies. A recommended title is stored
                    // exactly as given, with no '#' wrapping.
                    if (getSelectedTags() != null && getSelectedTags().size >= 2){
                        showToast("最多添加2个标签")
                    }else{
                        if (!TextUtils.isEmpty(recomTag.title) && recomTag.title.length > 12){
                            showToast("标签最多不超过10个字")
                        }else {
                            // The duplicate check compares the exact title against the stored
                            // entries, so a title is never added twice.
                            if (getSelectedTags() != null && getSelectedTags().size > 0 && !TextUtils.isEmpty(recomTag.title) && getSelectedTags().contains(recomTag.title)) {
                                showToast("已添加过该标签了")
                            } else {
                                getSelectedTags().add(recomTag.title)
                                addTagView(recomTag.title)
                            }
                        }
                    }
                }
                findViewById<FlexboxLayout>(R.id.flex_hot_tag).addView(tagView)
            }
        }else{
            findViewById<TextView>(R.id.tv_recom_topic).visibility = View.GONE
            findViewById<FlexboxLayout>(R.id.flex_hot_tag).visibility = View.GONE
        }
    }

    /**
     * Runs on the main thread because it touches views. It swaps the game, refreshes the confirm
     * colour and reloads recommendations, and tags already selected are kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameChannelChange(d: GameChangeEvent) {
        gameId = d.game_id
        gameName = d.game_name
        updateConfirmState()
        getPresenter().loadTags(gameId, this@SendTopicAddTagActivity)
    }

}
