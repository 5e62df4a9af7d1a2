/*
 * Shows the game channel screen: a grouped main list with an index side bar and pinned section
 * headers, plus a search grid, and keeps them in step as the user scrolls, searches, edits or
 * follows games. setupModel starts the presenter's load, and the results come back through
 * showChannelData. That method stores the full and followed game lists and fills the shared main
 * adapter, which the side bar, scroll listener and follow handler then all read. Typing in the
 * search box swaps the main list for a grid filtered from allGames, and clearing the box restores
 * the pinned header that was showing before. Follow events from the event bus update both the
 * adapter and the side bar letters, and leaving edit mode after a reorder asks the presenter to
 * reload with the new channel ids.
 */
package com.torvelia.content.activity

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.FollowGameEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.navigateTo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.content.R
import com.torvelia.content.adapter.GameChannelAdapter
import com.torvelia.content.adapter.GameChannelItemAdapter
import com.torvelia.content.presenter.GameChannelPresenter
import com.torvelia.content.view.IGameChannelView
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.GameChannelEntity
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.library.widget.text.WaveSideBar

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_game_channel.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

@Presenter(GameChannelPresenter::class)
@Route(path = "/content/game/channel/activity")
class GameChannelActivity : JExtendableActivity<IGameChannelView, GameChannelPresenter>(),
        IGameChannelView {

    /**
     * fromType is injected as a String, so these values are compared through toString(). Only
     * TYPE_FIRST and TYPE_SECOND change the screen title.
     */
    companion object {
        //from_type 参数的取值
        val TYPE_DEFAULT = 0
        var TYPE_FIRST = 1
        var TYPE_SECOND = 2
    }

    /**
     * True from a tap on the search box until cancel is tapped. When the search text is cleared,
     * this decides whether the shadow overlay stays.
     */
    var isSearching: Boolean = false
        private set
    /**
     * Game carried by the latest follow event. handleFollowEvent reads its first_letter, so it has
     * to be set before that call, as onFollowGameChange does.
     */
    private var currentGame: GameInfo? = null
    private var channelAdapter: GameChannelAdapter? = null
    lateinit var itemAdapter: GameChannelItemAdapter

    /**
     * Source list for filterGames. It stays null until showChannelData runs, so a search before
     * loading leaves the grid unchanged.
     */
    private var allGames: ArrayList<GameInfo>? = null
    private var followGames: ArrayList<GameInfo>? = null
    /**
     * These two flags record which pinned header was showing when a search began, so clearing the
     * search can bring it back. Each is reset to false once it has been restored.
     */
    var isFixedTitleVisible: Boolean = false
    var isFixedLetterVisible: Boolean = false

    @JvmField
    @Autowired(name = "from_type")
    var fromType: String = TYPE_DEFAULT.toString()

    override fun injectRouteParams() {
        super.injectRouteParams()
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        ivBack.setOnClickListener(this)
        ivEdit.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        edtSearch.setOnClickListener(this)
        updateSearchLayout(true)

        // Loading is asynchronous: the main list gets its layout manager and adapter only in
        // showChannelData, so the listeners below may run before any data exists.
        getPresenter().setupModel(this)

        // Scans the adapter rows in order and scrolls the first match to the top. Within each row
        // the category is checked first, with contains, and then the letter, with equality. For
        // example, index "我" matches a row whose category is "我的频道", and "B" matches a row whose
        // letter is "B".
        side_bar.setOnSelectIndexItemListener(object :
                WaveSideBar.OnSelectIndexItemListener {
            override fun onSelectIndexItem(index: String) {
                val dataSize = getChannelAdapter().dataSize

                // With no data, dataSize - 1 is -1, so the range 0..-1 is empty and nothing
                // scrolls.
                for (i in 0..dataSize - 1) {
                    val entity = getChannelAdapter().data[i]
                    //首先判断出该类是否存在，是则跳转到该位置
                    val itemType = entity.game_category

                    if (!TextUtils.isEmpty(itemType) && itemType.contains(index)) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        layoutManager.scrollToPositionWithOffset(i, 0)
                        return
                    }

                    //如果游戏类别不存在，则判断首字母
                    val itemLetter = entity.letter
                    if (!TextUtils.isEmpty(itemLetter) && itemLetter == index) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        layoutManager.scrollToPositionWithOffset(i, 0)
                        return
                    }
                }
            }
        })

        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Non-empty trimmed text switches to the search grid; empty text restores the main
            // list. Text made only of spaces counts as empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchStr = edtSearch.text.toString().trim()

                if (!TextUtils.isEmpty(searchStr)) {
                    // Header state is recorded only while the main list is visible. On later
                    // keystrokes the list and headers are already GONE, so neither branch runs and
                    // the flags keep the values from the first keystroke.
                    if (tv_fixed_title.visibility == View.VISIBLE) {
                        isFixedTitleVisible = true
                    } else if (recyclerView.visibility == View.VISIBLE) {
                        isFixedTitleVisible = false
                    }
                    if (tv_fixed_letter.visibility == View.VISIBLE) {
                        isFixedLetterVisible = true
                    } else if (recyclerView.visibility == View.VISIBLE) {
                        isFixedLetterVisible = false
                    }
                    recyclerView2.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    tv_fixed_title.visibility = View.GONE
                    tv_tdpx_warn.visibility = View.GONE
                    tv_fixed_letter.visibility = View.GONE
                    side_bar.visibility = View.GONE
                    v_game_shadow.visibility = View.GONE

                    filterGames(searchStr)
                } else {
                    recyclerView2.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    side_bar.visibility = View.VISIBLE
                    // If both flags are set, the letter branch runs second and wins: the letter
                    // shows and the title is hidden.
                    if (isFixedTitleVisible) {
                        tv_fixed_title.visibility = View.VISIBLE
                        tv_fixed_letter.visibility = View.GONE
                        isFixedTitleVisible = false
                    }
                    if (isFixedLetterVisible) {
                        tv_fixed_title.visibility = View.GONE
                        tv_tdpx_warn.visibility = View.GONE
                        tv_fixed_letter.visibility = View.VISIBLE
                        isFixedLetterVisible = false
                    }
                    // Cancel sets isSearching to false before clearing the text, so this branch
                    // hides the shadow. Deleting the text by hand keeps the shadow while search
                    // mode is still on.
                    if (isSearching) {
                        v_game_shadow.visibility = View.VISIBLE
                    } else {
                        v_game_shadow.visibility = View.GONE
                    }
                }

                // The mainstream icon is shown only while the pinned title is visible and reads
                // "趋于主流".
                if (tv_fixed_title.visibility == View.GONE) {
                    clearTitleIcon()
                } else {
                    if ("趋于主流" == tv_fixed_title.text.toString().trim()) {
                        showTitleIcon()
                    } else {
                        clearTitleIcon()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Search results appear in a three-column grid in the second list, which is separate from
        // the grouped main list.
        recyclerView2.layoutManager = GridLayoutManager(this, 3)
        itemAdapter = GameChannelItemAdapter()
        recyclerView2.adapter = itemAdapter

        if (fromType == TYPE_FIRST.toString() || fromType == TYPE_SECOND.toString()) {
            tv_title.text = "选择社区"
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once the list is back at the top and idle, the pinned letter is hidden.
                if (recyclerView != null && !recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tv_fixed_letter.visibility = View.GONE
                }
            }

            // Pins a header for the first visible row. A category row shows its category title and
            // marks it in the side bar, and the edit warning appears only for "我的频道" in edit mode.
            // If that row also has a letter, the letter header replaces the title. A row with only
            // a letter shows just the letter header.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView?.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    if (getChannelAdapter().data != null && firstVisiblePosition >= 0 && getChannelAdapter().data.size > firstVisiblePosition) {
                        val currentLetter = getChannelAdapter().data[firstVisiblePosition]
                        val itemType = getChannelAdapter().getCategoryAt(firstVisiblePosition)
                        if (!TextUtils.isEmpty(itemType)) {
                            side_bar.selectLetter(itemType!!)
                            tv_fixed_title.text = itemType
                            tv_fixed_title.visibility = View.VISIBLE
                            if ("趋于主流" == itemType) {
                                showTitleIcon()
                            } else {
                                clearTitleIcon()
                            }
                            if ("我的频道" == itemType && getChannelAdapter().isEditMode()) {
                                tv_tdpx_warn.visibility = View.VISIBLE
                            } else {
                                tv_tdpx_warn.visibility = View.GONE
                            }
                            tv_fixed_letter.visibility = View.GONE
                            val itemLetter = currentLetter.letter
                            if (!TextUtils.isEmpty(itemLetter)) {
                                side_bar.selectLetter(itemLetter)
                                tv_fixed_letter.text = itemLetter
                                tv_fixed_letter.visibility = View.VISIBLE
                                tv_tdpx_warn.visibility = View.GONE
                                tv_fixed_title.visibility = View.GONE
                            }
                        } else if (!TextUtils.isEmpty(currentLetter.letter)) {
                            val itemLetter = currentLetter.letter
                            side_bar.selectLetter(itemLetter)
                            tv_fixed_letter.text = itemLetter
                            tv_fixed_letter.visibility = View.VISIBLE
                            tv_tdpx_warn.visibility = View.GONE
                            tv_fixed_title.visibility = View.GONE
                        }
                    }
                }
            }
        })

        // The hint toast appears while the "first_select_game" preference is false, which includes
        // when it was never saved.
        val firstSelectGame: Boolean = SPUtils.getInstance().getBoolean("first_select_game")
        if (!firstSelectGame) {
            toast("请选择一款你感兴趣的游戏")
        }
    }

    /**
     * Keeps the games whose game_name contains searchStr as a case-sensitive substring, so "ab"
     * matches "Fabric" but not "AB". If allGames is null or empty the grid is not touched, so the
     * previous results stay on screen.
     */
    fun filterGames(searchStr: String) {
        allGames?.let {
            val searchGames = ArrayList<GameInfo>()
            if (it.size > 0) {
                it.forEach continued@{
                    if (!it.game_name.contains(searchStr)) {
                        return@continued
                    }
                    searchGames.add(it)
                }
                itemAdapter.setNewData(searchGames)
            }
        }
    }

    override fun onViewClick(v: View) {
        if (v == ivBack) {
            finish()
        } else if (v == ivEdit) {
            // Editing needs a logged-in user; otherwise a two-action dialog is shown whose action
            // opens the login route.
            if (UserInfoMgr.checkLogin()) {
                // After the toggle, isEditMode is read to choose the icon and the warning, so this
                // call is expected to flip the mode.
                getChannelAdapter().toggleMainstreamGroup(followGames)
                if (getChannelAdapter().isEditMode()) {
                    ivEdit.setImageResource(R.drawable.ic_channel_edit_done)
                    val currentTitle = tv_fixed_title.text.toString()
                    if ("我的频道" == currentTitle.trim()) {
                        tv_tdpx_warn.visibility = View.VISIBLE
                    }
                } else {
                    tv_tdpx_warn.visibility = View.GONE
                    ivEdit.setImageResource(R.drawable.ic_channel_edit)
                    // A reload is requested only when the edit mode is left and the order changed.
                    // An empty id string is sent with the extra "1" argument. onLoadSuccess clears
                    // the changed flag.
                    if (getChannelAdapter().isOrderChanged()) {
                        val myChannelIds = getChannelAdapter().getMyChannelIds()
                        if (!TextUtils.isEmpty(myChannelIds)) {
                            getPresenter().loadGames(this, myChannelIds)
                        } else {
                            getPresenter().loadGames(this, myChannelIds, "1")
                        }
                    }
                }
                tv_fixed_letter.visibility = View.GONE
            } else {
                DialogUtils.showTwoActionDialog(this, View.OnClickListener {
                    navigateTo("/ucenter/activity/login")
                })
            }
        } else if (v == tvCancel) {
            // isSearching is cleared before setText("") because that call fires the text watcher,
            // which reads it to hide the shadow.
            isSearching = false
            tvCancel.visibility = View.GONE
            v_game_shadow.visibility = View.GONE
            ivEdit.visibility = View.VISIBLE
            edtSearch.setText("")
            setToolbarVisibility(View.VISIBLE)
            updateSearchLayout(true)
        } else if (v == edtSearch) {
            // Enters search mode without changing the text; the grid appears only once something
            // is typed.
            isSearching = true
            tvCancel.visibility = View.VISIBLE
            v_game_shadow.visibility = View.VISIBLE
            ivEdit.visibility = View.GONE
            setToolbarVisibility(View.GONE)
            updateSearchLayout(false)
        }
    }

    private fun setToolbarVisibility(visibility: Int) {
        gameChannelToolbar.visibility = visibility
    }

    /**
     * The search box ends at the edit icon outside search and at the cancel button during search.
     * Setting layoutParams again applies the new constraint.
     */
    private fun updateSearchLayout(toEdit: Boolean) {
        var layoutParams = edtSearch.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.endToStart = if (toEdit) R.id.ivEdit else R.id.tvCancel
        edtSearch.layoutParams = layoutParams
    }

    /**
     * The adapter is created on first use, even before any data exists. showChannelData then
     * installs this same instance, so listeners that called this early read the same object.
     */
    fun getChannelAdapter(): GameChannelAdapter {
        if (channelAdapter == null) {
            channelAdapter = GameChannelAdapter()
        }
        return channelAdapter!!
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_channel
    }

    /**
     * Layout manager and adapter are set on every load, then the grouped rows replace the old
     * data. realLetters defines the side bar index.
     */
    override fun showChannelData(allGames: ArrayList<GameInfo>?, myFollowGames: ArrayList<GameInfo>?, gameList: ArrayList<GameChannelEntity>, realLetters: ArrayList<String>) {
        this.allGames = allGames
        this.followGames = myFollowGames
        side_bar.setLetters(realLetters)
        side_bar.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = getChannelAdapter()
        getChannelAdapter().setNewData(gameList)
    }

    /**
     * Marks the order changed, so the next exit from edit mode reloads. On follow, the "我" index
     * and the "我的频道" header are added if missing, and the game's letter is removed when its group
     * is empty. That check runs before the adapter update. On cancel, the checks run after
     * onFollowEvent: "我" is removed once My Channel is empty, and the game's letter is re-added.
     */
    fun handleFollowEvent(isFollow: String) {
        getChannelAdapter().setOrderChanged(true)
        //新增MyChannel字母
        if (isFollow == FollowGameEvent.getTypeFollow().toString()) {
            if (!side_bar.hasLetter("我")) {
                side_bar.addLetter("我")
                tv_fixed_title.text = "我的频道"
                tv_fixed_title.visibility = View.VISIBLE
                tv_tdpx_warn.visibility = View.VISIBLE
                tv_fixed_letter.visibility = View.GONE
                clearTitleIcon()
            }
            if (side_bar.hasLetter(currentGame?.first_letter) &&
                    getChannelAdapter().hasEmptyLetterGroup(currentGame?.first_letter)) {
                side_bar.removeLetter(currentGame?.first_letter)
            }
        }
        getChannelAdapter().onFollowEvent(currentGame, isFollow)
        //删除MyChannel字母
        if (isFollow == FollowGameEvent.TYPE_CANCEL.toString()) {
            if (side_bar.hasLetter("我") && getChannelAdapter().isMyChannelEmpty()) {
                side_bar.removeLetter("我")
                tv_fixed_title.visibility = View.GONE
                tv_tdpx_warn.visibility = View.GONE
                clearTitleIcon()
            }
        }
        if (isFollow == FollowGameEvent.TYPE_CANCEL.toString()) {
            if (!side_bar.hasLetter(currentGame?.first_letter)) {
                side_bar.addLetter(currentGame?.first_letter)
            }
        }
    }

    private fun clearTitleIcon() {
        tv_fixed_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

    private fun showTitleIcon() {
        tv_fixed_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_mainstream, 0, 0, 0)
    }

    /**
     * Runs on the main thread because it changes views. currentGame must be set first, since
     * handleFollowEvent reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowGameChange(event: FollowGameEvent) {
        currentGame = event.gameInfo
        handleFollowEvent(event.type.toString())
    }

    /**
     * Event types 1 and 16 restart loading through setupModel; all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        when (d.eventType) {
            1, 16 -> {
                getPresenter().setupModel(this)
            }
        }
    }

    /**
     * Clearing the flag means a later exit from edit mode without changes sends no request.
     */
    override fun onLoadSuccess() {
        getChannelAdapter().setOrderChanged(false)
    }

    /**
     * The changed flag stays true after a failure, so the next exit from edit mode asks for the
     * reload again.
     */
    override fun onLoadFailed() {
    }
}
