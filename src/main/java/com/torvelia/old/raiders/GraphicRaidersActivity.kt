/*
 * Shows one guide article with its author, game, tags, related articles, share sheet, game
 * download button, and praise, solved and collection toggles. initContent reads the launch extras
 * and then either renders a Raider passed in the bundle or asks RaiderPresenter to load one by
 * artId. The presenter answers through showRaider, showPraise, showCollection, onRequestResult and
 * showMessage. Each toggle click reads its view's current selected state to choose the value sent,
 * so those callbacks must keep the selected flags in step with the server. Download listener
 * callbacks rewrite the game button's text and tag, and onClick reads that tag.
 */
package com.torvelia.old.raiders

import android.app.Activity
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.flipboard.bottomsheet.BottomSheetLayout
import com.google.android.flexbox.FlexboxLayout
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.download.JDownloadOperator
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.FavoriteToggleEvent
import com.torvelia.base.event.bean.RaiderEvent
import com.torvelia.base.event.bean.TagAddEvent
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.getContextColor
import com.torvelia.content.widget.web.DetailWebViewX5Core
import com.torvelia.data.model.bean.Article
import com.torvelia.data.model.bean.CollectionEntity
import com.torvelia.data.model.bean.DownloadInfo
import com.torvelia.data.model.bean.Praise
import com.torvelia.data.model.bean.Raider
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.library.util.DateUtil
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.old.R
import com.torvelia.vendor.UmengStatisticsMgr
import com.torvelia.vendor.UmengVendorMgr
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * GraphicRaidersActivity(图文攻略)
 */
@Route(path = "/old/activity/graphic")
@Presenter(value = RaiderPresenter::class)
class GraphicRaidersActivity : JExtendableActivity<RaiderDetialView, RaiderPresenter>(), View.OnClickListener, RaiderDetialView {

    /**
     * All five are lateinit and assigned only in bindViews, so reading any of them before
     * initContent runs bindViews throws UninitializedPropertyAccessException.
     */
    private lateinit var emptyLoadingView: View
    private lateinit var emptyFailedView: View
    private lateinit var emptyNothingView: View
    private lateinit var failedRetryView: View
    private lateinit var loadingStatusView: View

    /**
     * Both stay null until showRaider fills them. The share paths and the download branch of
     * onClick check for null and then do nothing or show a toast.
     */
    private var shareInfo: ShareInfo? = null
    private var downloadInfo: DownloadInfo? = null

    /**
     * Filled by ARouter in injectRouteParams; the only use is showRaider checking it for non-null
     * to schedule scrollToComment.
     */
    @JvmField
    @Autowired
    var commentId: String? = null
    /**
     * Read from the "is_add" extra; together with a single-tag article it makes showRaider reveal
     * the tag detail button.
     */
    private var isAdd: Boolean = false

    /**
     * Defaults to "0" and is replaced by the "targetId" extra in initContent; every presenter
     * request and statistics call uses it as the article key.
     */
    @JvmField
    @Autowired
    var artId: String = "0"

    /**
     * Matched in onActivityResult: an OK result with this code reruns toggleCollection.
     */
    private val activityRequestCode = 100

    private var artTitle = ""
    /**
     * Used both for the installed check in initContent and for building the launch intent when the
     * game button carries tag 1.
     */
    private val gamePackageName = "com.tencent.tmgp.pubgmhd"
    private var userId = ""
    /**
     * Taken from the "tag_id" extra and sent in the TagAddEvent when the apV view is clicked; it
     * stays empty if the extra is absent.
     */
    private var tagId = ""

    override fun getLayoutId(): Int = R.layout.brF

    /**
     * Retry first switches to the loading state (setEmptyState(1)) and then requests artId again;
     * a successful load comes back through showRaider.
     */
    override fun onDataReady() {
        findViewById<ImageView>(R.id.bqu).setOnClickListener(this)
        failedRetryView.setOnClickListener {
            setEmptyState(1)
            getPresenter().loadRaider(artId)
        }
    }

    /**
     * Must run before anything touches the lateinit empty-state views, which is why initContent
     * calls it first.
     */
    private fun bindViews() {
        failedRetryView = findViewById(R.id.Te)
        emptyFailedView = findViewById(R.id.RI)
        emptyLoadingView = findViewById(R.id.RJ)
        emptyNothingView = findViewById(R.id.RK)
        loadingStatusView = findViewById(R.id.amS)
    }
    /**
     * Each extra is read only when the bundle exists and holds the key, so missing extras leave
     * the field defaults in place.
     */
    override fun initContent() {
        bindViews()

        if (intent.extras != null && intent.extras.containsKey("title")) {
            val str = BundleBuilder.decodeTitle(this)
            // An empty decoded title is ignored, so artTitle keeps its empty default for the
            // statistics calls.
            if (!TextUtils.isEmpty(str))
                artTitle = str
        }

        if (intent.extras != null && intent.extras.containsKey("is_add")) {
            isAdd = BundleBuilder.decodeBoolean(this, "is_add", false)
        }
        if (intent.extras != null && intent.extras.containsKey("tag_id")) {
            tagId = BundleBuilder.decodeString(this, "tag_id")
        }

        // Scrolling on the related-articles layout manager is switched off through
        // setScrollEnabled(false).
        val layoutManager = NoScrollLinerLayoutManager(applicationContext)
        layoutManager.setScrollEnabled(false)

        val rcy = findViewById<RecyclerView>(R.id.bqF)
        rcy.layoutManager = layoutManager

        findViewById<RelativeLayout>(R.id.bqK).setOnClickListener(this)

        // 我已解决
        findViewById<TextView>(R.id.bra).setOnClickListener(this)
        // 仍有问题
        findViewById<TextView>(R.id.brf).setOnClickListener(this)

        // 收藏
        findViewById<TextView>(R.id.bqS).setOnClickListener(this)
        // 点赞
        findViewById<TextView>(R.id.bqZ).setOnClickListener(this)
        // 评论
        findViewById<TextView>(R.id.bqV).setOnClickListener(this)

        // Sets the starting label and tag for the game button from the installed check: tag 1 when
        // the package is installed, tag 2 otherwise. The download callbacks overwrite these later
        // through updateDownloadButton.
        if (AppUtils.isAppInstalled(gamePackageName)) {
            findViewById<Button>(R.id.bpK).text = resources.getString(R.string.bsS)
            findViewById<Button>(R.id.bpK).tag = 1
        } else {
            findViewById<Button>(R.id.bpK).text = resources.getString(R.string.bsQ)
            findViewById<Button>(R.id.bpK).tag = 2
        }
        // 启动游戏按钮
        findViewById<Button>(R.id.bpK).setOnClickListener(this)

        // The target id has to be read before the load below, otherwise loadRaider would request
        // the default "0".
        if (intent.extras != null && intent.extras.containsKey("targetId")) {
            artId = BundleBuilder.decodeTargetId(this)
        }
        var raider: Raider? = null
        if (intent.extras != null && intent.extras.containsKey("raider")) {
            // A Raider passed in the bundle lets the screen render at once without a network
            // request.
            raider = BundleBuilder.decodeObject(this, "raider") as Raider?
        }

        // The tag detail button starts hidden with no extra padding; showRaider decides whether to
        // show it.
        val tag_detail_button = findViewById<ConstraintLayout>(R.id.bpL)
        tag_detail_button.visibility = View.GONE
        setRelatedPaddingBottom(ConvertUtils.dp2px(0f))

        // With a passed Raider, the presenter is given it through updateRaider before rendering;
        // without one, loadRaider is called and showRaider runs once the presenter answers.
        if (raider != null) {
            getPresenter().updateRaider(raider)
            showRaider(raider)
        } else {
            getPresenter().loadRaider(artId)
        }

        setupToolbar()

        findViewById<TextView>(R.id.apV).setOnClickListener(this)
        findViewById<TextView>(R.id.TK).setOnClickListener(this)
    }

    /**
     * getChildAt(1) expects the toolbar to have a second child, which gets 14dp left padding and a
     * 40dp width. Setting the right menu view's width to 0dp collapses it, and the safe calls skip
     * this when it or its layout params are null.
     */
    fun setupToolbar() {
        findViewById<Toolbar>(R.id.Pr).setNavigationIcon(R.drawable.bpr)
        findViewById<Toolbar>(R.id.Pr).setNavigationOnClickListener { onBackPressed() }
        val tvAddCollect = findViewById<Toolbar>(R.id.Pr).getChildAt(1)
        tvAddCollect.setPadding(ConvertUtils.dp2px(14f), 0, 0, 0)
        tvAddCollect.layoutParams.width = ConvertUtils.dp2px(40f)
        getTitleBar().setMenuIcon(R.drawable.bpu)
        // 右边按钮
        getTitleBar().rightMenuView?.layoutParams?.width = ConvertUtils.dp2px(0f)
    }

    override fun isDownloadListenerEnabled(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onViewClick(v: View) {

    }

    /**
     * Each branch compares v by identity against a fresh findViewById lookup, so only these exact
     * view instances match, and a click on any other view falls through with no effect.
     */
    override fun onClick(v: View) {
        when {
            v === findViewById<Button>(R.id.bpK) -> { // 启动游戏
                val btn = findViewById<Button>(R.id.bpK)
                // Tag 1 means the game is installed and the button launches it; tag 2 means it
                // downloads. The tag is set in initContent and in updateDownloadButton, and any other
                // value makes the click do nothing.
                when (btn.tag) {
                    1   -> { // run the game
                        val launchIntent = IntentUtils.getLaunchAppIntent(gamePackageName)
                        if (launchIntent != null) {
                            startActivity(launchIntent)
                        }
                    }
                    2   -> { // download the game
                        if (downloadInfo != null) {
                            JDownloadOperator.startTask(downloadInfo!!)
                        } else {
                            showToast("下载内容有误")
                        }
                    }
                    else -> {
                    }
                }

            }
            // Selected means the article is already marked solved, so the click sends 0; otherwise
            // it sends 2. This matches showRaider and onRequestResult, which select bra for solve
            // type 2 and brf for 1.
            v === findViewById<TextView>(R.id.bra) -> {
                UmengStatisticsMgr.trackGraphicSolved(applicationContext, artId.toString(), artTitle)
                // 我已解决
                if (findViewById<TextView>(R.id.bra).isSelected) {
                    // 取消已解决
                    getPresenter().praiseArt(artId, 0)
                } else {
                    // 已解决
                    getPresenter().praiseArt(artId, 2)
                }
            }
            // Same toggle as bra but with value 1: a selected brf sends 0, otherwise 1 is sent and
            // onUnsolvedSelected is called.
            v === findViewById<TextView>(R.id.brf) -> {
                UmengStatisticsMgr.trackGraphicUnsolved(applicationContext, artId.toString(), artTitle)
                // 仍有问题
                if (findViewById<TextView>(R.id.brf).isSelected) {
                    // 取消仍有问题
                    getPresenter().praiseArt(artId, 0)
                } else {
                    // 仍有问题
                    getPresenter().praiseArt(artId, 1)
                    onUnsolvedSelected()
                }
            }
            // The collection toggle runs only through runIfLoggedIn; the value sent is chosen
            // inside toggleCollection.
            v === findViewById<TextView>(R.id.bqS) -> // 收藏
                runIfLoggedIn { toggleCollection() }
            // Selected sends 0 and unselected sends 1 to resolveRelation. The reply sets the
            // selection again in showPraise.
            v === findViewById<TextView>(R.id.bqZ) -> {
                UmengStatisticsMgr.trackGraphicPraise(applicationContext, artId.toString(), artTitle)
                // 点赞
                if (findViewById<TextView>(R.id.bqZ).isSelected) {
                    // 取消赞
                    getPresenter().resolveRelation(artId, 0)
                } else {
                    // 赞
                    getPresenter().resolveRelation(artId, 1)
                }
            }
            v === findViewById<TextView>(R.id.bqV) -> {
                UmengStatisticsMgr.trackGraphicComment(applicationContext, artId.toString(), artTitle)
                // 评论
                scrollToComment()
            }
            // Unwraps both the presenter model and its raider with !!, so this click requires a
            // loaded article and throws if either is null.
            v === findViewById<RelativeLayout>(R.id.bqK) ->
                UmengStatisticsMgr.trackAnswerDetailInfo(
                        this,
                        javaClass.name,
                        getPresenter().getModel()!!.raider!!.user_id)
            // Hides the tag detail button, removes the extra bottom padding added for it, and
            // posts TagAddEvent carrying tagId.
            v === findViewById<TextView>(R.id.apV) -> {
                val tag_detail_button = findViewById<ConstraintLayout>(R.id.bpL)
                tag_detail_button.visibility = View.GONE
                setRelatedPaddingBottom(ConvertUtils.dp2px(0f))
                EventProxy.postTagAdd(TagAddEvent(tagId))
            }

            // Both the TK text and the bqu image open the same share popup through shareRaider.
            v === findViewById<TextView>(R.id.TK) || v === findViewById<ImageView>(R.id.bqu) ->{
                shareRaider()
                UmengStatisticsMgr.trackStrategyGraphicsMore()
            }

        }
    }

    /**
     * Returns early until showRaider has set shareInfo, so share taps before the article loads do
     * nothing.
     */
    private fun shareRaider() {
        if (shareInfo == null) return
        UmengVendorMgr.showSharePopup(
                this,
                shareInfo!!.share_icon,
                shareInfo!!.share_title,
                shareInfo!!.share_desc,
                shareInfo!!.share_url)
    }

    private fun scrollToComment() {
    }

    /**
     * Runs the base handling first, then records a share statistic and opens the same popup as
     * shareRaider, but only when shareInfo exists.
     */
    override fun onMenuItemClick(item: MenuItem) {
        super.onMenuItemClick(item)
        if (shareInfo != null) {

            UmengStatisticsMgr.trackGraphicShare(applicationContext,
                artId.toString(),
                shareInfo!!.share_title,
                shareInfo!!.share_url)

            UmengVendorMgr.showSharePopup(
                    this,
                    shareInfo!!.share_icon,
                    shareInfo!!.share_title,
                    shareInfo!!.share_desc,
                    shareInfo!!.share_url)
        }
    }

    /**
     * Type 2 in setEmptyState shows emptyFailedView and hides the loading and nothing views.
     */
    override fun onProblemSolved() {
        setEmptyState(2)

    }

    /**
     * Hides the loading overlay and then fills every section from the Raider; it is used both for
     * a bundle-passed article and for the presenter's load result.
     */
    override fun showRaider(raider: Raider) {
        loadingStatusView.visibility = View.GONE
        shareInfo = raider.share_info
        userId = raider.user_id
        val gameInfo = raider.game_info
        // downloadInfo is rebuilt only when game_info exists. Without it, the field keeps any
        // earlier value, or null, and the download branch of onClick then shows a toast.
        if (gameInfo != null) {
            Glide.with(applicationContext)
                    .load(gameInfo.icon)
                    .apply(RequestOptions().fallback(R.drawable.bpy))
                    .into(findViewById<ShapedImageView>(R.id.bqn))

            findViewById<TextView>(R.id.apn).text = gameInfo.game_name

            val info = DownloadInfo()
            downloadInfo = info
            downloadInfo!!.fileUrl = gameInfo.down_url
            downloadInfo!!.fileName = gameInfo.game_name
            downloadInfo!!.versionCode = gameInfo.version_code.toString()
            downloadInfo!!.versionName = gameInfo.version_name
        }

        val title = raider.title
        findViewById<TextView>(R.id.apG).text = title
        // Nickname and avatar are only overwritten when non-empty, so empty values leave whatever
        // the layout already shows.
        if (!TextUtils.isEmpty(raider.nickname)) {
            findViewById<TextView>(R.id.brc).text = raider.nickname
        }
        if (!TextUtils.isEmpty(raider.user_game_title)) {
            findViewById<TextView>(R.id.bqY).visibility = View.VISIBLE
            val content = String.format(getString(R.string.bsz), raider.user_game_title)
            findViewById<TextView>(R.id.bqY).text = content
        } else {
            findViewById<TextView>(R.id.bqY).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(raider.head)) {
            Glide.with(applicationContext)
                    .load(raider.head)
                    .apply(RequestOptions().fallback(R.mipmap.WE))
                    .into(findViewById<ShapedImageView>(R.id.bqr))
        }
        // Picks the gender icon and then hides it with INVISIBLE when gender is unset, so the
        // icon's space stays reserved.
        findViewById<ImageView>(R.id.bqv)
                .setImageResource(if (raider.genderOfMale()) R.drawable.bpp else R.drawable.bpq)
        findViewById<ImageView>(R.id.bqv).visibility =
                if (raider.genderOfUnset()) View.INVISIBLE else View.VISIBLE

        // Builds the optional version suffix: version_name "1.2" gives "\t1.2版本", while a missing
        // game_info or an empty version gives "".
        var versionName = ""
        if (raider.game_info != null && !StringUtils.isEmpty(raider.game_info!!.version_name)) {
            versionName = "\t" + raider.game_info!!.version_name + "版本"
        }
        findViewById<TextView>(R.id.apF).text = getString(
                R.string.bsB,
                DateUtil.formatMillis(raider.release_time, "yyyy-MM-dd"),
                versionName)

        // Article body content is handed to DetailWebViewX5Core.loadContent as it stands.
        val contentWebX5View = findViewById<DetailWebViewX5Core>(R.id.bpG)
        contentWebX5View.loadContent(raider.content)

        val tags = raider.tag_list

        // Existing tag views are cleared first so that a second showRaider call does not duplicate
        // tags.
        findViewById<FlexboxLayout>(R.id.bpR).removeAllViews()
        if (tags != null) {
            for ((index, tag) in tags.withIndex()) {
                // Only the last tag is created without a right margin; for three tags, indexes 0
                // and 1 get 8dp and index 2 gets none.
                val textView = createTagView(index == tags.size - 1)
                textView.text = tag.tag_name
                // A tag click opens the tag detail route with the tag id as a string and the tag
                // name, then records the view.
                textView.setOnClickListener {
                    ARouter.getInstance().build("/content/activity/tagdetail")
                            .withString("tagId", tag.tag_id.toString())
                            .withString("tagName", tag.tag_name)
                            .navigation()
                    UmengStatisticsMgr.trackGraphicTagLook(applicationContext, tag.tag_id.toString())
                }
                findViewById<FlexboxLayout>(R.id.bpR).addView(textView)
            }
        }

        val comment_count = raider.comment_count
        findViewById<TextView>(R.id.bqV).text = comment_count.toString()

        // The related list is installed only when relation_art is non-null, and the cast expects
        // it to be a mutable list of Article. When it is null, the RecyclerView keeps its previous
        // adapter, or none.
        val raidersArts = raider.relation_art
        if (raidersArts != null) {
            val raidersArtAdapter = RelatedRaidersArtAdapter(applicationContext)
            raidersArtAdapter.setNewData(raidersArts as MutableList<Article>)
            raidersArtAdapter.setListener(object : RelatedRaidersArtAdapter.IEnterGraphicListener {
                override fun onArticleClick(targetId: Int, position: Int) {
                    openRelatedRaider(targetId)
                }
            })
            findViewById<RecyclerView>(R.id.bqF).adapter = raidersArtAdapter
        }

        // A null is_solve leaves both buttons unselected; 2 selects bra and 1 selects brf.
        val isSolve = raider.is_solve

        findViewById<TextView>(R.id.bra).text = getString(R.string.bsL, raider.resolved_num)

        findViewById<TextView>(R.id.bra).isSelected = isSolve != null && isSolve == 2

        findViewById<TextView>(R.id.brf).isSelected = isSolve != null && isSolve == 1

        val tag_detail_button = findViewById<ConstraintLayout>(R.id.bpL)
        // The tag detail button appears only when is_add was passed and the article has exactly
        // one tag. While it is visible, the related list gets 84dp of bottom padding, and that
        // padding goes back to 0 when the button is hidden.
        if (isAdd && tags != null && tags.size == 1){
            tag_detail_button.visibility = View.VISIBLE
            setRelatedPaddingBottom(ConvertUtils.dp2px(84f))
        }else{
            tag_detail_button.visibility = View.GONE
            setRelatedPaddingBottom(ConvertUtils.dp2px(0f))
        }

        // When a comment id was routed in, scrollToComment is deferred by 50 ms through a post on
        // the bottom sheet layout, so it runs after the layout has been updated.
        if (commentId != null) {
            findViewById<BottomSheetLayout>(R.id.bpI).postDelayed({
                scrollToComment()
            }, 50)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Shows one state at a time: 0 shows the nothing view, 1 the loading view, 2 the failed view;
     * any other value hides all three.
     */
    private fun setEmptyState(type: Int) {
        emptyFailedView.visibility = if (type == 2) View.VISIBLE else View.GONE
        emptyLoadingView.visibility = if (type == 1) View.VISIBLE else View.GONE
        emptyNothingView.visibility = if (type == 0) View.VISIBLE else View.GONE
    }

    /**
     * Delivered on the main thread and casts the related list adapter without a null check, so it
     * requires showRaider to have installed RelatedRaidersArtAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRaiderChanged(praise: RaiderEvent) {
        val adapter = findViewById<RecyclerView>(R.id.bqF).adapter as RelatedRaidersArtAdapter
        adapter.updateResolveCount(praise, findViewById<RecyclerView>(R.id.bqF))
    }

    /**
     * Each tag view is a fixed 76x24dp box with an 8dp top margin, 12sp centred text and the tag
     * colours; isLast only removes the right margin.
     */
    fun createTagView(isLast:Boolean): TextView {
        val textView = TextView(applicationContext)
        val layoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(SizeUtils.dp2px(76f), SizeUtils.dp2px(24f))
        if (!isLast)
            layoutParams.rightMargin = SizeUtils.dp2px(8f)
        layoutParams.topMargin = SizeUtils.dp2px(8f)
        textView.layoutParams = layoutParams
        textView.textSize = 12f
        textView.gravity = Gravity.CENTER
        textView.setBackgroundColor(getContextColor(this, R.color.aim))
        textView.setTextColor(getContextColor(this, R.color.bpc))
        return textView
    }


    /**
     * Replaces only the bottom padding of the related list and keeps its left, top and right
     * padding.
     */
    fun setRelatedPaddingBottom(paddingBottom: Int) {
        val recycle_related = findViewById<RecyclerView>(R.id.bqF)
        recycle_related.setPadding(recycle_related.paddingLeft, recycle_related.paddingTop, recycle_related.paddingRight, paddingBottom)
    }

    override fun showPraise(praise: Praise) {
        // Praise is selected only when is_point is exactly 1, and any other value shows it
        // unselected.
        findViewById<TextView>(R.id.bqZ).isSelected = praise.is_point == 1
    }

    /**
     * Sets the selection for is_collection == 1 and then posts FavoriteToggleEvent with the
     * collection id and that new selected state.
     */
    override fun showCollection(collection: CollectionEntity) {
        val tvAddCollect = findViewById<TextView>(R.id.bqS)
        tvAddCollect.isSelected = collection.is_collection == 1
        //发送收藏事件
        EventProxy.postFavoriteToggle(
            FavoriteToggleEvent(
                collection.collection_id,
                tvAddCollect.isSelected
            )
        )
    }

    /**
     * s is put into the bsL string as the resolved count, and solveType selects the buttons the
     * same way showRaider does: 2 selects bra, 1 selects brf, and null or other values select
     * neither.
     */
    override fun onRequestResult(solveType: Int?, s: String?) {
        findViewById<TextView>(R.id.bra).text = getString(R.string.bsL, s)
        findViewById<TextView>(R.id.bra).isSelected = solveType != null && solveType == 2
        findViewById<TextView>(R.id.brf).isSelected = solveType != null && solveType == 1
    }

    override fun showMessage(s: String?) {
        showToast(s)
    }

    /**
     * Selected sends 0 to remove the collection and unselected sends 1; showCollection later sets
     * the selection from the reply.
     */
    fun toggleCollection() {
        UmengStatisticsMgr.trackGraphicCollection(applicationContext, artId, artTitle)

        // 收藏
        if (findViewById<TextView>(R.id.bqS).isSelected) {
            // 取消收藏
            getPresenter().praiseRelation(artId, 0)
        } else {
            // 收藏
            getPresenter().praiseRelation(artId, 1)
        }
    }

    fun openRelatedRaider(now_arti: Int) {
        // Opens this same activity for the related article, passing its id as the targetId that
        // initContent reads.
        BundleBuilder
            .create()
            .putTargetId(now_arti.toString())
            .finishAndSend(this, GraphicRaidersActivity::class.java)
    }

    /**
     * Each download listener callback calls the base handling first and then refreshes the game
     * button for the task.
     */
    override fun onTaskStart(task: DownloadTask) {
        super.onTaskStart(task)
        updateDownloadButton(task)
    }

    override fun progress(task: DownloadTask, currentOffset:Long, taskSpeed: SpeedCalculator){
        super.progress(task, currentOffset, taskSpeed)
        updateDownloadButton(task)
    }

    override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4SpeedAssistExtend.Listener4SpeedModel) {
        super.infoReady(task, info, fromBreakpoint, model)
        updateDownloadButton(task)
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {
        super.taskEnd(task, cause, realCause, taskSpeed)
        updateDownloadButton(task)
    }

    /**
     * COMPLETED and PENDING set both the label and the tag (1 launches, 2 downloads), while
     * RUNNING and IDLE change only the label, so the tag keeps its previous value. Other statuses
     * leave the button unchanged.
     */
    fun updateDownloadButton(task: DownloadTask) {
        when(JDownloadOperator.getStatus(task)){
            StatusUtil.Status.COMPLETED -> {
                findViewById<Button>(R.id.bpK).text = resources.getString(R.string.bsS)
                findViewById<Button>(R.id.bpK).tag = 1
            }
            StatusUtil.Status.RUNNING -> {
                findViewById<Button>(R.id.bpK).text = resources.getString(R.string.bsR)
            }
            StatusUtil.Status.PENDING -> {
                findViewById<Button>(R.id.bpK).text = resources.getString(R.string.bsQ)
                findViewById<Button>(R.id.bpK).tag = 2
            }
            StatusUtil.Status.IDLE -> {
                findViewById<Button>(R.id.bpK).text = resources.getString(R.string.bsT)
            }
            else -> {}
        }
    }

    fun onUnsolvedSelected() {}

    /**
     * An OK result for activityRequestCode calls toggleCollection directly, without the login
     * check used by the bqS click.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == activityRequestCode) {
            toggleCollection()
        }
    }

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    companion object DataKey
}
