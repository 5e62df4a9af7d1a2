/*
 * Shows a routed video article, with a video player on top and the article's comment list below
 * it, led by a header view that holds author info, praise avatars, the comment count and sort
 * tabs. The class is a set of overrides called from the base detail activity. setAdapter creates
 * the lateinit header, and initPlayer creates the controller that initListeners dereferences, so
 * both must run before the code that uses them. When showRaider delivers the article, it binds the
 * header, gives the player its sources and may start playback, and the cover image tints the
 * background. List scrolling is tracked by summing deltas so the header can be moved to a fixed
 * target, and the shared player manager singleton follows the activity lifecycle.
 */
package com.torvelia.content.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.graphics.Palette
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.getContextColor
import com.torvelia.base.loader.graphics.GlideApp
import com.torvelia.base.runIfLoggedIn
import com.torvelia.content.R
import com.torvelia.content.adapter.UserCommentAdapter
import com.torvelia.content.presenter.VideoDetailPresenter
import com.torvelia.content.view.IVideoDetailView
import com.torvelia.content.widget.ZoomRecyclerView
import com.torvelia.content.widget.video.Clarity
import com.torvelia.content.widget.video.IToobarListener
import com.torvelia.content.widget.video.NiceVideoPlayer
import com.torvelia.content.widget.video.NiceVideoPlayerManager
import com.torvelia.content.widget.video.TxVideoPlayerController
import com.torvelia.content.widget.videodetail.ApprovalPersonView
import com.torvelia.content.widget.videodetail.VideoDetailHeadView
import com.torvelia.content.widget.videodetail.VideoDetailUserInfoView
import com.torvelia.content.widget.web.TableOfContentDetail
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.content.video.PointUserBean

@Adapter(UserCommentAdapter::class)
@Presenter(VideoDetailPresenter::class)
@Route(path = "/content/activity/video")
class VideoDetailActivity : DetailBaseActivity<IVideoDetailView, VideoDetailPresenter>(), IVideoDetailView, IToobarListener {

    override fun hasToolbar() = false

    override fun onBack() {
        finish()
    }

    /**
     * Returns null until initPlayer has created the controller.
     */
    override fun getVideoController(): TxVideoPlayerController? = playerController

    private var playerController: TxVideoPlayerController? = null

    /**
     * Any toolbar click on the player controller opens sharing, whichever view was clicked.
     */
    override fun onToolbarClick(clickView: View) {
        onShareClick()
    }

    override fun onBlockClosed() {
        adjustScrollPosition()
    }

    private lateinit var detailHeadView: VideoDetailHeadView

    /**
     * Scrolls the list to a target equal to the header height minus the user-info row minus 28dp,
     * or back to the top once that target is reached. Example: header 900px, user info 200px, 28dp
     * = 84px at 3x density, giving a target of 616. An offset of 100 scrolls by 516. An offset of
     * 616 jumps to the top, and so does an offset of 300 when the list cannot scroll further down.
     * A missing user-info layout counts as height 0.
     */
    private fun adjustScrollPosition() {
        val dp2px: Int = ConvertUtils.dp2px(28f)
        val userInfoHeight = detailHeadView.findViewById<LinearLayout>(R.id.layout_user_info)?.height ?: 0
        val scrollTarget = detailHeadView.height - userInfoHeight - dp2px

        if (scrollOffset == scrollTarget || (scrollOffset < scrollTarget && !getRecyclerView().canScrollVertically(1))) {
            findViewById<ZoomRecyclerView>(R.id.global_refresh_view)?.scrollToPosition(0)
            // scrollOffset is built only from onScrolled deltas, so it is set here to match the
            // top position after the jump.
            scrollOffset = 0
        } else {
            findViewById<ZoomRecyclerView>(R.id.global_refresh_view)?.scrollBy(0, scrollTarget - scrollOffset)
        }
    }

    /**
     * Vertical pixels the list has scrolled, summed from every onScrolled dy since initListeners
     * attached its listener. The scrollBy calls in adjustScrollPosition feed back into it through
     * that listener.
     */
    private var scrollOffset = 0

    /**
     * Route flag; when it is true, showRaider hides the bottom bar through handleCheckFailed.
     */
    @Autowired(name = "is_my_creation_check_failed")
    @JvmField
    var isCheckFailed: Boolean = false

    /**
     * Article id from the route, "1" when absent. It is copied into the comment query and the
     * player controller, and compared in updatePraiseCount.
     */
    @Autowired(name = "artId")
    @JvmField
    var artId: String = "1"

    override fun getArtId(): String {
        return artId
    }

    override fun getPagerType(): Int {
        return 1
    }

    /**
     * Follow state last sent to the presenter. Each follow click updates it, and onShareSuccess
     * pushes it back to the header.
     */
    private var followState: Int? = 0

    /**
     * Must run before initListeners, which dereferences playerController with !!.
     */
    override fun initPlayer() {
        setupPlayer()
        findViewById<ConstraintLayout>(R.id.guideTitleBar).visibility = View.GONE
        findViewById<TableOfContentDetail>(R.id.tc_main).visibility = View.GONE
    }

    override fun initListeners() {
        findViewById<ImageButton>(R.id.btn_back)
                .setOnClickListener(this)
        playerController!!.setToolbarListener(this)

        // Runs only for a logged-in user. It flips followed to unfollowed and back, and any other
        // status keeps the previous followState. The presenter then gets both the old and the new
        // status, e.g. STATUS_FOLLOWED in and STATUS_UNFOLLOWED out.
        detailHeadView.getUserInfoView().setOnFollowClickListener(object : VideoDetailUserInfoView.OnFollowClickListener {
            override fun onFollowClick(followStatus: Int?, userId: String?) {
                runIfLoggedIn {
                    followState = when (followStatus) {
                        VideoDetailUserInfoView.STATUS_FOLLOWED -> {
                            VideoDetailUserInfoView.STATUS_UNFOLLOWED
                        }
                        VideoDetailUserInfoView.STATUS_UNFOLLOWED -> {
                            VideoDetailUserInfoView.STATUS_FOLLOWED
                        }
                        else -> {
                            followState
                        }
                    }
                    getPresenter().followUser(userId!!, followStatus.toString(), followState.toString())
                }
            }
        })

        // Each sort tab highlights itself and whitens the other. It sets sort 0 (tv_default) or 1
        // (tv_new) on the shared query and reloads comments from the first page.
        detailHeadView.findViewById<TextView>(R.id.tv_default).apply {
            setOnClickListener {
                detailHeadView.findViewById<TextView>(R.id.tv_default).setTextColor(getContextColor(this@VideoDetailActivity, R.color.comment_sort_selected))
                detailHeadView.findViewById<TextView>(R.id.tv_new).setTextColor(getContextColor(this@VideoDetailActivity, R.color.white))
                getQueryIndicator().sort = 0
                getPresenter().loadFirstPage()
            }
        }

        detailHeadView.findViewById<TextView>(R.id.tv_new).apply {
            setOnClickListener {
                detailHeadView.findViewById<TextView>(R.id.tv_default).setTextColor(getContextColor(this@VideoDetailActivity, R.color.white))
                detailHeadView.findViewById<TextView>(R.id.tv_new).setTextColor(getContextColor(this@VideoDetailActivity, R.color.comment_sort_selected))
                getQueryIndicator().sort = 1
                getPresenter().loadFirstPage()
            }
        }

        // Keeps scrollOffset in step with the list for adjustScrollPosition.
        findViewById<ZoomRecyclerView>(R.id.global_refresh_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
            }
        })

    }

    override fun injectRouteParams() {
        super.injectRouteParams()
        setStatusBarColor(Color.TRANSPARENT)
        // Ties the comment query to this article through relation_id.
        getQueryIndicator().relation_id = artId
    }

    override fun onViewClick(v: View) {
        if (v == findViewById<ImageButton>(R.id.btn_back)) {
            finish()
        }
    }

    /**
     * Reacts only to praise changes for this article. It adds or removes the current user's
     * avatar, built from the uid parsed as Int and the copied user head. On removal it also gives
     * the divider the same visibility as the avatar view.
     */
    override fun updatePraiseCount(id: String, isPraised: Int, praiseNum: Int) {
        if (this.artId == id) {
            if (isPraised == 1) {
                detailHeadView.findViewById<ApprovalPersonView>(R.id.approval_person_view).addUser(PointUserBean(UserInfoMgr.uid.toInt(), UserInfoMgr.copyUserInfo()?.head!!))
            } else {
                detailHeadView.findViewById<ApprovalPersonView>(R.id.approval_person_view).removeUser(PointUserBean(UserInfoMgr.uid.toInt(), UserInfoMgr.copyUserInfo()?.head!!))
                detailHeadView.findViewById<View>(R.id.view_line1).visibility = detailHeadView.findViewById<ApprovalPersonView>(R.id.approval_person_view).visibility
            }
        }
    }

    override fun showRaider(raider: Raider) {
        super.showRaider(raider)
        // Runs after the base handling, so a failed-check route hides the bottom bar once the
        // article is shown.
        handleCheckFailed()

        findViewById<ConstraintLayout>(R.id.guideTitleBar).visibility = View.GONE

        detailHeadView.bind(raider)

        detailHeadView.setAvatarClickListener(View.OnClickListener {
            // A blank or "0" user_id opens no profile.
            if (!TextUtils.isEmpty(raider.user_id) && "0" != raider.user_id) {
                openProfile(raider.user_id)
            }
        })
        detailHeadView.setNameClickListener(View.OnClickListener {
            if (!TextUtils.isEmpty(raider.user_id) && "0" != raider.user_id) {
                openProfile(raider.user_id)
            }
        })

        detailHeadView.findViewById<TextView>(R.id.tv_head_comment_count).text = ("评论(${raider.comment_count})")

        setupVideoPlayer(raider)
        setupBackground(raider)
    }

    /**
     * Keeps the container's current ColorDrawable color as the fallback for the palette's dark
     * muted color, so the cast requires that background type. Once the cover bitmap loads, the
     * player gets a blurred copy (scale 0.5, radius 25) as its background. The palette is then
     * computed asynchronously and tints the container.
     */
    private fun setupBackground(raider: Raider) {
        val container = findViewById<View>(R.id.backgroundView)
        val bgDrawable = container.background as ColorDrawable
        val color = bgDrawable.color

        GlideApp.with(this)
                .asBitmap()
                .load(raider.img_path)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        findViewById<NiceVideoPlayer>(R.id.nice_player).background = BitmapDrawable(resources, ImageUtils.fastBlur(resource, 0.5f, 25f))
                        Palette.Builder(resource).generate(object : Palette.PaletteAsyncListener {
                            override fun onGenerated(palette: Palette?) {
                                container.setBackgroundColor(palette!!.getDarkMutedColor(color))
                            }
                        })
                    }
                })
    }

    /**
     * Pushes the followState recorded by the last follow click back into the header's user info
     * view.
     */
    override fun onShareSuccess() {
        detailHeadView.getUserInfoView().updateFollowState(followState)
    }

    /**
     * Every other method reads detailHeadView, so this must run before them. The isInitialized
     * check keeps a repeat call from creating a second header. setHeaderAndEmpty(true) keeps the
     * header visible while the adapter shows its empty view.
     */
    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        if (!this::detailHeadView.isInitialized) {
            detailHeadView = com.torvelia.content.widget.videodetail.VideoDetailHeadView(this@VideoDetailActivity)
        }
        adapter.apply {
            setHeaderAndEmpty(true)
            addHeaderView(detailHeadView)
        }
    }

    /**
     * With no comments loaded, shows the header's empty-comment layout and hides the sort tabs;
     * onCollectSuccess reverses both.
     */
    override fun onPraiseSuccess() {
        if (getRefreshAdapter().dataSize <= 0) {
            detailHeadView.findViewById<LinearLayout>(R.id.layout_video_comment_empty).visibility = View.VISIBLE

            detailHeadView.findViewById<TextView>(R.id.tv_default).visibility = View.GONE
            detailHeadView.findViewById<TextView>(R.id.tv_new).visibility = View.GONE
        }
    }

    override fun onCollectSuccess() {
        detailHeadView.findViewById<LinearLayout>(R.id.layout_video_comment_empty).visibility = View.GONE

        detailHeadView.findViewById<TextView>(R.id.tv_default).visibility = View.VISIBLE
        detailHeadView.findViewById<TextView>(R.id.tv_new).visibility = View.VISIBLE
    }

    /**
     * count must parse as Int, or toInt throws; the header label is rebuilt from the comment_count
     * string resource.
     */
    override fun setCommentCount(count: String) {
        super.setCommentCount(count)
        detailHeadView.findViewById<TextView>(R.id.tv_head_comment_count).text = getString(R.string.comment_count, count.toInt())
    }

    private fun handleCheckFailed() {
        if (this.isCheckFailed) {
            hideBottomBar()
        }
    }

    /**
     * Shows the guide title bar again after initPlayer and showRaider hid it, then updates the top
     * bar.
     */
    override fun showCommentCount(count: Int) {
        super.showCommentCount(count)
        findViewById<ConstraintLayout>(R.id.guideTitleBar).visibility = View.VISIBLE

        updateTopBar(true)
    }

    /**
     * video_type, video_size and flow_video_size must be numeric strings. The first clarity uses
     * video_url and is the one selected by index 0. The second is added only when flow_video_url
     * is non-empty. Playback starts here only on Wi-Fi.
     */
    private fun setupVideoPlayer(raider: Raider) {
        findViewById<NiceVideoPlayer>(R.id.nice_player)
                .setVideoType(Integer.parseInt(raider.video_type))
        val controller = findViewById<NiceVideoPlayer>(R.id.nice_player).getController()
        controller?.let {
            val clarities = ArrayList<Clarity>()
            clarities.add(Clarity("高清", "720P", raider.video_url))
            if (raider.flow_video_url.isNotEmpty())
                clarities.add(Clarity("省流", "480P", raider.flow_video_url))

            (findViewById<NiceVideoPlayer>(R.id.nice_player).getController() as TxVideoPlayerController).playClarities(clarities, 0)
            it.setTitle("")

            (findViewById<NiceVideoPlayer>(R.id.nice_player).getController() as TxVideoPlayerController).setTimes(raider.video_size.toLong(),
                    raider.flow_video_size.toLong())
        }

        if (NetworkUtils.isWifiConnected()) {
            findViewById<NiceVideoPlayer>(R.id.nice_player).start()
        }
    }

    /**
     * Creates the controller that playerController and getController later return, passing artId
     * to it before attaching it to the player.
     */
    private fun setupPlayer() {
        findViewById<NiceVideoPlayer>(R.id.nice_player).setPlayerType(111)
        //创建控制器
        playerController = TxVideoPlayerController(this)
        playerController!!.setArtId(artId)
        playerController!!.forceShowToolbar()
        findViewById<NiceVideoPlayer>(R.id.nice_player).setController(playerController)
        findViewById<NiceVideoPlayer>(R.id.nice_player).visibility = View.VISIBLE
    }

    /**
     * The player manager is a shared singleton, so this pauses and resumes whatever player it
     * currently holds in step with the activity.
     */
    override fun onPause() {
        super.onPause()
        NiceVideoPlayerManager.instance().suspendPlayer()
    }

    override fun onResume() {
        super.onResume()
        NiceVideoPlayerManager.instance().resumePlayer()
    }

    /**
     * Unregisters the controller's event bus before releasing the player; the ?. skips that step
     * when initPlayer never ran.
     */
    override fun onDestroy() {
        super.onDestroy()
        playerController?.unregisterEventBus()
        NiceVideoPlayerManager.instance().releasePlayer()
    }

    /**
     * The player manager gets the first chance at back, and the activity closes only when the
     * manager reports it did not handle it.
     */
    override fun onBackPressed() {
        if (!NiceVideoPlayerManager.instance().handleBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * Keys go to the player first, but its result is ignored and the default handling still
     * decides the return value.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        findViewById<NiceVideoPlayer>(R.id.nice_player).onKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

}
