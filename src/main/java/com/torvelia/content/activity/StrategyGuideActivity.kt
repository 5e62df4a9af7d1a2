/*
 * Shows a game strategy article as the header of a comment list: setAdapter builds one
 * StrategyHeadView holding a web view, ad banner, author block and comment sort buttons, and adds
 * it as the adapter's header. The presenter then feeds data back through view callbacks such as
 * showRaider, which binds the article, sizes the header and installs a scroll listener. That
 * listener drives shared state (scrollY, headHeight, titleOffset and headImgEmpty) to fade the
 * in-header author block, switch the title bar between transparent and white, and move the table
 * of contents. setAdapter must run before any method that touches strategyGuideHeadView or the
 * lazy views built from it.
 */
package com.torvelia.content.activity

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.bottomsheet.ViewTransformer
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.JumpCommentEvent
import com.torvelia.base.getContextColor
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.widget.ad.AdBannerStyleView
import com.torvelia.content.R
import com.torvelia.content.adapter.UserCommentAdapter
import com.torvelia.content.presenter.StrategyPresenter
import com.torvelia.content.view.IStrategyGuideView
import com.torvelia.content.widget.AuthorInfoLayout
import com.torvelia.content.widget.StrategyHeadView
import com.torvelia.content.widget.ZoomRecyclerView
import com.torvelia.content.widget.video.NiceVideoPlayer
import com.torvelia.content.widget.video.TxVideoPlayerController
import com.torvelia.content.widget.videodetail.ApprovalPersonView
import com.torvelia.content.widget.web.DetailWebViewRawCore
import com.torvelia.content.widget.web.IWebHost
import com.torvelia.content.widget.web.TableOfContentDetail
import com.torvelia.content.widget.web.bean.TableTile
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.content.video.PointUserBean
import com.torvelia.library.widget.text.AutoLineSpacingTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor

/**
 * 游戏攻略页面
 */
@Route(path = "/content/activity/strategy")
@Presenter(StrategyPresenter::class)
@Adapter(UserCommentAdapter::class)
class StrategyGuideActivity : DetailBaseActivity<IStrategyGuideView, StrategyPresenter>(), IStrategyGuideView {
    private val tag = "javaClass"

    /**
     * Filled from the "artId" extra and stays "0" without it; it also becomes the query's
     * relation_id and is matched against praise updates.
     */
    @Autowired(name = "artId")
    @JvmField
    var artId = "0"

    @Autowired(name = "course_id")
    @JvmField
    var courseId = ""

    @Autowired(name = "artTitle")
    @JvmField
    var artTitle = ""

    /**
     * When true, showRaider hides the bottom bar through showCheckFailedIfNeeded.
     */
    @Autowired(name = "is_my_creation_check_failed")
    @JvmField
    var isCheckFailed = false

    /**
     * Looked up lazily inside the header view, so the first access must come after setAdapter has
     * created strategyGuideHeadView, or the lateinit read throws.
     */
    private val headAuthorInfoLayout: AuthorInfoLayout by lazy {
        strategyGuideHeadView.findViewById<View>(R.id.akh) as AuthorInfoLayout
    }

    /**
     * Starts as whether the article lacks a head image; the scroll listener later flips it to
     * track whether the in-header author block is hidden, and resetTitleBar acts only while it is
     * false.
     */
    private var headImgEmpty = true

    private val detailBaseHead: RelativeLayout by lazy {
        strategyGuideHeadView.findViewById<View>(R.id.ly_detaibase_head) as RelativeLayout
    }

    /**
     * Follow state as the string "0" or "1"; set from the article in showRaider and replaced by
     * toFollowStatus in onShareSuccess.
     */
    private var followStatus = "0"

    private lateinit var strategyGuideHeadView: StrategyHeadView

    /**
     * Target state chosen by toggleFollow; onShareSuccess reads it, so that callback must not run
     * before a toggle or the lateinit read throws.
     */
    private lateinit var toFollowStatus: String

    /**
     * Running vertical offset of the list, built by adding each scroll dy; only
     * scrollToHeaderBottom resets it to 0.
     */
    var scrollY = 0

    /**
     * Pixel height of the head image area, 0 when there is no head image; set after layout in
     * setHeaderUIEffect.
     */
    var headHeight = 0

    /**
     * Scroll offset in pixels past which the in-header author block starts fading; computed in
     * setHeaderUIEffect.
     */
    var titleOffset = 0


    override fun initPlayer() {
        findViewById<NiceVideoPlayer>(R.id.nice_player).visibility = View.GONE
        findViewById<ImageView>(R.id.alf).visibility = View.GONE
        findViewById<View>(R.id.asa).visibility = View.GONE

        // The head area gets a 16:9 height from the screen width, e.g. 1080 px wide gives 1080 * 9
        // / 16 = 607 px after truncation.
        val layoutParams = detailBaseHead.layoutParams
        layoutParams.height = (1.0f * ScreenUtils.getScreenWidth() * 9 / 16).toInt()
        detailBaseHead.layoutParams = layoutParams

        // 作者信息点击
        findViewById<AuthorInfoLayout>(R.id.ajt).setAvatarClickListener(View.OnClickListener {
            // 点击了author
            if (!TextUtils.isEmpty(userId) && "0" != userId) {
                // Opens the profile only for a non-empty id other than "0"; the nickname listeners
                // below use the same rule.
                ARouter.getInstance().build("/ucenter/activity/profile_detail")
                        .withString("user_id", userId)
                        .navigation()
            }
        })
        findViewById<AuthorInfoLayout>(R.id.ajt).setNicknameClickListener(View.OnClickListener {
            // 点击了author
            if (!TextUtils.isEmpty(userId) && "0" != userId) {
                ARouter.getInstance().build("/ucenter/activity/profile_detail")
                        .withString("user_id", userId)
                        .navigation()
            }
        })

        // Dims the background in proportion to how far the sheet is open, up to 0.4: offset 300 of
        // total 600 gives 0.5 * 0.4 = 0.2. transformView does nothing, so the content behind is
        // neither moved nor scaled.
        findViewById<BottomSheetLayout>(R.id.ajw).setDefaultViewTransformer(object : ViewTransformer {
            private val scaleFactor = .4f
            override fun getDimAlpha(offset: Float, total: Float, extra: Float, layout: BottomSheetLayout?, view: View?): Float {
                return offset / total * scaleFactor
            }

            override fun transformView(offset: Float, total: Float, extra: Float, layout: BottomSheetLayout?, view: View?) {
            }
        })

        // 作者信息点击
        headAuthorInfoLayout.setNicknameClickListener(View.OnClickListener {
            // 点击了author
            if (!TextUtils.isEmpty(userId) && "0" != userId) {
                ARouter.getInstance().build("/ucenter/activity/profile_detail")
                        .withString("user_id", userId)
                        .navigation()
            }
        })

    }

    override fun initListeners() {
        // Both buttons route to onViewClick, which acts only on btn_back.
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ako).setOnClickListener(this)

        // Both follow buttons call toggleFollow only once runIfLoggedIn lets the block run.
        headAuthorInfoLayout.setFollowClickListener(View.OnClickListener {
            runIfLoggedIn {
                toggleFollow()
            }
        })

        findViewById<AuthorInfoLayout>(R.id.ajt).setFollowClickListener(View.OnClickListener {
            runIfLoggedIn {
                toggleFollow()
            }
        })
    }

    override fun injectRouteParams() {
        // artId is read after super returns, so relation_id gets whatever the field holds at that
        // point, "0" if nothing set it.
        super.injectRouteParams()
        setStatusBarColor(Color.TRANSPARENT)
        getQueryIndicator().relation_id = artId
    }

    override fun onBackPressed() {
        // The web view's onBackPress result decides: when it returns true, the press is consumed
        // there and the activity stays open.
        if (!strategyGuideHeadView.findViewById<DetailWebViewRawCore>(R.id.web).onBackPress()) {
            super.onBackPressed()
        }
    }

    /**
     * 关注/取消关注
     */
    private fun toggleFollow() {
        // Flips "0" to "1" and any other value to "0"; followStatus itself stays unchanged until
        // onShareSuccess runs.
        toFollowStatus = if (followStatus == "0") "1" else "0"
        presenter.followUser(userId, followStatus, toFollowStatus)
    }

    /**
     * 点击事件
     */
    override fun onViewClick(v: View) {
        // Matched by view identity against the back button; clicks on ako also arrive here but
        // match no branch.
        when (v) {
            findViewById<ImageButton>(R.id.btn_back) -> {// 返回按钮
                finish()
            }
        }
    }


    override fun getVideoController(): TxVideoPlayerController? {
        return null
    }


    override fun onShareSuccess() {
        // Commits the pending follow state and pushes it to both author layouts so they show the
        // same status.
        followStatus = toFollowStatus
        headAuthorInfoLayout.setFollowStatus(toFollowStatus)
        findViewById<AuthorInfoLayout>(R.id.ajt).setFollowStatus(toFollowStatus)
    }


    /**
     * 绑定攻略数据
     */
    override fun showRaider(raider: Raider) {
        super.showRaider(raider)
        showCheckFailedIfNeeded()
        followStatus = raider.follow_status
        headImgEmpty = TextUtils.isEmpty(raider.headImgPath)
        // Order matters: setHeaderUIEffect needs headImgEmpty set first, and setTitleBar reads
        // needRefresh before this method clears it below.
        setHeaderUIEffect(headImgEmpty)
        strategyGuideHeadView.bindData(raider)
        // Falls back to the "game_id" value stored in SPUtils when the article has none; that id
        // goes to the ad banner.
        val gameId = if (raider.game_id != null) raider.game_id!! else SPUtils.getInstance().getString("game_id")
        strategyGuideHeadView.findViewById<View>(R.id.Uy).run {
            val layoutParams = this.layoutParams
            layoutParams.height = ConvertUtils.dp2px(8f)
            this.layoutParams = layoutParams
        }
        strategyGuideHeadView.findViewById<AdBannerStyleView>(R.id.aoD).loadGameAd(2, gameId)

        // Initial comment label; setCommentCount later replaces it with the R.string.avK format.
        strategyGuideHeadView.findViewById<TextView>(R.id.aqt).text = "评论(${raider.comment_count})"
        headAuthorInfoLayout.bindInfo(raider)
        headAuthorInfoLayout.setAvatarClickListener(View.OnClickListener {
            if (!TextUtils.isEmpty(raider.user_id)
                    && "0" != raider.user_id) {
                openProfile(raider.user_id)
            }
        })

        setTitleBar(raider, headImgEmpty)
        // Without a head image these images are set at once, the same pair the scroll listener
        // applies when the bar turns white.
        if (headImgEmpty) {
            findViewById<ImageButton>(R.id.btn_back).setImageResource(R.drawable.MU)
            findViewById<ImageButton>(R.id.ako).setImageResource(R.drawable.aiJ)
        }
        needRefresh = false
        // Zoom is enabled only when there is a head image.
        findViewById<ZoomRecyclerView>(R.id.global_refresh_view).setZoomEnable(if (headImgEmpty) false else true)
        // Posted so the zoom header is assigned after the head view has been laid out.
        strategyGuideHeadView.findViewById<RelativeLayout>(R.id.ly_detaibase_head).post {
            findViewById<ZoomRecyclerView>(R.id.global_refresh_view).setZoomHeader(strategyGuideHeadView.findViewById<RelativeLayout>(R.id.ly_detaibase_head))
        }
    }

    /**
     * 设置顶部信息
     */
    private fun setTitleBar(raider: Raider, isHeadImgEmpty: Boolean) {
        findViewById<AuthorInfoLayout>(R.id.ajt).run {
            this.bindInfo(raider)
            this.setAvatarClickListener(View.OnClickListener {
                if (!TextUtils.isEmpty(raider.user_id)
                        && "0" != raider.user_id) {
                    openProfile(raider.user_id)
                }
            })

            this.setNicknameColor(ContextCompat.getColor(this.context, R.color.aib))
            this.setAuthorTitleColor(ContextCompat.getColor(this.context, R.color.LS))
        }

        // The transparent title bar is applied only with a head image and when needRefresh is
        // false at this moment.
        if (!isHeadImgEmpty && !needRefresh) resetTitleBar()
    }

    /**
     * 设置导航栏和其他ui效果
     */
    private fun setHeaderUIEffect(isHeadImgEmpty: Boolean) {
        // Returns before any state is set or listener added when the layout has no aoC view.
        findViewById<AutoLineSpacingTextView>(R.id.aoC) ?: return
        var offset: Int
        // The offset is 26dp without a head image and 40dp with one, e.g. 78 px or 120 px at
        // density 3.
        if (isHeadImgEmpty) {
            offset = ConvertUtils.dp2px(26f)
        } else {
            offset = ConvertUtils.dp2px(40f)
        }
        // Without a head image titleOffset is aoC height + 0 + 26dp, e.g. 200 + 0 + 78 = 278 px.
        // With one it waits for layout: 200 + 607 + 120 − 198 (66dp) = 729 px.
        if (isHeadImgEmpty) {
            headHeight = 0
            titleOffset = findViewById<AutoLineSpacingTextView>(R.id.aoC).height + headHeight + offset
        } else {
            strategyGuideHeadView.findViewById<RelativeLayout>(R.id.ly_detaibase_head).post {
                headHeight = strategyGuideHeadView.findViewById<RelativeLayout>(R.id.ly_detaibase_head).height
                titleOffset = findViewById<AutoLineSpacingTextView>(R.id.aoC).height + headHeight + offset - ConvertUtils.dp2px(66f)
            }
        }
        // Every step below reads the accumulated scrollY, so it matches the list's position only
        // as long as each scroll passes through here.
        findViewById<ZoomRecyclerView>(R.id.global_refresh_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                scrollY += dy
                val scrollYWillOverScreen = scrollY > Math.abs(titleOffset)

                // Past titleOffset the in-header author block fades over its own height:
                // titleOffset 278, height 100 and scrollY 328 give alpha 0.5; it is clamped at
                // fully transparent.
                if (scrollYWillOverScreen) {
                    val top = (scrollY - Math.abs(titleOffset)).toFloat()
                    var alpha = top / headAuthorInfoLayout.measuredHeight

                    if (alpha > 1) {
                        alpha = 1f
                    }
                    headAuthorInfoLayout.alpha = 1 - alpha
                }

                // With a head image the bar switches 48dp before the head area ends: headHeight
                // 607 and 48dp = 144 px give a threshold of 463. From scrollY 607 on, alpha
                // reaches 1 and the bar turns white (-1); below that it stays transparent.
                if (!isHeadImgEmpty && scrollY >= Math.abs(headHeight) - ConvertUtils.dp2px(48f)) {
                    val top = (scrollY - (Math.abs(headHeight) - ConvertUtils.dp2px(48f))).toFloat()
                    var alpha = top / ConvertUtils.dp2px(48f)

                    if (alpha >= 1) {
                        findViewById<ImageButton>(R.id.btn_back).setImageResource(R.drawable.MU)
                        findViewById<ImageButton>(R.id.ako).setImageResource(R.drawable.aiJ)
                        findViewById<ConstraintLayout>(R.id.guideTitleBar).backgroundColor = -1
                    } else {
                        findViewById<ImageButton>(R.id.btn_back).setImageResource(R.drawable.aiL)
                        findViewById<ImageButton>(R.id.ako).setImageResource(R.drawable.aiK)
                        findViewById<ConstraintLayout>(R.id.guideTitleBar).backgroundColor = Color.TRANSPARENT
                    }
                }

                //头部作者信息滚出后，显示顶部的作者信息
                findViewById<AuthorInfoLayout>(R.id.ajt).visibility = if (scrollY >= Math.abs(titleOffset) + headAuthorInfoLayout.height) View.VISIBLE else View.GONE
                // The ajs view copies ajt's visibility, so both show and hide together.
                findViewById<View>(R.id.ajs).visibility = findViewById<AuthorInfoLayout>(R.id.ajt).visibility

                //回到顶部时恢复头部作者信息
                val zoomRecyclerView = findViewById<ZoomRecyclerView>(R.id.global_refresh_view)
                // canScrollVertically(-1) is false at the very top, so either that or scrollY
                // within 2 px restores the block and clears headImgEmpty, letting resetTitleBar
                // make the bar transparent again.
                val scrollToTop = zoomRecyclerView.canScrollVertically(-1)
                if (scrollY <= 2 || !scrollToTop) {
                    headAuthorInfoLayout.alpha = 1f
                    headImgEmpty = false
                }

                //头部作者信息完全滚出后隐藏
                if (scrollY >= Math.abs(titleOffset) + headAuthorInfoLayout.height) {
                    // Once the block is fully scrolled past, headImgEmpty becomes true, so the
                    // resetTitleBar call below leaves the white bar alone.
                    headAuthorInfoLayout.alpha = 0f
                    headImgEmpty = true
                }
                // isHeadImgEmpty is the value captured when the listener was added, unlike the
                // headImgEmpty field changed just above.
                if (!isHeadImgEmpty) resetTitleBar()

                //目录跟随滚动的偏移
                var top = 90f
                // The contents offset base is 90dp, or 134dp while aqE is visible; the contents
                // view receives scrollY minus that in pixels.
                val textView = findViewById<TextView>(R.id.aqE)
                if (textView != null
                        && textView.visibility == View.VISIBLE) {
                    top = 90f + 44f
                }

                val detailLayout = findViewById<TableOfContentDetail>(R.id.tc_main)
                if (detailLayout != null) {
                    findViewById<TableOfContentDetail>(R.id.tc_main).setScrollOffset(scrollY - ConvertUtils.dp2px(top))
                }

            }
        })
    }

    /**
     * 重置顶部导航栏
     */
    private fun resetTitleBar() {
        // Acts only while headImgEmpty is false: it then makes the bar transparent, hides ajt and
        // sets the other image pair.
        if (!headImgEmpty) {
            findViewById<ConstraintLayout>(R.id.guideTitleBar).backgroundColor = Color.TRANSPARENT
            findViewById<AuthorInfoLayout>(R.id.ajt).visibility = View.GONE
            findViewById<ImageButton>(R.id.btn_back).setImageResource(R.drawable.aiL)
            findViewById<ImageButton>(R.id.ako).setImageResource(R.drawable.aiK)
        }
    }

    /**
     * 隐藏加载
     */
    private fun realHideLoading() {
        // Posting queues showContent on the content view's UI queue, so it runs on the main thread
        // after the current work.
        getContentView2().post {
            super.showContent()
        }
    }

    override fun showFavoriteCount(count: Int) {
        // The top offset in dp is 90 plus count, or 134 plus count when aqE is visible; count 10
        // gives dp2px(100f) or dp2px(144f).
        var top = 90f
        val textView = findViewById<TextView>(R.id.aqE)
        if (textView.visibility == View.VISIBLE) {
            top = 90f + 44f
        }
        (findViewById<View>(R.id.global_refresh_view) as ZoomRecyclerView).setTopOffset(ConvertUtils.dp2px(top + count))
    }

    /**
     * 设置评论适配器，并添加攻略详情头部
     *
     * @param adapter baseQuickAdapter
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {

        // The header view and its listeners are built only on the first call; later calls reuse
        // the same instance and only add it as header again.
        if (!::strategyGuideHeadView.isInitialized) {
            strategyGuideHeadView = StrategyHeadView(this)
            strategyGuideHeadView.findViewById<DetailWebViewRawCore>(R.id.web).setMyVideoContainer(findViewById<FrameLayout>(R.id.Pv))
            strategyGuideHeadView.findViewById<DetailWebViewRawCore>(R.id.web).disableZoom()
            strategyGuideHeadView.findViewById<DetailWebViewRawCore>(R.id.web).attachHost(object : IWebHost {
                override fun showTableList(table: List<TableTile>) {
                    // The contents panel is shown only for more than two entries; two or fewer
                    // leave it as it was.
                    if (table.size > 2) {
                        findViewById<TableOfContentDetail>(R.id.tc_main).visibility = View.VISIBLE
                        findViewById<TableOfContentDetail>(R.id.tc_main).setData(table, this@StrategyGuideActivity)
                    }
                }

                // The web core's title-parse start is the point where the loading state gives way
                // to content.
                override fun onTitleParseStart() {
                    realHideLoading()
                }
            })
            // 默认排序
            strategyGuideHeadView.findViewById<TextView>(R.id.aqi).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Sort 0 highlights aqi and mutes aqU, then reloads comments from the first
                    // page; the aqU handler below mirrors this with sort 1.
                    strategyGuideHeadView.findViewById<TextView>(R.id.aqi).setTextColor(getContextColor(this@StrategyGuideActivity, R.color.LM))
                    strategyGuideHeadView.findViewById<TextView>(R.id.aqU).setTextColor(getContextColor(this@StrategyGuideActivity, R.color.LS))
                    getQueryIndicator().sort = 0
                    presenter.loadFirstPage()
                }
            })
            // 最新排序
            strategyGuideHeadView.findViewById<TextView>(R.id.aqU).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    strategyGuideHeadView.findViewById<TextView>(R.id.aqi).setTextColor(getContextColor(this@StrategyGuideActivity, R.color.LS))
                    strategyGuideHeadView.findViewById<TextView>(R.id.aqU).setTextColor(getContextColor(this@StrategyGuideActivity, R.color.LM))
                    getQueryIndicator().sort = 1
                    presenter.loadFirstPage()
                }
            })
        }

        // setHeaderAndEmpty(true) keeps the header shown while the comment list is empty.
        adapter.setHeaderAndEmpty(true)
        adapter.addHeaderView(strategyGuideHeadView)
    }

    /**
     * 更新点赞数
     *
     * @param id id
     */
    override fun updatePraiseCount(id: String, type: Int, count: Int) {
        // Only praise events for this article count; type 1 adds the current user to the
        // approvers, any other type removes them.
        if (artId == id) {
            //本人的点赞
            if (type == 1) {
                val currentUserId = UserInfoMgr.uid.toInt()
                // The !! operators require user info with a head value; without them this throws.
                val head = UserInfoMgr.copyUserInfo()!!.head!!
                val currentUser = PointUserBean(currentUserId, head)

                strategyGuideHeadView.findViewById<ApprovalPersonView>(R.id.approval_person_view).addUser(currentUser)
                // view_line1 copies the approvals view's visibility, so the divider hides along
                // with it.
                strategyGuideHeadView.findViewById<View>(R.id.view_line1).visibility = strategyGuideHeadView.findViewById<ApprovalPersonView>(R.id.approval_person_view).visibility
            } else {
                val currentUserId = UserInfoMgr.uid.toInt()
                val head = UserInfoMgr.copyUserInfo()!!.head!!
                val currentUser = PointUserBean(currentUserId, head)

                strategyGuideHeadView.findViewById<ApprovalPersonView>(R.id.approval_person_view).removeUser(currentUser)
                strategyGuideHeadView.findViewById<View>(R.id.view_line1).visibility = strategyGuideHeadView.findViewById<ApprovalPersonView>(R.id.approval_person_view).visibility
            }
        }
    }

    override fun onBlockClosed() {
        //滚动到头部底部
        scrollToHeaderBottom()
    }

    /**
     * 滚动到头部底部
     */
    private fun scrollToHeaderBottom() {

        // Target offset = head view height − bottom bar height (0 when amp is absent) − 98dp, e.g.
        // 3000 − 150 − 294 = 2556 px at density 3.
        val offset = ConvertUtils.dp2px(98f)

        val bottomBar = strategyGuideHeadView.findViewById<LinearLayout>(R.id.amp)

        var bottomBarHeight = 0

        if (bottomBar != null) {
            bottomBarHeight = bottomBar.height
        }

        val abs = strategyGuideHeadView.height - bottomBarHeight - offset //总的高度-底部操作栏高度-title栏高度

        // At the target, or short of it with no room left to scroll down, the list jumps to the
        // top and scrollY resets; otherwise it scrolls by the gap, e.g. 2556 − 1000 = 1556 px.
        if (scrollY == abs || scrollY < abs && !getRecyclerView().canScrollVertically(1)) {
            getRecyclerView()?.scrollToPosition(0)
            scrollY = 0
        } else {
            getRecyclerView()?.scrollBy(0, abs - scrollY)

        }

    }

    /**
     * 文章id
     */
    override fun getArtId(): String {
        return artId
    }

    /**
     * 页面类型
     */
    override fun getPagerType(): Int {
        return 2
    }

    override fun getCourseId(): String {
        return courseId
    }


    /**
     * 没有评论时显示空视图
     */
    override fun onPraiseSuccess() {
        // With no comments in the adapter, amF is shown and both sort buttons are hidden;
        // onCollectSuccess reverses this.
        if (getRefreshAdapter().dataSize <= 0) {
            strategyGuideHeadView.findViewById<View>(R.id.amF).visibility = View.VISIBLE
            strategyGuideHeadView.findViewById<TextView>(R.id.aqi).visibility = View.GONE
            strategyGuideHeadView.findViewById<TextView>(R.id.aqU).visibility = View.GONE
        }
    }

    /**
     * 隐藏空视图，显示评论排序
     */
    override fun onCollectSuccess() {
        strategyGuideHeadView.findViewById<View>(R.id.amF).visibility = View.GONE
        strategyGuideHeadView.findViewById<TextView>(R.id.aqi).visibility = View.VISIBLE
        strategyGuideHeadView.findViewById<TextView>(R.id.aqU).visibility = View.VISIBLE
    }


    override fun setCommentCount(count: String) {
        super.setCommentCount(count)
        // count must parse as an Int, or toInt throws before the label is updated.
        strategyGuideHeadView.findViewById<TextView>(R.id.aqt).text = getString(R.string.avK, count.toInt())
    }

    override fun onDestroy() {
        // Releases the web view and the ad banner before super.onDestroy; strategyGuideHeadView
        // must already exist from setAdapter.
        if (strategyGuideHeadView.findViewById<DetailWebViewRawCore>(R.id.web) != null) {
            strategyGuideHeadView.findViewById<DetailWebViewRawCore>(R.id.web).destroy()
        }
        val adView = strategyGuideHeadView.findViewById<AdBannerStyleView>(R.id.aoD)
        adView?.release()
        super.onDestroy()
    }

    override fun showCommentCount(count: Int) {
        super.showCommentCount(count)
        updateTopBar(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToComment(event: JumpCommentEvent) {
        try {
            // Position 1 is the first item after the header added in setAdapter; any exception is
            // only printed.
            getRecyclerView().scrollToPosition(1)//跳转到评论
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showCheckFailedIfNeeded() {
        // Driven by the is_my_creation_check_failed extra.
        if (isCheckFailed) {
            hideBottomBar()
        }
    }

}
