/*
 * Shows one video guide: it plays the guide's video, fills its text, author, tags and related
 * videos, and lets the user like, favorite, rate solved or unsolved, add a tag and share.
 * initContent binds the status views, creates the player controller and reads the route and intent
 * arguments. It then either renders a Raider passed in the intent at once or asks the presenter to
 * load one by artId. The presenter answers through the view callbacks (showRaider, showPraise,
 * showCollection, onRequestResult, showMessage, onProblemSolved). Clicks are turned into presenter
 * requests, and the lifecycle callbacks pause, resume and release the shared
 * NiceVideoPlayerManager player.
 */
package com.torvelia.old.raiders

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.base.getContextColor
import com.torvelia.base.getContextDrawable
import com.torvelia.base.loadImage
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.FavoriteToggleEvent
import com.torvelia.base.event.bean.RaiderEvent
import com.torvelia.base.event.bean.TagAddEvent
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.loader.graphics.GlideApp
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.library.util.DateUtil
import com.torvelia.old.R
import com.torvelia.content.widget.video.Clarity
import com.torvelia.old.video.IToobarListener
import com.torvelia.content.widget.video.NiceVideoPlayerManager
import com.torvelia.old.video.TxVideoPlayerController
import com.torvelia.vendor.UmengStatisticsMgr

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_video_raiders.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/old/activity/video")
@Presenter(RaiderPresenter::class)
class VideoRaidersActivity : JExtendableActivity<RaiderDetialView, RaiderPresenter>(), View.OnClickListener,
        RaiderDetialView, IToobarListener {


    private var shareInfo: ShareInfo? = null
    /**
     * Assigned only in setupVideoPlayer, so it is null until initContent has run that step; later
     * code either checks it or relies on that order.
     */
    private var playerController: TxVideoPlayerController? = null
    /**
     * Filled by ARouter in injectRouteParams; when it is non-null, showRaider schedules
     * showComments after rendering.
     */
    @JvmField
    @Autowired
    var commentId: String? = null


    /**
     * Read from the "is_add" and "tag_id" extras; fillTags uses isAdd to decide on the add-tag
     * bar, and the add-tag click posts tagId in a TagAddEvent.
     */
    private var isAdd: Boolean = false
    private var tagId: String = ""


    /**
     * Keeps "1" only when neither the route nor a "targetId" extra supplies a value; a "targetId"
     * extra that decodes to null makes it "".
     */
    @JvmField
    @Autowired
    var artId: String = "1"

    /**
     * Bound in bindViews; reading any of these lateinit fields before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var failedRetryView: View
    private lateinit var emptyFailedView: View
    private lateinit var emptyLoadingView: View
    private lateinit var emptyNothingView: View
    private lateinit var loadingStatusView: View


    override fun getLayoutId(): Int {
        return R.layout.activity_video_raiders
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Uses playerController!! and the lateinit failedRetryView, so it must run after initContent has
     * called setupVideoPlayer and bindViews, or it throws.
     */
    override fun onDataReady() {
        tvLike.setOnClickListener(this)
        tvAddCollection.setOnClickListener(this)
        tvSolved.setOnClickListener(this)
        tvUnSolved.setOnClickListener(this)
        tvComment.setOnClickListener(this)

        playerController!!.setToolbarListener(this)
        tv_add_tag.setOnClickListener(this)
        tv_share.setOnClickListener(this)
        iv_more.setOnClickListener(this)

        failedRetryView.setOnClickListener(this)
    }

    /**
     * Order matters: bindViews must run before readIntentArgs, because a raider passed in the
     * intent is rendered at once by showRaider, which reads the lateinit status views.
     * setupVideoPlayer runs before readIntentArgs so that raider has a controller; readIntentArgs
     * then passes the final artId to the controller.
     */
    override fun initContent() {
        cl_add_tag.visibility = View.GONE
        bindViews()
        setupVideoPlayer()
        readIntentArgs()
        setupRelatedList()
        setupToolbar()
        iv_background.setImageBitmap(ImageUtils.fastBlur(
                ImageUtils.drawable2Bitmap(getContextDrawable(this, R.drawable.bg_video_default)),
                0.1f, 25f))
    }


    /**
     * Only a result carrying this code and RESULT_OK retries toggleFavorite in onActivityResult.
     */
    private val activityRequestCode = 100

    private var userId = ""

    private fun bindViews() {
        failedRetryView = tv_failed_retry
        emptyFailedView = ly_empty_failed
        emptyLoadingView = ly_empty_loading
        emptyNothingView = ly_empty_noting
        loadingStatusView = ly_loading_status
        // Starts in state 1 so the loading panel is shown until showRaider hides the container or
        // a failure switches it to state 2.
        updateStatusViews(1)
    }

    private fun readIntentArgs() {
        if (intent.extras != null) {
            // Each extra is decoded only when its key is present, so the field defaults above
            // survive a missing key.
            if (intent.extras.containsKey("is_add")) {
                isAdd = BundleBuilder.decodeBoolean(this, "is_add", false)
            }
        }
        if (intent.extras != null) {
            if (intent.extras.containsKey("tag_id")) {
                tagId = BundleBuilder.decodeString(this, "tag_id")
            }
        }


        if (intent.extras != null) {
            if (intent.extras.containsKey("targetId")) {
                artId = BundleBuilder.decodeTargetId(this) ?: ""
            }
        }
        // Runs after every possible override of artId, so the controller gets the id that the rest
        // of the screen uses.
        playerController!!.setArtId(artId)

        var raider: Raider? = null
        if (intent.extras != null) {
            if (intent.extras.containsKey("raider")) {
                raider = BundleBuilder.decodeObject(this, "raider") as Raider?
            }
        }

        // A Raider passed in the intent is handed to the presenter and rendered immediately with
        // no load request; without one the presenter fetches it by artId.
        if (raider != null) {
            presenter.updateRaider(raider)
            showRaider(raider)
        } else {
            presenter.loadRaider(artId)
        }
    }

    private fun setupRelatedList() {
        // The list is laid out inside a parent scroll, so nested scrolling is turned off and the
        // parent scrolls the whole page.
        rcyRelatedVideos.layoutManager = LinearLayoutManager(this)
        rcyRelatedVideos.isNestedScrollingEnabled = false
    }

    private fun setupVideoPlayer() {
        videoPlayer.setPlayerType(111)
        // The only place playerController is created; it is attached to videoPlayer right away so
        // later calls reach the same controller.
        playerController = TxVideoPlayerController(this)
        videoPlayer.setController(playerController!!)
    }

    fun setupToolbar() {
        getTitleBar().toolBar.setNavigationIcon(R.drawable.ic_back)
        getTitleBar().toolBar.setNavigationOnClickListener { onBackPressed() }
        // Adjusts the toolbar's child at index 1, giving it 14 dp of left padding and a width of
        // 40 dp.
        val view = getTitleBar().toolBar.getChildAt(1)
        view.setPadding(ConvertUtils.dp2px(14f), 0, 0, 0)
        view.layoutParams.width = ConvertUtils.dp2px(40f)
        tv_share.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // The player is held by the NiceVideoPlayerManager singleton, so pausing and resuming go
        // through it rather than through videoPlayer.
        NiceVideoPlayerManager.instance().suspendPlayer()
    }

    override fun onResume() {
        super.onResume()
        NiceVideoPlayerManager.instance().resumePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (playerController != null) {
            // Unregisters the controller from its event bus before the shared player is released.
            playerController!!.unregisterEventBus()
        }
        NiceVideoPlayerManager.instance().releasePlayer()
    }


    override fun onViewClick(v: View) {
        // Each toggle sends the opposite of the current selection: a selected like sends
        // resolveRelation(artId, 0) and an unselected one sends 1; showPraise later sets the real
        // state.
        if (v === tvLike) {
            UmengStatisticsMgr.trackVideoPraise(applicationContext, artId.toString())
            if (tvLike.isSelected) {
                presenter.resolveRelation(artId, 0)
            } else {
                presenter.resolveRelation(artId, 1)
            }

        } else if (v === tvAddCollection) {
            runIfLoggedIn({ toggleFavorite() })
        } else if (v === tvComment) {
            UmengStatisticsMgr.trackVideoComment(applicationContext, artId.toString())
            showComments()
        } else if (v === tvSolved) {
            UmengStatisticsMgr.trackVideoSolved(applicationContext, artId.toString())
            // Solved sends 2 and unsolved sends 1, matching the is_solve values read in
            // fillRaiderInfo and onRequestResult; tapping an already selected choice sends 0.
            if (tvSolved.isSelected) {
                presenter.praiseArt(artId, 0)
            } else {
                presenter.praiseArt(artId, 2)
            }

        } else if (v === tvUnSolved) {
            UmengStatisticsMgr.trackVideoUnsolved(applicationContext, artId.toString())
            if (tvUnSolved.isSelected) {
                presenter.praiseArt(artId, 0)
            } else {
                presenter.praiseArt(artId, 1)
            }
        } else if (v === tv_add_tag) {
            // The bar is hidden before the event is posted, so the offer cannot be used twice on
            // this screen.
            cl_add_tag.visibility = View.GONE
            EventProxy.postTagAdd(TagAddEvent(tagId))
        } else if (v === iv_more) {
            onToolbarClick()
            UmengStatisticsMgr.trackStrategyVideoMore()
        } else if (v === failedRetryView) {
            // Retry puts the panel back into the loading state, then repeats the same load that
            // readIntentArgs starts.
            updateStatusViews(1)
            presenter.loadRaider(artId)
        }
    }

    private fun showComments() {
    }


    // 0: 无内容, 1: 加载中, 2: 加载失败
    private fun updateStatusViews(state: Int) {
        // The container is shown for every state, and exactly one child is visible for 0, 1 or 2;
        // any other value hides all three children.
        loadingStatusView.visibility = View.VISIBLE
        emptyFailedView.visibility = if (state == 2) View.VISIBLE else View.GONE
        emptyLoadingView.visibility = if (state == 1) View.VISIBLE else View.GONE
        emptyNothingView.visibility = if (state == 0) View.VISIBLE else View.GONE
    }


    override fun onBackPressed() {
        // Default back handling runs only when the player manager reports that it did not consume
        // the press.
        if (!NiceVideoPlayerManager.instance().handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun showRaider(raider: Raider) {
        // Hiding the container removes the loading, failed and empty panels together.
        loadingStatusView.visibility = View.GONE
        tv_relate.visibility = View.VISIBLE
        shareInfo = raider.share_info
        userId = raider.user_id
        fillRaiderInfo(raider)
        bindVideoSource(raider)
        fillTags(raider)
        fillRelatedVideos(raider)
        // The 50 ms delay posts showComments to the bottom sheet's queue, so it runs after the
        // views filled above.
        if (commentId != null) {
            bottom_sheet.postDelayed({
                showComments()
            }, 50)
        }
    }


    private fun fillRelatedVideos(raider: Raider) {
        val relations = raider.relation_art
        // A null or empty relation list hides both the heading and the list.
        if (relations != null && !relations.isEmpty()) {
            tv_relate.visibility = View.VISIBLE
            rcyRelatedVideos.visibility = View.VISIBLE
            val adapter = RelatedRaidersVideoAdapter()
            adapter.setNewData(relations)
            // Each related item opens the content video route with that article's art_id as
            // "artId".
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { quickAdapter, _, position ->
                val item = quickAdapter.getItem(position) as Article
                ARouter.getInstance().build("/content/activity/video")
                        .withString("artId", item.art_id)
                        .navigation()
            }

            rcyRelatedVideos.adapter = adapter
        } else {
            tv_relate.visibility = View.GONE
            rcyRelatedVideos.visibility = View.GONE
        }
    }

    private fun fillRaiderInfo(raider: Raider) {
        tvArticleTitle.text = raider.title
        tvArtContent.text = raider.intro
        var game_version = ""
        val gameInfo = raider.game_info
        // The version text gets a leading tab and a trailing suffix; for example, version_name
        // "1.2" yields "\t1.2版本". It stays "" when game_info is null or the name is empty.
        if (gameInfo != null && !StringUtils.isEmpty(gameInfo.version_name)) {
            game_version = "\t" + gameInfo.version_name + "版本"
        }
        tvTime.text = getString(R.string.raider_time_version, DateUtil.formatMillis(raider.release_time, "yyyy-MM-dd"), game_version)
        tvComment.text = raider.comment_count.toString()
        val isSolved = raider.is_solve
        tvSolved.text = getString(R.string.raider_solved_count, raider.resolved_num)

        // is_solve 2 selects solved and 1 selects unsolved; null or any other value clears both.
        tvSolved.isSelected = isSolved != null && isSolved == 2
        tvUnSolved.isSelected = isSolved != null && isSolved == 1

        iv_author.loadImage(raider.head, placeResId = R.mipmap.ic_default_avatar)
        tv_author.text = raider.nickname
        tv_certified.text = getString(R.string.raider_certified_title, raider.user_game_title)

        tv_certified.visibility = View.GONE


        // A sex value other than "0", "1" or "2" leaves the gender icon as it was.
        when (raider.sex) {
            "0" -> iv_author_gender.visibility = View.INVISIBLE
            "1" -> {
                iv_author_gender.setImageResource(R.drawable.ic_gender_male)
                iv_author_gender.visibility = View.VISIBLE
            }
            "2" -> {
                iv_author_gender.setImageResource(R.drawable.ic_gender_female)
                iv_author_gender.visibility = View.VISIBLE
            }
        }

        // The cover loads asynchronously. Its blurred bitmap later replaces the default blurred
        // background set in initContent.
        GlideApp.with(this)
                .asBitmap()
                .load(raider.img_path)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        applyCoverBlur(bitmap)
                    }
                })
    }


    fun applyCoverBlur(bitmap: Bitmap) {
        // Both images are blurred from the same cover at scale 0.5, with radius 21 for the page
        // background and 25 for the player background.
        iv_background.setImageBitmap(ImageUtils.fastBlur(bitmap, 0.5f, 21f))
        videoPlayer.background = BitmapDrawable(resources, ImageUtils.fastBlur(bitmap, 0.5f, 25f))
    }

    private fun bindVideoSource(raider: Raider) {
        videoPlayer.setVideoType(raider.video_type.toInt())
        if (playerController != null) {
            val clarityList = ArrayList<Clarity>()
            // The 720P entry is always first, and setClarities below selects index 0, so playback
            // starts at that quality; the 480P entry is added only when flow_video_url is
            // non-empty.
            clarityList.add(Clarity("高清", "720P", raider.video_url))
            if (raider.flow_video_url.isNotEmpty()) {
                clarityList.add(Clarity("省流", "480P", raider.flow_video_url))
            }
            // This is skipped while playerController is null.
            playerController!!.setClarities(clarityList, 0)
            playerController!!.setTitle(raider.title)
            playerController!!.setDurations(raider.video_size.toLong(), raider.flow_video_size.toLong())
        }
            //仅在 Wi-Fi 下自动播放
            if (NetworkUtils.isWifiConnected()) {
                videoPlayer.start()
            }


    }

    private fun fillTags(raider: Raider) {

        val tags = raider.tag_list
        flexTag.visibility = if (tags != null && tags.size > 0) View.VISIBLE else View.GONE
        // Old tags are cleared first, so rendering a raider again does not stack duplicate tag
        // views.
        flexTag.removeAllViews()
        if (tags != null) {
            var index = 0
            for (tag in tags) {
                // Only the last tag lacks the right margin; with 3 tags, the first two get 8 dp on
                // the right and the third gets none.
                val createTagView = createTagView(index == tags.size - 1)
                createTagView.text = tag.tag_name
                createTagView.setOnClickListener {
                    // The tag's id and name are passed as strings to the tag detail route.
                    ARouter.getInstance().build("/content/activity/tagdetail")
                            .withString("tagId", tag.tag_id.toString())
                            .withString("tagName", tag.tag_name).navigation()
                }
                flexTag.addView(createTagView)
                index++
            }
        }

        // The add-tag bar appears only when is_add was set and the raider has exactly one tag.
        if (isAdd && tags != null && tags.size == 1) {
            cl_add_tag.visibility = View.VISIBLE
        } else {
            cl_add_tag.visibility = View.GONE
        }

    }

    fun createTagView(last: Boolean): TextView {
        val ret = TextView(this.applicationContext)
        // Every tag has a fixed size of 76 by 24 dp, whatever its text length, and an 8 dp top
        // margin.
        val flexLayoutParams = FlexboxLayout.LayoutParams(SizeUtils.dp2px(76f), SizeUtils.dp2px(24f))
        if (!last) {
            flexLayoutParams.rightMargin = SizeUtils.dp2px(8f)
        }
        flexLayoutParams.topMargin = SizeUtils.dp2px(8f)
        ret.layoutParams = flexLayoutParams
        ret.textSize = 12f
        ret.gravity = Gravity.CENTER
        ret.setBackgroundColor(getContextColor(this, R.color.tag_background))
        ret.setTextColor(getContextColor(this, R.color.tag_text))
        return ret
    }

    //点赞成功
    override fun showPraise(praise: Praise) {
        // The like state comes from the server reply (is_point 1 means liked), not from the click
        // that sent the request.
        tvLike.isSelected = praise.is_point == 1
    }

    //收藏成功
    override fun showCollection(collection: CollectionEntity) {
        tvAddCollection.isSelected = collection.is_collection == 1
        // Other screens receive the collection id with the new selected state read back from the
        // button.
        EventProxy.postFavoriteToggle(FavoriteToggleEvent(collection.collection_id, tvAddCollection.isSelected))
    }

    //解决状态变化
    override fun onRequestResult(isSolved: Int?, resolvedCount: String?) {
        // The count is replaced by the reply's resolvedCount, and the selection uses the same 2
        // and 1 mapping as fillRaiderInfo.
        tvSolved.text = getString(R.string.raider_solved_count, resolvedCount)
        tvSolved.isSelected = isSolved != null && isSolved == 2
        tvUnSolved.isSelected = isSolved != null && isSolved == 1
    }

    override fun showMessage(message: String?) {
        showToast(message)
    }

    override fun onProblemSolved() {
        // Switches the status panel to the failed state (2), which shows the retry view bound in
        // onDataReady.
        updateStatusViews(2)
    }


    fun toggleFavorite() {
        UmengStatisticsMgr.trackVideoCollection(applicationContext, artId.toString())
        // Like the other toggles, it sends 0 when already favorited and 1 otherwise;
        // showCollection applies the result.
        if (tvAddCollection.isSelected) {
            presenter.praiseRelation(artId.toString(), 0)
        } else {
            presenter.praiseRelation(artId.toString(), 1)
        }
    }

    override fun onBack() {
        finish()
    }

    override fun onToolbarClick() {
        // Without share data from a loaded raider, the toolbar click does nothing.
        if (shareInfo != null) {
            UmengStatisticsMgr.trackVideoShare(applicationContext, artId, shareInfo!!.getShare_title(), shareInfo!!.getShare_url())
            // Full screen with orientation 0 gives "2", full screen with orientation 1 gives "1",
            // and every other case, including not full screen, gives "0".
            shareInfo!!.setType(if (videoPlayer.isFullScreen() && videoPlayer.getScreenOrientation() == 0) "2" else if (videoPlayer.isFullScreen()) if (videoPlayer.getScreenOrientation() == 1) "1" else "0" else "0")
            // Copies the current clarity index into the share data, using 0 when there is no
            // controller.
            shareInfo!!.setIndex(if (playerController == null) 0 else playerController!!.clarityIndex)
            shareInfo!!.isClarityVisible = playerController != null && playerController!!.hasMultipleClarities()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == activityRequestCode) {
            toggleFavorite()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key is passed to the player first, but its result is ignored, and the method always
        // returns the default handling's result.
        videoPlayer.onKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }


    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun setupView(contentView: View) {}

    fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun injectRouteParams() {
        // Fills the @Autowired fields commentId and artId from the route extras; readIntentArgs
        // can later overwrite artId from "targetId".
        ARouter.getInstance().inject(this)
    }

    companion object DataKey


    //相关视频点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRaiderChanged(praise: RaiderEvent) {
        (rcyRelatedVideos.adapter as RelatedRaidersVideoAdapter).updateResolveCount(praise, rcyRelatedVideos)

    }
}
