/*
 * Hosts the app's main screen: a non-swipeable ViewPager of routed fragments driven by a bottom
 * tab bar. It uses a four-page layout, or a three-page layout with the publish button hidden when
 * isXiaoMiTabShown holds. initContent builds the pager, picks the starting page, may show a
 * one-time playing warning, starts presenter loads and replays any push payload from the
 * "transmission" extra; onNewIntent replays later payloads the same way. A payload can rewrite
 * messageTabPosition and notificationOpened, which the adapter reads only when it creates the
 * message container fragment. The activity also gates the presenter's update dialog behind storage
 * permissions, re-queues pending post uploads, reacts to EventBus events and releases downloads
 * and its receiver on destroy.
 */
package com.torvelia.jihe.activity

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.torvelia.Constants
import com.torvelia.base.getContextColor
import com.torvelia.base.loadImage
import com.torvelia.base.navigateTo
import com.torvelia.base.setBadgeCount
import com.torvelia.base.isXiaomiChannel
import com.torvelia.base.showToast
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.download.InfoCache
import com.torvelia.base.download.JDownloadListener
import com.torvelia.base.event.bean.GameChangeEvent
import com.torvelia.base.event.bean.ShadowEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.indicator.BundleBuilder
import com.torvelia.base.receiver.SystemEventReceiver
import com.torvelia.base.view.INewHomeOperation
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.data.db.post.LocalUploadEntity
import com.torvelia.data.db.post.PostDBTools
import com.torvelia.data.db.post.UploadDataRunable
import com.torvelia.data.db.post.UploadPostManager
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.GameInfo
import com.torvelia.data.model.bean.JhApkInfo
import com.torvelia.data.model.bean.TransmissionEntity
import com.torvelia.data.model.bean.host.AdInfo
import com.torvelia.jihe.R
import com.torvelia.jihe.presenter.NewHomeScreenPresenter
import com.torvelia.jihe.view.INewHomeScreenView
import com.torvelia.jihe.widget.BottomTabView
import com.torvelia.jihe.widget.ITabChangeListener
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.pager.NonSwipeViewPager
import com.torvelia.library.widget.player.MediaPlayerManager
import com.liulishuo.okdownload.OkDownload

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(value = NewHomeScreenPresenter::class)
@Route(path = "/host/activity/newhome")
class JHomeActivity : JExtendableActivity<INewHomeScreenView, NewHomeScreenPresenter>(), INewHomeOperation,
    INewHomeScreenView, ITabChangeListener {

    /**
     * Filled by injectRouteParams from the route extra "advertise"; when non-null, initContent
     * opens its target page once the pager is set up.
     */
    @JvmField
    @Autowired(name = "advertise")
    var advertise: AdInfo? = null

    /**
     * Route extra; when true, initContent also asks the presenter for the global config.
     */
    @JvmField
    @Autowired(name = "is_first_enter")
    var isFirstEnter = false
    /**
     * Connectivity receiver registered in onCreate and unregistered in releaseResources; null
     * until onCreate runs.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Raw JSON of the latest "transmission" extra, overwritten on every handleTransmission call,
     * including with null.
     */
    private var transmission: String? = null
    /**
     * Passed to the message container as is_notification_opened; only selectTabByLevel sets it.
     */
    private var notificationOpened = false    //是否是通知打开的app
    /**
     * Kept from showApkInfo so the permission result callback can still show the update dialog
     * after the request returns.
     */
    private var apkInfo: JhApkInfo? = null
    /**
     * Uptime in ms of the back press that showed the exit toast; 0 means none yet.
     */
    private var lastBackPressTime: Long = 0
    private var mDialog: Dialog? = null

    /**
     * Defaults are for the four-tab layout. initContent lowers the count to 3.
     */
    private var tabCount: Int = 4       // 底栏数量
    /**
     * Sent to the message container as message_home_tab_position; a level1 "14" push sets it to a
     * value from 0 to 3, and it only reaches a container created after that.
     */
    private var messageTabPosition: Int = 3    // 消息首页位置

    /**
     * Each of these getters calls findViewById on every access and never caches the view, so they
     * only work once the layout is set.
     */
    private val mBottomTabView get() = findViewById<BottomTabView>(R.id.bottom_tab_view)
    private val mViewPager get() = findViewById<NonSwipeViewPager>(R.id.non_swipe_viewpager)
    private val mClosePlayingWarnIv get() = findViewById<ImageView>(R.id.iv_warn)
    private val mTopLineView get() = findViewById<View>(R.id.v_shadow)
    private val mPlayingWarnView get() = findViewById<LinearLayout>(R.id.layout_guide)
    private val mPlayingName get() = findViewById<TextView>(R.id.tv_home_game_name)
    private val mPlayingIcon get() = findViewById<ShapedImageView>(R.id.iv_home_game_icon)

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        // The tab count must be settled before the pager is configured, since offscreenPageLimit
        // and getCount both read it.
        if (isXiaoMiTabShown()) {
            tabCount = 3
            mBottomTabView.hidePublishButton()
        }

        // A limit equal to the page count keeps every page's fragment alive once created, so
        // switching tabs does not rebuild them.
        mViewPager.offscreenPageLimit = getTabCount()
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Three-page mapping: 0 is /content/fragment/recomcontain, 1 is the message container,
            // and any other position is /ucenter/fragment/home.
            private fun getRouteFragment(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        navigateTo("/content/fragment/recomcontain") as Fragment
                    }
                    1 -> {
                        ARouter.getInstance().build("/message/fragment/message_container")
                            .withInt("message_home_tab_position", messageTabPosition)
                            .withBoolean("is_notification_opened", notificationOpened)
                            .navigation() as Fragment
                    }
                    else -> {
                        navigateTo("/ucenter/fragment/home") as Fragment
                    }
                }
            }

            // FragmentPagerAdapter calls this once per position. The four-page mapping is 0
            // recomcontain, 1 playing, 2 message container and 3 ucenter home, so the message
            // container's arguments are fixed when it is first created.
            override fun getItem(position: Int): Fragment {
                if (isXiaoMiTabShown()) {
                    return getRouteFragment(position)
                }
                return when (position) {
                    0 -> {
                        navigateTo("/content/fragment/recomcontain") as Fragment
                    }
                    1 -> {
                        navigateTo("/content/fragment/playing") as Fragment
                    }
                    2 -> {
                        ARouter.getInstance().build("/message/fragment/message_container")
                            .withInt("message_home_tab_position", messageTabPosition)
                            .withBoolean("is_notification_opened", notificationOpened)
                            .navigation() as Fragment
                    }
                    else -> {
                        navigateTo("/ucenter/fragment/home") as Fragment
                    }
                }
            }

            override fun getCount(): Int {
                return getTabCount()
            }
        }

        presenter.requestAssistPage()
        if (advertise != null) {
            BundleBuilder.create().goToTargetPager(this, advertise!!)
        }
        // loadHome runs here only when the push client id is non-empty and the ge_tui_request
        // preference is not set. The id is cached as push_cid whenever it is non-empty.
        val clientid = PushManager.getInstance().getClientid(application)
        if (!SPUtils.getInstance().getBoolean("ge_tui_request") && !TextUtils.isEmpty(clientid)) {
            presenter.loadHome(this)
        }
        if (!TextUtils.isEmpty(clientid)) {
            SPUtils.getInstance().put("push_cid", clientid)
        }
        // Three-page mode opens index 0. Four-page mode opens the playing page at index 1 and may
        // show the playing warning.
        if (isXiaoMiTabShown()) {
            //选中首页
            mBottomTabView.selectTab(0)
            mViewPager.currentItem = 0
        } else {
            //选中游戏直播
            mBottomTabView.selectTab(1)
            mViewPager.currentItem = 1
            // The warning keeps showing on each start until one of its three views is clicked,
            // which stores is_show_playing_warn as true in onViewClick.
            if (!SPUtils.getInstance().getBoolean("is_show_playing_warn")) {
                mClosePlayingWarnIv.visibility = View.VISIBLE
                mTopLineView.visibility = View.VISIBLE
                // Elevation is 0 here because mTopLineView is shared with onShowShadow, which sets
                // it to 10dp.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mTopLineView.elevation = 0f
                }
                mTopLineView.setBackgroundColor(getContextColor(this,R.color.color_d3_170c13))
                mPlayingWarnView.visibility = View.VISIBLE
                // The banner is filled from the cached GameInfo JSON; with no cached value the
                // warning still shows, unfilled.
                val game = SPUtils.getInstance().getString("game_info")
                if (!TextUtils.isEmpty(game)) {
                    val info = Gson().fromJson(game, GameInfo::class.java)
                    mPlayingName.text = info.game_name
                    mPlayingIcon.loadImage(info.icon, placeResId = 2130903076, imageType = Constants.IMAGE_TYPE_50_AND_50)
                }
            }
            // Because onShowShadow can also show mTopLineView, a click on it then still goes
            // through onViewClick and dismisses the warning views.
            mClosePlayingWarnIv.setOnClickListener(this)
            mTopLineView.setOnClickListener(this)
            mPlayingWarnView.setOnClickListener(this)
        }
        if (isFirstEnter) {
            presenter.loadGlobalConfig()
        }
        // Synced here even when game_id is empty, unlike onGameChannelChange, which skips an empty
        // id.
        val gameId = SPUtils.getInstance().getString("game_id")
        presenter.syncGame(gameId)

        // Payload handling runs last so the pager and adapter already exist when it switches
        // pages.
        handleTransmission(intent)
        uploadLocalPosts()
    }

    /**
     * Acts only for a logged-in user with at least one pending entry: it prepares the manager,
     * queues one UploadDataRunable per entity in list order, then starts. A null or empty list
     * does nothing.
     */
    private fun uploadLocalPosts() {
        if (UserInfoMgr.checkLogin()) {
            val postDBTools = PostDBTools.getInstance()
            val pendingUploads: List<LocalUploadEntity>?
            pendingUploads = postDBTools.getPendingUploads()
            if (pendingUploads != null && pendingUploads.size > 0) {
                UploadPostManager.getInstance().prepare()
                for (uploadEntity in pendingUploads) {
                    UploadPostManager.getInstance().addTask(UploadDataRunable(uploadEntity))
                }
                UploadPostManager.getInstance().startUpload()
            }
        }
    }

    private fun getTabCount(): Int {
        return tabCount
    }

    /**
     * Any of the three warning views hides all three and persists the flag, so initContent does
     * not show the warning again.
     */
    override fun onViewClick(view: View) {
        if (view == mClosePlayingWarnIv || view == mTopLineView || view == mPlayingWarnView) {
            mClosePlayingWarnIv.visibility = View.GONE
            mTopLineView.visibility = View.GONE
            mPlayingWarnView.visibility = View.GONE
            SPUtils.getInstance().put("is_show_playing_warn", true)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_j_home
    }

    override fun onNewIntent(intent: Intent?) {
        handleTransmission(intent)
        super.onNewIntent(intent)
    }

    /**
     * A payload whose level1 is empty or "-1" skips navigation, and is_recode_open 1 asks the
     * presenter to load by callback_tpd_id. The launcher badge is reset to 0 on every call, even
     * without a payload.
     */
    private fun handleTransmission(intent: Intent?) {
        transmission = intent?.getStringExtra("transmission")
        if (!TextUtils.isEmpty(transmission)) {
            val entity = Gson().fromJson(transmission, TransmissionEntity::class.java)
            val level1 = entity.getLevel1()
            if (!TextUtils.isEmpty(level1) && "-1" != level1) {
                selectTabByLevel(entity)
                BundleBuilder.create().goToTargetPager(this, entity)
            }

            if (entity.getIs_recode_open() == 1) {
                val callbackTpdId = entity.getCallback_tpd_id()
                presenter.loadGlobalById(callbackTpdId)
            }
        }
        setBadgeCount(this, 0)
    }

    /**
     * Only level1 "14" does anything. level2 "1", "2" and "-1" set messageTabPosition to 0, 1 and
     * 2 and call selectPlayingTab; "3" calls selectMessageTab without touching the flags; null or
     * any other value sets 3. For example, level2 "2" gives position 1 with notificationOpened
     * true.
     */
    private fun selectTabByLevel(entity: TransmissionEntity) {

        //14：跳转到消息
        if ("14" == entity.getLevel1()) {
            val level2 = entity.getLevel2()
            if (level2 != null) {
                when (level2) {
                    "1" -> {
                        messageTabPosition = 0
                        notificationOpened = true
                        selectPlayingTab()
                        return
                    }
                    "2" -> {
                        messageTabPosition = 1
                        notificationOpened = true
                        selectPlayingTab()
                        return
                    }
                    "3" -> {
                        selectMessageTab()
                        return
                    }
                    "-1" -> {
                        messageTabPosition = 2
                        notificationOpened = true
                        selectPlayingTab()
                        return
                    }
                }
            }
            messageTabPosition = 3
            notificationOpened = true
            selectPlayingTab()
            return
        }
    }

    /**
     * Bottom tab 3 shows /ucenter/fragment/home: pager 3 in four-page mode and pager 2 in
     * three-page mode, matching onTabChanged.
     */
    private fun selectMessageTab() {
        if (isXiaoMiTabShown()) {
            mBottomTabView?.selectTab(3)
            mViewPager?.currentItem = 2
        } else {
            mBottomTabView?.selectTab(3)
            mViewPager?.currentItem = 3
        }
    }

    /**
     * Bottom tab 2 shows the message container: pager 2 in four-page mode and pager 1 in
     * three-page mode.
     */
    private fun selectPlayingTab() {
        if (isXiaoMiTabShown()) {
            mBottomTabView?.selectTab(2)
            mViewPager?.currentItem = 1
        } else {
            mBottomTabView?.selectTab(2)
            mViewPager?.currentItem = 2
        }
    }

    /**
     * Read by the delayed runnable in onRequestPermissionsResult, so it returns the value held
     * when the runnable runs, not when it was posted.
     */
    fun getApkInfo(): JhApkInfo? {
        return apkInfo
    }

    /**
     * Presenter callback. Below API 23 the dialog shows at once. From API 23 on it shows only if
     * both storage permissions are granted; otherwise request code 300 is sent and
     * onRequestPermissionsResult continues.
     */
    override fun showApkInfo(info: JhApkInfo) {
        apkInfo = info
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                DialogUtils.showUpdateDialog(info)
            } else {
                ActivityCompat.requestPermissions(
                    this, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), 300
                )
            }
        } else {
            DialogUtils.showUpdateDialog(info)
        }

    }

    /**
     * Handles only code 300 with stored info. When the first result is granted (0), the dialog is
     * posted 200 ms later on a Handler bound to the calling thread's looper; any other outcome,
     * including an empty result, shows it immediately.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 300 && apkInfo != null) {
            if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                try {
                    val handler = Handler()
                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            DialogUtils.showUpdateDialog(getApkInfo())
                        }
                    }, 200)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                DialogUtils.showUpdateDialog(apkInfo)
            }
        }
    }

    /**
     * Removing the saved support fragment state before super.onCreate stops the fragment manager
     * from restoring old fragments, so the adapter builds fresh ones. The assist load and receiver
     * registration run before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initAssistMgr()
        registerConnectivityReceiver()
        //非首次进入，使Fragment能够正常初始化
        savedInstanceState?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)
    }

    private fun initAssistMgr() {
        JAssistMgr
            .loadSelectedAssist()
    }

    private fun registerConnectivityReceiver() {
        receiver = SystemEventReceiver()
        val filter = IntentFilter()
        // Registered once per onCreate; the matching unregister is in releaseResources.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(receiver, filter)
    }

    /**
     * eventType 1 reloads home data; 16 refreshes the badges on bottom tabs 2 and 3 through
     * onTabSelected; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        when (d.eventType) {
            1 -> {
                presenter.loadHome(this)
                onUserDataRefresh()
            }
            16 -> {
                onTabSelected(2)
                onTabSelected(3)

            }
            else -> {

            }
        }
    }

    fun onUserDataRefresh() {

    }

    /**
     * Maps bottom tab positions to pager indexes. In three-page mode 0 maps to 0, 2 to 1 and any
     * other position to 2; in four-page mode the position is used as is.
     */
    override fun onTabChanged(position: Int) {
        if (isXiaoMiTabShown()) {
            val target = when (position) {
                0 -> 0
                2 -> 1
                else -> 2
            }
            mViewPager.currentItem = target
        } else {
            mViewPager.currentItem = position
        }
    }

    override fun onDestroy() {
        if (mDialog != null) {
            mDialog?.dismiss()
            mDialog = null
        }
        releaseResources()
        super.onDestroy()
    }

    /**
     * Clears the download cache and listeners and cancels every OkDownload task. The receiver is
     * unregistered only if onCreate registered it.
     */
    private fun releaseResources() {
        InfoCache.clear()
        OkDownload.with().downloadDispatcher().cancelAll()
        JDownloadListener.clear()
        if (receiver != null)
            unregisterReceiver(receiver)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowShadow(d: ShadowEvent) {
        // Shares mTopLineView with the playing warning. Showing sets 10dp elevation and the
        // color_A6000000 background; hiding sets it GONE, which also removes the warning's top
        // line.
        if (d.show) {
            mTopLineView.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mTopLineView.elevation = ConvertUtils.dp2px(10f).toFloat()
            }
            mTopLineView.setBackgroundColor(getContextColor(this, R.color.color_A6000000))
        } else {
            mTopLineView.visibility = View.GONE
        }
    }

    override fun onBackPressed() {

        // The exit needs two presses within 1000 ms of uptime. A press at 5000 with the stored
        // value 0 gives a gap of 5000, so it shows the toast and stores 5000; a press at 5600
        // gives 600 and exits. A gap of exactly 1000 also exits.
        if (SystemClock.uptimeMillis() - lastBackPressTime > 1000) {
            lastBackPressTime = SystemClock.uptimeMillis()
            showToast("再按一次确认退出")
        } else {
            super.onBackPressed()
        }
    }

    override fun resetContentViewWithStatusSpace(statusBarHeight: Int) {
        // Posted so it runs after the content view is laid out. The warning's top margin becomes
        // statusBarHeight plus 7dp, for example 63 px plus 21 px at density 3, giving 84 px; the
        // cast requires a ConstraintLayout parent.
        getContentView2().post {
            val layoutParams = mPlayingWarnView?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = statusBarHeight + ConvertUtils.dp2px(7f)
            mPlayingWarnView?.layoutParams = layoutParams
        }
    }

    override fun onStop() {
        // Stops shared media playback whenever the activity is no longer visible.
        if (MediaPlayerManager.getInstance().isPlaying) {
            MediaPlayerManager.getInstance().stop()
        }
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameChannelChange(d: GameChangeEvent) {
        // Reads game_id from preferences rather than from the event and syncs only when it is
        // non-empty.
        val gameId = SPUtils.getInstance().getString("game_id")
        if (!TextUtils.isEmpty(gameId)) {
            presenter.syncGame(gameId)
        }
    }

    private fun isXiaoMiTabShown(): Boolean {
        // Read from preferences on every call. It is true when isXiaomiChannel holds and
        // is_xiao_mi_tab_show is unset or false, since SPUtils returns false for a missing
        // boolean.
        return isXiaomiChannel(this) && !SPUtils.getInstance().getBoolean("is_xiao_mi_tab_show")
    }

    override fun onTabSelected(position: Int) {
        // Selection and unselection both just refresh that tab's badge.
        mBottomTabView.refreshBadge(position)
    }

    override fun onTabUnselected(position: Int) {
        mBottomTabView.refreshBadge(position)
    }
}
