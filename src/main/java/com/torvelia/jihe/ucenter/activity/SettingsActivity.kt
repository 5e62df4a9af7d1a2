/*
 * Drives the main settings screen: account, blacklist, notification, cache, update-check, about
 * and logout rows, plus a low-data-traffic switch. `initContent` sets which rows show from the
 * login state and fills in the version text, the switch state and the cache size. `onDataReady`
 * attaches the switch listener and routes clicks on the direct TextView rows into `onViewClick`,
 * which navigates, opens confirmation dialogs or asks the presenter to check for a new version.
 * Login changes arrive as `UserEvent`s and toggle only the logout row. Each user action also
 * reports an analytics event.
 */
package com.torvelia.jihe.ucenter.activity

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.navigateTo
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.window.dialog.DialogInfo
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.dialog.IDialogClick
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.jihe.ucenter.presenter.ISettingsPresenter
import com.torvelia.jihe.ucenter.view.ISettingsView
import com.torvelia.library.util.FileExpandUtil
import com.torvelia.library.widget.switcher.SwitchFitButton
import com.torvelia.vendor.UmengStatisticsMgr
import com.galmetec.resources.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reached through this route path, the same way this screen opens the other ucenter screens by
 * path.
 */
@Route(path = "/ucenter/activity/settings")
@Presenter(ISettingsPresenter::class)

class SettingsActivity : JExtendableActivity<ISettingsView, ISettingsPresenter>(), ISettingsView {

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_blacklist_settings -> navigateTo("/ucenter/activity/blacklist")
            R.id.tv_safe -> {
                navigateTo("/ucenter/activity/account")
                UmengStatisticsMgr.trackSettingAccountSafe()
            }
            R.id.tv_notice -> {
                // The notice screen opens only for a logged-in user, with type "1" so that
                // `SettingSwitchActivity` shows the message switches.
                runIfLoggedIn {
                    val card = ARouter.getInstance().build("/ucenter/activity/setting_switch")
                    card.withString("type", "1").navigation()
                }
            }
            R.id.tv_clear_cache, R.id.tv_cache_size -> {
                DialogUtils.showInfoDialog(this, DialogInfo("确定清空缓存吗？"),
                        object : IDialogClick() {
                            override fun onClick() {
                                // The size is measured before clearing so the toast reports the
                                // amount removed. Measuring afterwards would report the emptied
                                // cache.
                                val cacheSize = FileExpandUtil.formatSize(FileExpandUtil.getCacheSize(), 0)
                                FileExpandUtil.clearAllCache(this@SettingsActivity)
                                // The label is set to a fixed "0M" rather than measured again.
                                findViewById<TextView>(R.id.tv_cache_size).text = "0M"
                                showToast("已成功清除缓存$cacheSize")
                                UmengStatisticsMgr.trackSettingClearCache()
                            }
                        })
            }
            // The version check and any result shown to the user are handled by the presenter.
            R.id.check_update -> {
                //检查更新
                getPresenter().checkVersion(this)
                UmengStatisticsMgr.trackSettingCheckUpdate()
            }
            R.id.tv_about -> {
                navigateTo("/ucenter/activity/about")
                UmengStatisticsMgr.trackSettingAbout()
            }
            R.id.tv_logout -> {
                DialogUtils.showInfoDialog(this, DialogInfo().apply {
                    setMessage("是否退出登录")
                    setPositiveText("残忍退出")
                },
                        object : IDialogClick() {
                            override fun onClick() {
                                // Logging out and closing the screen happen only from the dialog's
                                // `onClick` callback, so dismissing the dialog another way leaves
                                // the session as it was.
                                UserInfoMgr.logout(true)
                                finish()
                                UmengStatisticsMgr.trackSettingQuit()
                            }
                        })
            }
        }
    }

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        // Only types 1 and 16 are handled. Type 1 shows the logout row and type 16 hides it. The
        // divider and blacklist rows are not updated here and keep their initContent state.
        when (d.eventType) {
            1 -> {
                findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE
            }

            16 -> {
                findViewById<TextView>(R.id.tv_logout).visibility = View.GONE
            }
        }
    }

    override fun initContent() {
        // The logout row, its divider and the blacklist row show only for a logged-in user.
        // `checkLogin` is queried separately for each row.
        findViewById<TextView>(R.id.tv_logout).visibility = if (UserInfoMgr.checkLogin()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.v_div3).visibility = if (UserInfoMgr.checkLogin()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_blacklist_settings).visibility = if (UserInfoMgr.checkLogin()) View.VISIBLE else View.GONE
        // The version name gets a "v" prefix, so "2.1.0" is shown as "v2.1.0".
        findViewById<TextView>(R.id.tv_current_version).text = "v" + AppUtils.getAppVersionName()
        // The change listener is attached only in `onDataReady`. When `initContent` runs first,
        // restoring the state here neither writes the value back nor sends a tracking event.
        findViewById<SwitchFitButton>(R.id.sw_switch_traffic).isChecked = DeviceInfoMgr.getLowDataTraffic() == "1"
        val cacheSize = FileExpandUtil.formatSize(FileExpandUtil.getCacheSize(), 0)
        findViewById<TextView>(R.id.tv_cache_size).text = cacheSize
    }

    override fun onDataReady() {
        findViewById<SwitchFitButton>(R.id.sw_switch_traffic).setOnCheckedChangeListener { _, isChecked ->
            DeviceInfoMgr.setLowDataTraffic(isChecked)
            UmengStatisticsMgr.trackSettingTrafficModel(isChecked)
        }

        // Every direct TextView child of ly_settings except the version text gets this activity as
        // its click listener. A new TextView row added there is routed to onViewClick, but nested
        // views are not reached.
        for (i in 0 until findViewById<ConstraintLayout>(R.id.ly_settings).childCount) {
            // The layout is looked up again on each pass instead of being kept in a local
            // variable.
            val view = findViewById<ConstraintLayout>(R.id.ly_settings).getChildAt(i)
            if (view is TextView && view.id != R.id.tv_current_version) {
                view.setOnClickListener(this)
            }
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }
}
