/*
 * Shows a user's profile page: header with avatar, background, counts and follow state, a list of
 * that user's posts below, and a sticky copy of the post-sort bar. The presenter is given the
 * target user id when route parameters are injected. It loads data and calls back into the view
 * methods (showProfileDetail, showHomeData, showUserInfo, showGameInfo, showResult and others),
 * which fill the views. A nested-scroll monitor maps scroll distance onto avatar scale, toolbar
 * opacity, icon tint and when the sticky bars appear. Event-bus subscriptions reload or patch the
 * page when user data or posts change elsewhere.
 */
package com.torvelia.jihe.ucenter.activity

import android.Manifest
import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.torvelia.base.activity.JEventBackActivity
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.DeletePostsEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.getContextDrawable
import com.torvelia.base.loadImage
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.widget.RecyclerNestedParentView
import com.torvelia.base.widget.UserTitleFlagView
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.content.widget.ThrowEventConstraintLayout
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.ucenter.UserCenterHomeData
import com.torvelia.data.model.bean.ucenter.UserInfo
import com.torvelia.data.model.bean.ucenter.UserProfileDetailInfo
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity
import com.torvelia.jihe.ucenter.adapter.UserCenterHomeAdapter
import com.torvelia.jihe.ucenter.presenter.UserProfileDetailPresenter
import com.torvelia.jihe.ucenter.view.IUserProfileDetailView
import com.torvelia.library.util.DateUtil
import com.torvelia.library.util.StatusBarUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.text.AutoLineSpacingTextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.galmetec.resources.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * <pre>
 *     desc  : 用户中心-个人详情
 * </pre>
 */

@SuppressLint("SetTextI18n")
@Presenter(UserProfileDetailPresenter::class)
@Route(path = "/ucenter/activity/profile_detail")
class UserProfileDetailActivity : JExtendableActivity<IUserProfileDetailView, UserProfileDetailPresenter>(), IUserProfileDetailView {

    /**
     * Follow status as an integer, taken from the loaded UserInfo (0 when absent); only forwarded
     * to the chat screen.
     */
    private var userRelationType: Int = 0

    /**
     * Title data of the logged-in user, stored only when viewing one's own profile and passed to
     * the edit-profile route.
     */
    private var userTitleBean: UserTitleListEntity? = null

    /**
     * Filled by ARouter.inject in injectRouteParams; getTargetUid falls back to the logged-in uid
     * only when this is null.
     */
    @Autowired(name = "user_id")
    @JvmField
    var uid: String? = ""
    /**
     * Readable from outside but only set by bindUserInfo; forwarded to the chat screen as
     * "nickname".
     */
    var nickName: String? = ""
        private set

    /**
     * One evaluator reused on every scroll callback to blend icon colors from white to the main
     * text color.
     */
    private val argbEvaluator = ArgbEvaluator()
    /**
     * Smallest avatar scale at full collapse, the ratio of 54dp to 80dp (about 0.675 before pixel
     * rounding).
     */
    private val minAvatarScale = ConvertUtils.dp2px(54f) / ConvertUtils.dp2px(80f).toFloat()

    /**
     * Wires click handlers for both the inline and sticky sort bars, then installs the scroll and
     * overscroll monitors that drive the collapsing header.
     */
    override fun onDataReady() {
        findViewById<ImageView>(R.id.tv_open_chat).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scale).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_game_sort).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_game_sort).setOnClickListener(this)

        // The sticky copy of the sort bar has its own children with the same ids, so they must be
        // found inside it to get listeners too.
        val gameSortGone = findViewById<View>(R.id.ly_game_sort_gone)
        gameSortGone.findViewById<TextView>(R.id.tv_game_sort).setOnClickListener(this)
        gameSortGone.findViewById<ImageView>(R.id.iv_game_sort).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_follow_count).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_fans_count).setOnClickListener(this)

        findViewById<Button>(R.id.btn_multi_function).setOnClickListener(this)
        findViewById<Button>(R.id.btn_follow).setOnClickListener(this)

        // On Android, setting a click listener, even null, makes the view clickable, so taps on
        // the sticky bar are consumed instead of reaching the list beneath.
        val tvGroup = findViewById<View>(R.id.ly_game_sort_gone)
        tvGroup.setOnClickListener(null)
        findViewById<RecyclerNestedParentView>(R.id.nested_parent_view).setNestedScrollMonitor(object : RecyclerNestedParentView.NestedScrollMonitor {
            override fun onNestedScrolled(scrollY: Int) {
                // Skipped until the header has been measured, since every ratio below is based on
                // its height.
                if (findViewById<FrameLayout>(R.id.fixed_nested_scale).height != 0) {

                    val padding_14 = ConvertUtils.dp2px(14f)
                    //top: 80dp  bottom:  54dp
                    //                scrollY  ---------- min( scrollY, totalTopHeight)
                    //                totalTopHeight ---------- sourceScale
                    val totalTopHeight = (findViewById<FrameLayout>(R.id.fixed_nested_scale).height - (getTitleBar().getToolBarHeight() + padding_14)).toInt()
                    // Linear from 1 down to minAvatarScale and clamped once scrollY passes
                    // totalTopHeight; e.g. totalTopHeight 400 and scrollY 200 give 1 - 0.5 * 0.325
                    // = 0.8375.
                    val sourceScale = 1 - Math.min(scrollY, totalTopHeight) * 1f / totalTopHeight * (1 - minAvatarScale)
                    findViewById<ShapedImageView>(R.id.iv_user_avatar).run {
                        // Pivot at the bottom edge so the avatar shrinks toward its base rather
                        // than its center.
                        pivotY = height.toFloat()
                        scaleX = sourceScale
                        scaleY = sourceScale
                    }

                    findViewById<Button>(R.id.btn_multi_function).let {
                        // Position of the action button's bottom plus padding relative to the
                        // header's bottom; the ramp below is measured over this distance.
                        var posY = (it.bottom + padding_14 - findViewById<FrameLayout>(R.id.fixed_nested_scale).height)

                        val controlTopBottomHeight = (findViewById<FrameLayout>(R.id.fixed_nested_scale).height - (getTitleBar().getToolBarHeight() + padding_14)).toInt()
                        val controlMaxScrollY = Math.max(controlTopBottomHeight, scrollY)
                        // For positive posY, translationY stays 0 until scrollY exceeds
                        // controlTopBottomHeight, then grows to posY; e.g. C=400, posY=40,
                        // scrollY=420 gives 40 - max(0, 40+400-420) = 20, so fraction 0.5.
                        val translationY = posY - Math.max(0, posY + controlTopBottomHeight - controlMaxScrollY)
                        val fraction = translationY * 1f / posY

                        applyScrollProgress(fraction)
                        // Title text snaps fully visible only when fraction reaches 1; there is no
                        // partial fade.
                        getTitleBar().getTitleView()?.run { alpha = if (fraction >= 1) 1.0f else 0.0f }
                        StatusBarUtil.setDarkStatusBarText(this@UserProfileDetailActivity, fraction >= 1)

                        findViewById<View>(R.id.ly_game_sort_gone).let {
                            val tvContent = findViewById<LinearLayout>(R.id.ly_game_sort)
                            val curScrollY = scrollY
                            // Sticky sort bar shows once the inline bar's top has scrolled under
                            // the toolbar.
                            val isShow = if (curScrollY > (tvContent.top - getTitleBar().getToolBarHeight())) View.VISIBLE else View.GONE
                            it.visibility = isShow
                        }

                        // The toolbar follow button appears only 50px past the point where the
                        // ramp completes, and only for another user who is not followed.
                        val isShowToolBarMenu = if (posY + controlTopBottomHeight - controlMaxScrollY < -50 && getPresenter().isUnfollowed() && !isOwnProfile()) 1 else 0
                        findViewById<Button>(R.id.btn_follow).let {
                            it.visibility = if (isShowToolBarMenu == 0) View.GONE else View.VISIBLE
                        }

                    }
                }
            }
        })

        // 放大缩放
        findViewById<RecyclerNestedParentView>(R.id.nested_parent_view).setNestedScaleMonitor(object : RecyclerNestedParentView.NestedScaleMonitor {
            // Overscroll stretch; e.g. sourceHeight 300 stretched by 60 gives scale 1.2 on the
            // background image.
            override fun onNestedScaled(sourceHeight: Int, height: Int) {
                val scale = (height + sourceHeight) * 1f / sourceHeight
                findViewById<ImageView>(R.id.iv_scale).let {
                    it.scaleX = scale
                    it.scaleY = scale
                }
            }
        })

        // Done here too because own-profile detection needs only the route uid, before any data
        // arrives.
        updateChatButtonVisibility()
    }

    /**
     * Chat entry is hidden on one's own profile.
     */
    private fun updateChatButtonVisibility() {
        findViewById<ImageView>(R.id.tv_open_chat).visibility = if (isOwnProfile()) View.GONE else View.VISIBLE
    }

    /**
     * Progress 0 leaves a transparent toolbar with white icons; progress 1 gives an opaque bar
     * with main-text-colored icons; 0.5 gives alpha 127 and a half-blended tint.
     */
    private fun applyScrollProgress(progress: Float) {
        // mutate() keeps the alpha change from touching other drawables loaded from the same
        // resource.
        var toolBarBg = getTitleBar().getToolBarBackground().mutate()
        toolBarBg.alpha = (255 * progress).toInt()
        var iconDrawable = getTitleBar().navigationIcon
        tintDrawable(iconDrawable, argbEvaluator.evaluate(progress, Color.WHITE, getContextColor(this@UserProfileDetailActivity, R.color.color_text_main)) as Int)
        // The menu icon exists only for other users (see bindUserInfo), so it is tinted only then.
        if (!isOwnProfile()) {
            iconDrawable = getTitleBar().getMenuIcon()
            tintDrawable(iconDrawable, argbEvaluator.evaluate(progress, Color.WHITE, getContextColor(this@UserProfileDetailActivity, R.color.color_text_main)) as Int)
        }
    }

    /**
     * Single click dispatcher for every listener registered with this in onDataReady.
     */
    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_open_chat -> {
                // Chat opens only for a logged-in user, carrying the target id, nickname and
                // relation type.
                runIfLoggedIn {
                    ARouter.getInstance()
                        .build("/message/chat/activity")
                        .withString("receive_user_id", uid)
                        .withString("nickname", nickName)
                        .withInt("user_relation_type", userRelationType)
                        .navigation()
                }
            }
            // Tapping the background image starts the change-background flow, which acts only on
            // one's own profile.
            R.id.iv_scale -> {
                requestBackgroundPermission()
            }
            R.id.tv_game_sort, R.id.iv_game_sort -> {
                // Anchors the dropdown to whichever sort bar is on screen, sticky or inline.
                val contentView = if (findViewById<View>(R.id.ly_game_sort_gone).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.ly_game_sort_gone)
                } else {
                    findViewById<LinearLayout>(R.id.ly_game_sort)
                }
                getPresenter().dropDownGameSortList(this, contentView)
            }
            // Both count taps open the same list screen; data_for 2 is used for the follow count
            // and 1 for the fans count.
            R.id.tv_follow_count -> {
                // 关注
                ARouter.getInstance()
                    .build("/ucenter/activity/users_list")
                    .withInt("data_for", 2)
                    .withString("user_id", getTargetUid())
                    .navigation()
            }
            R.id.tv_fans_count -> {
                ARouter.getInstance()
                    .build("/ucenter/activity/users_list")
                    .withInt("data_for", 1)
                    .withString("user_id", getTargetUid())
                    .navigation()
            }
            R.id.btn_multi_function, R.id.btn_follow -> {
                // The button's drawable level doubles as its state, set in showUserInfo: 0 not
                // followed, 1 followed, 2 blocked, 3 own profile. The toolbar follow button reads
                // the same level.
                val state = findViewById<Button>(R.id.btn_multi_function).background.level
                when (state) {
                    0 -> {
                        getPresenter().followPeople(getTargetUid())
                    }
                    1 -> {
                        getPresenter().unFollowPeople(getTargetUid())
                    }
                    // Level 2 (blocked) falls into the empty branch, and the button is also
                    // disabled then.
                    3 -> {
                        ARouter.getInstance().build("/ucenter/activity/profile")
                            .withSerializable("user_title_list_bean", userTitleBean)
                            .navigation()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Does nothing on another user's profile; for one's own it asks for storage permission, then
     * offers camera or gallery.
     */
    private fun requestBackgroundPermission() {
        if (isOwnProfile()) {
            // 换背景
            EventProxy.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : JEventBackActivity.PCallbackAdapter() {
                override fun onGranted() {
                    DialogUtils.showPhotoSourceDialog(this@UserProfileDetailActivity,
                        object : DialogUtils.OnSelectClickListener {
                            override fun onItemSelected(index: Int) {
                                when (index) {
                                    0 -> {
                                        // Index 0 goes to the presenter's camera capture; index 1
                                        // opens the picker configured in openGalleryForAvatar.
                                        getPresenter().selectAvatarFromCamera(this@UserProfileDetailActivity)
                                    }
                                    1 -> {
                                        openGalleryForAvatar()
                                    }
                                    else -> {
                                    }
                                }
                            }
                        })
                }
            })
        }
    }

    /**
     * The only menu item is the "more" icon, shown only for other users; it opens the report/block
     * panel anchored to the toolbar.
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        getPresenter().showReportBlockPanel(getTargetUid(), this, getTitleBar().toolBar)
    }

    /**
     * Route uid if present, else the logged-in user's uid.
     */
    private fun getTargetUid(): String {
        return uid ?: UserInfoMgr.uid
    }

    /**
     * inject must run first so the presenter receives the routed uid rather than the default.
     */
    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        getPresenter().setUserId(getTargetUid())
    }

    /**
     * Sets up the post list and starts the profile load, then puts the toolbar in its fully
     * transparent starting state to match scroll progress 0.
     */
    override fun initContent() {
        findViewById<RecyclerView>(R.id.rcv_user_article).run {
            val adapter = UserCenterHomeAdapter().apply {
                this.setExtraConfig(object : UserCenterHomeAdapter.ExtraConfig() {
                    override val isShowBottomDivider: Boolean = true
                    override val viewMode: Int = 1
                })
                setOnListClickListener(object : UserCenterHomeAdapter.OnListClickListener {
                    // The post id is remembered so hideLoading can flip that item's praise state
                    // once the request finishes; "1" praises and "0" cancels.
                    override fun onPraise(data_id: String) {
                        postsId = data_id
                        getPresenter().replyInvitation(this@UserProfileDetailActivity, data_id, "", "1")
                    }

                    override fun onCancelPraise(data_id: String) {
                        postsId = data_id
                        getPresenter().replyInvitation(this@UserProfileDetailActivity, data_id, "", "0")
                    }

                    // Only records the tapped position.
                    override fun onItemClick(position: Int, postsId: String) {
                        postsItemPosition = position
                    }
                })
            }
            this.adapter = adapter

        }
        findViewById<RecyclerView>(R.id.rcv_user_article).layoutManager = LinearLayoutManager(this)

        getPresenter().loadProfile(this)

        adjustGameSortLayout()

        getTitleBar().getToolBarBackground().mutate().alpha = 0
        getTitleBar().getTitleView()?.run { alpha = 0.0f }
        // Wrapped and mutated so applyScrollProgress can tint this icon without affecting other
        // users of the drawable.
        getTitleBar().navigationIcon = DrawableCompat.wrap(getContextDrawable(this@UserProfileDetailActivity, R.drawable.ic_back_white)!!.mutate())
    }

    /**
     * Null-tolerant because the title bar's icons may not be set yet.
     */
    private fun tintDrawable(drawable: Drawable?, color: Int) {
        if (drawable != null) {
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color))
        }
    }

    /**
     * Pins the sticky sort bar below game_sort_anchor; layoutParams is reassigned so the new
     * constraint triggers a relayout.
     */
    private fun adjustGameSortLayout() {
        val layoutParams = findViewById<View>(R.id.ly_game_sort_gone).layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).topToBottom = R.id.game_sort_anchor
        findViewById<View>(R.id.ly_game_sort_gone).layoutParams = layoutParams
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_profile_detail
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Not an override; always returns false.
     */
    fun isBackEnabled(): Boolean {
        return false
    }

    /**
     * -1 is the ARGB int of opaque white (same as Color.WHITE).
     */
    override fun getWhiteColor(): Int {
        return -1
    }

    /**
     * True when the target is the logged-in user, including when no uid was routed.
     */
    private fun isOwnProfile(): Boolean {
        return UserInfoMgr.uid == getTargetUid()
    }

    /**
     * Presenter callback with the full profile: header fields first, then the post-count/sort bar.
     */
    override fun showProfileDetail(profile: UserProfileDetailInfo) {
        bindUserInfo(profile.user)
        bindGameSort(profile.game_art_summary)
    }

    /**
     * Sizes the list to its content so the nested parent scrolls correctly. It is first set to
     * screen height so enough rows are laid out, then trimmed after layout.
     */
    private fun resizeContentAfterDataLoaded() {
        val recyclerLayoutParams = findViewById<RecyclerView>(R.id.rcv_user_article).layoutParams
        recyclerLayoutParams.height = ScreenUtils.getScreenHeight()
        findViewById<RecyclerView>(R.id.rcv_user_article).layoutParams = recyclerLayoutParams
        // Runs after the next layout pass so child heights are real.
        findViewById<RecyclerView>(R.id.rcv_user_article).post {
            var rectViewHeight = 0
            var containerHeight = getContentView2().height.toInt()
            var top_head_height = findViewById<ThrowEventConstraintLayout>(R.id.ly_nested_head).height.toInt()
            var listView_height = 0

            // Sums visible row heights, capped at the container height.
            for (i in 0 until findViewById<RecyclerView>(R.id.rcv_user_article).childCount) {
                rectViewHeight += findViewById<RecyclerView>(R.id.rcv_user_article).getChildAt(i).height
                if (rectViewHeight >= containerHeight) {
                    rectViewHeight = containerHeight
                    break
                }
            }
            listView_height = rectViewHeight
            recyclerLayoutParams.height = rectViewHeight
            findViewById<RecyclerView>(R.id.rcv_user_article).layoutParams = recyclerLayoutParams

            // footer
            val footerMinHeight = ConvertUtils.dp2px(88f)
            // Footer fills any space left below header plus list, never less than 88dp; e.g.
            // container 1800, header 900, list 600 leave 300, which is used when it exceeds 88dp
            // in pixels.
            var footerHeight = footerMinHeight
            if (top_head_height + listView_height < containerHeight) {
                val tmpHeight = containerHeight - (top_head_height + listView_height)
                if (tmpHeight > footerMinHeight) {
                    footerHeight = tmpHeight
                }
            }
            val footerLayoutParams = findViewById<LinearLayout>(R.id.ly_nested_foot).layoutParams
            footerLayoutParams.height = footerHeight
            findViewById<LinearLayout>(R.id.ly_nested_foot).layoutParams = footerLayoutParams

            // reset scroll pos
            findViewById<RecyclerView>(R.id.rcv_user_article).smoothScrollToPosition(0)
        }
        // Runs immediately, before the posted resize, resetting the parent's collapse state for
        // the new content.
        findViewById<RecyclerNestedParentView>(R.id.nested_parent_view).resetNestedState()
    }

    /**
     * The adapter installed in initContent; the cast fails if called before it.
     */
    private val articleAdapter get() = findViewById<RecyclerView>(R.id.rcv_user_article).adapter as UserCenterHomeAdapter

    /**
     * New posts replace the old ones, then the list and footer are resized.
     */
    override fun showHomeData(d: List<UserCenterHomeData>) {
        articleAdapter.setNewData(d.toMutableList())
        resizeContentAfterDataLoaded()
    }

    /**
     * Binds every header field from the profile's user; a null user leaves the header as it was.
     */
    private fun bindUserInfo(info: UserInfo?) {
        info?.let {
            // A non-numeric follow_status makes toInt throw.
            userRelationType = it.follow_status?.toInt() ?: 0
            nickName = it.nickname

            findViewById<ShapedImageView>(R.id.iv_user_avatar).visibility = View.VISIBLE

            updateSexIcon(it.sex)

            findViewById<TextView>(R.id.tv_user_nickname).text = it.nickname

            val who = if (isOwnProfile()) "我" else "TA"

            // Only an empty intro gets the placeholder ("我" or "TA" plus a fixed phrase); a null
            // intro is shown as is.
            findViewById<AutoLineSpacingTextView>(R.id.tv_desc).text = if (it.intro != null && it.intro!!.length == 0) {
                "$who" + "的个性签名还没来得及写"
            } else {
                it.intro
            }

            findViewById<ShapedImageView>(R.id.iv_user_avatar).loadImage(it.head, placeResId = R.mipmap.ic_default_avatar)
            findViewById<ImageView>(R.id.iv_scale).loadImage(it.bg_img, errorResId = R.drawable.bg_profile_default)

            // The small camera hint shows only on one's own profile when no background image is
            // set.
            findViewById<ImageView>(R.id.iv_tiny_camera).visibility = if (isOwnProfile() && (it.bg_img.isNullOrEmpty())) View.VISIBLE else View.GONE
            showUserInfo(it)

            updateChatButtonVisibility()

            val follow_count = it.follow_count
            findViewById<TextView>(R.id.tv_follow_count).text = buildCountText(follow_count ?: "0", "关注")
            val fans_count = it.fans_count
            findViewById<TextView>(R.id.tv_fans_count).text = buildCountText(fans_count ?: "0", "粉丝")
            val point_praise = it.point_praise
            findViewById<TextView>(R.id.tv_praise_count).text = buildCountText(point_praise ?: "0", "获认可")
            // Join tip and date appear only when create_time is present; it must parse as a Long.
            it.create_time?.let {
                findViewById<TextView>(R.id.tv_join_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_join_year).text = DateUtil.getYear(it.toLong())
                findViewById<TextView>(R.id.tv_join_month).text = DateUtil.formatDateShort(it.toLong())
            }
            getTitleBar().setTitle(it.nickname ?: "")
            // Other users get the "more" menu icon, tinted later by applyScrollProgress; on one's
            // own profile the menu is hidden.
            if (!isOwnProfile()) {
                getTitleBar().setMenuIcon(DrawableCompat.wrap(getContextDrawable(this@UserProfileDetailActivity, R.drawable.ic_more_white)!!.mutate()))
            } else {
                getTitleBar().setMenuVisible(false)
            }

            if (isOwnProfile()) {
                userTitleBean = it.userTitle
            }
            findViewById<UserTitleFlagView>(R.id.user_title_flag).bind(it.userTitle, false)
        }
    }

    /**
     * Maps follow state to the action button's label, text color and drawable level, which
     * onViewClick reads back. A follow_status other than 0, 1 or 2 leaves the previous label and
     * level; only blocked (2) disables the button.
     */
    override fun showUserInfo(u: UserInfo) {
        findViewById<Button>(R.id.btn_multi_function).isEnabled = true
        if (isOwnProfile()) {
            findViewById<Button>(R.id.btn_multi_function).apply {
                this.text = "编辑资料"
                this.setTextColor(getContextColor(this@UserProfileDetailActivity, R.color.color_text_gray))
                val background = this.background
                background.level = 3
            }
        } else if (("0" == u.follow_status)) {
            // 未关注
            findViewById<Button>(R.id.btn_multi_function).apply {
                this.text = "+ 关注"
                this.setTextColor(getContextColor(this@UserProfileDetailActivity, R.color.white))
                val background = this.background
                background.level = 0
            }
        } else if (("1" == u.follow_status)) {
            // 已关注
            findViewById<Button>(R.id.btn_multi_function).apply {
                this.text = "已关注"
                this.setTextColor(getContextColor(this@UserProfileDetailActivity, R.color.color_text_gray))
                val background = this.background
                background.level = 1
            }
        } else if (("2" == u.follow_status)) {
            // 拉黑
            findViewById<Button>(R.id.btn_multi_function).apply {
                this.text = "已拉黑"
                this.setTextColor(getContextColor(this@UserProfileDetailActivity, R.color.color_text_gray))
                this.isEnabled = false
                val background = this.background
                background.level = 2
            }
        }
        findViewById<Button>(R.id.btn_multi_function).visibility = View.VISIBLE
        // Hides the toolbar follow button when already followed; otherwise its visibility is left
        // to the scroll monitor.
        if (!getPresenter().isUnfollowed()) {
            findViewById<Button>(R.id.btn_follow).visibility = View.GONE
        }
    }

    /**
     * With fewer than 3 games, or none, the sort controls are hidden in both bars. The title shows
     * the first entry's cnt, or nothing when it is empty or "0"; e.g. cnt "12" gives "动态  (12)".
     */
    private fun bindGameSort(list: List<GameInfo>?) {
        if (null == list || list.size < 3) {
            val s = list?.firstOrNull()?.cnt ?: ""
            val count = if (s.isNullOrEmpty() || s == "0") {
                ""
            } else {
                " (${s})"
            }
            findViewById<TextView>(R.id.tv_title).text = "动态 ${count}"
            findViewById<TextView>(R.id.tv_game_sort).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_game_sort).visibility = View.GONE

            findViewById<View>(R.id.ly_game_sort_gone).findViewById<TextView>(R.id.tv_title).text = "动态 ${count}"
            findViewById<View>(R.id.ly_game_sort_gone).findViewById<TextView>(R.id.tv_game_sort).visibility = View.GONE
            findViewById<View>(R.id.ly_game_sort_gone).findViewById<ImageView>(R.id.iv_game_sort).visibility = View.GONE
        } else {
            // With three or more games the sort controls show and the title takes the first
            // entry's cnt as is.
            setSortTitle("动态 (${list?.get(0)?.cnt})")
            findViewById<TextView>(R.id.tv_game_sort).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_game_sort).visibility = View.VISIBLE

            findViewById<View>(R.id.ly_game_sort_gone).findViewById<TextView>(R.id.tv_game_sort).visibility = View.VISIBLE
            findViewById<View>(R.id.ly_game_sort_gone).findViewById<ImageView>(R.id.iv_game_sort).visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the inline and sticky bar titles identical.
     */
    private fun setSortTitle(t: String) {
        findViewById<TextView>(R.id.tv_title).text = t
        findViewById<View>(R.id.ly_game_sort_gone).findViewById<TextView>(R.id.tv_title).text = t
    }

    /**
     * Two-line label: the trimmed number, bold at 22sp in the bundled DIN font, over the caption.
     */
    private fun buildCountText(count: String, second_title: String): CharSequence {
        return SpanUtils()
            .append(count.trim())
            .setBold()
            .setForegroundColor(getContextColor(this@UserProfileDetailActivity, R.color.color_text_main))
            .setFontSize(22, true)
            .setTypeface(Typeface.createFromAsset(resources.assets, "fonts/DIN-RegularAlternate.ttf"))
            .append("\n" + second_title)
            .create()
    }

    /**
     * Called from the change-background flow; single image, cropped at 1794:1248 and compressed,
     * with the result arriving in onActivityResult under CHOOSE_REQUEST.
     */
    fun openGalleryForAvatar() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(0)// 最小选择数量
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
            .previewImage(true)// 是否可预览图片
            .previewVideo(false)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(false)
            .imageFormat(".jpg") // 照片格式
            .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 选择图片时的缩略图大小
            .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
            .enableCrop(true)// 是否裁剪
            .compress(true)// 是否压缩
            .withAspectRatio(1794, 1248)// 裁剪比例 默认正方形
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .cropWH(1794, 1248)// 裁剪宽高比，设置如果大于图片本身宽高则无效
            .rotateEnabled(true) // 裁剪是否可旋转图片
            .scaleEnabled(true) // 裁剪是否可放大缩小图片
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Results that are not RESULT_OK are ignored. Codes 69, 3111 and 4222 go to the presenter's
     * crop, camera and gallery handlers respectively.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                69 -> getPresenter().handleCropResult(data)
                3111 -> getPresenter().handleCameraResult(data)
                4222 -> getPresenter().handleGalleryResult(data)
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            data?.let {
                val selectList: List<LocalMedia>? = PictureSelector.obtainMultipleResult(it)
                if (selectList != null && selectList.size > 0) {
                    // Later checks override earlier ones, so the cut path wins over the compressed
                    // path, which wins over the original; e.g. an image both compressed and cut
                    // yields cutPath.
                    var path = selectList[0].path
                    if (selectList[0].isCompressed) {
                        path = selectList[0].compressPath
                    }
                    if (selectList[0].isCut) {
                        path = selectList[0].cutPath
                    }
                    getPresenter().onImageCropped(File(path))
                }
            }
        }
    }

    /**
     * Presenter callback after a game is chosen in the sort dropdown; updates title and label in
     * both bars.
     */
    override fun showGameInfo(gameInfo: GameInfo) {
        setSortTitle("动态 (${gameInfo.cnt})")
        findViewById<TextView>(R.id.tv_game_sort).text = gameInfo.title
        findViewById<View>(R.id.ly_game_sort_gone).findViewById<TextView>(R.id.tv_game_sort).text = gameInfo.title
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        // Types 1 and 16 reload everything. The others refresh one field from the logged-in user's
        // data, on the own profile only.
        when (d.eventType) {
            1, 16 -> {
                refreshUserData()
            }
            // Types 2–5 and 8 read a fresh copy from UserInfoMgr, so they apply only when the page
            // shows that user.
            2 -> if (isOwnProfile()) {
                updateSexIcon(UserInfoMgr.copyUserInfo()?.sex)
            }
            3 -> if (isOwnProfile()) {
                findViewById<TextView>(R.id.tv_user_nickname).text = UserInfoMgr.copyUserInfo()?.nickname
                getTitleBar().setTitle(UserInfoMgr.copyUserInfo()?.nickname ?: "")
            }
            4 -> if (isOwnProfile()) {
                findViewById<ShapedImageView>(R.id.iv_user_avatar).loadImage(UserInfoMgr.copyUserInfo()?.head, placeResId = R.mipmap.ic_default_avatar)
            }
            5 -> if (isOwnProfile()) {
                findViewById<AutoLineSpacingTextView>(R.id.tv_desc).text = UserInfoMgr.copyUserInfo()?.intro
            }
            8 -> {
                if (isOwnProfile()) {
                    findViewById<TextView>(R.id.tv_follow_count).text = buildCountText(
                        UserInfoMgr.copyUserInfo()?.follow_count ?: "0",
                        "关注"
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * "1" shows the male icon and "2" the female icon; null or any other value hides it.
     */
    private fun updateSexIcon(s: String?) {
        if (s != null) {
            findViewById<ImageView>(R.id.iv_sex).visibility = View.VISIBLE
            when (s) {
                "1" -> {
                    findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.ic_sex_male)
                }
                "2" -> {
                    findViewById<ImageView>(R.id.iv_sex).setImageResource(R.drawable.ic_sex_female)
                }
                else -> {
                    findViewById<ImageView>(R.id.iv_sex).visibility = View.GONE
                }
            }
        } else {
            findViewById<ImageView>(R.id.iv_sex).visibility = View.GONE
        }
    }

    /** 用户数据信息有变化 */
    private fun refreshUserData() {
        // Clears the game filter before reloading so the list returns to all posts.
        getPresenter().run {
            setGameId("")
            refreshData()
            loadProfile(this@UserProfileDetailActivity)
        }
    }

    /**
     * Shows the newly picked background, from a local source, and drops the camera hint because a
     * background now exists.
     */
    override fun showResult(local: Any) {
        findViewById<ImageView>(R.id.iv_scale).loadImage(local, placeResId = R.drawable.bg_profile_default)

        findViewById<ImageView>(R.id.iv_tiny_camera).visibility = View.GONE
    }

    /**
     * Hides the loading overlay that showDialog made visible.
     */
    override fun onProfileSaved() {
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
    }

    override fun showDialog() {
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
    }

    override fun showMessage(imageUrl: String) {
        findViewById<ImageView>(R.id.iv_scale).loadImage(imageUrl, errorResId = R.drawable.bg_profile_default)
    }

    /**
     * Id of a post whose praise request is in flight; empty means none. Set by the adapter
     * callbacks in initContent.
     */
    private var postsId = ""
    /**
     * -1 until an item is tapped.
     */
    private var postsItemPosition = -1

    /**
     * The presenter calls this when a request ends; a pending praise is toggled in the list once
     * and then cleared, so a later hideLoading does not toggle it again.
     */
    override fun hideLoading() {
        if (!TextUtils.isEmpty(postsId)) {
            articleAdapter.togglePraise(postsId)
            postsId = ""
        }
    }

    /**
     * Any post deletion elsewhere reloads the whole profile and list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostsItem(event: DeletePostsEvent) {
        refreshUserData()
    }

    companion object

}
