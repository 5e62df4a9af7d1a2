/*
 * Shows one of two switch screens, chosen by the routed `type`: "0" shows the low-data-traffic
 * switch, and "1" shows the new-message notice switch with its sound switch. `initContent` reveals
 * the rows and restores their state from `DeviceInfoMgr`, and `onDataReady` attaches the
 * listeners. Traffic changes are stored at once. Notice and sound clicks go to the presenter,
 * which answers through `showSwitchOn` or `showSwitchOff`. Only `showSwitchOn` writes the notice
 * and sound values back to `DeviceInfoMgr`, and `ban` carries the sound value from the click to
 * that answer.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.data.manager.DeviceInfoMgr
import com.torvelia.jihe.ucenter.presenter.SettingSwitchPresenter
import com.torvelia.jihe.ucenter.view.ISettingSwitchView
import com.torvelia.vendor.UmengStatisticsMgr
import com.galmetec.resources.R
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_setting_switch.*

@Route(path = "/ucenter/activity/setting_switch")
@Presenter(SettingSwitchPresenter::class)
class SettingSwitchActivity : JExtendableActivity<ISettingSwitchView, SettingSwitchPresenter>(), ISettingSwitchView {

    // Filled from the route extras in `injectRouteParams` and defaults to "0" when no type is
    // passed. Any value other than "0" or "1" makes `initContent` reveal no row.
    @JvmField
    @Autowired
    var type = "0"

    /**
     * 提示音开关状态，保存消息设置时一并提交
     */
    var ban = "0"

    override fun onViewClick(v: View) {

    }

    override fun onDataReady() {
        // The traffic switch is stored and tracked directly, with no presenter round trip.
        sw_switch_traffic.setOnCheckedChangeListener { _, isChecked ->
            DeviceInfoMgr.setLowDataTraffic(isChecked)
            UmengStatisticsMgr.trackSettingTrafficModel(isChecked)
        }
        // Click listeners do not fire when initContent sets isChecked, unlike checked-change
        // listeners, so restoring the saved state never resubmits it.
        sw_switch_notice.setOnClickListener {
            getPresenter().saveSoundSetting(this, if (sw_switch_notice.isChecked) "1" else "0", if (sw_switch_sound.isChecked) "1" else "0")

        }
        sw_switch_sound.setOnCheckedChangeListener { _, _ ->
        }
        sw_switch_sound.setOnClickListener {
            // This checks the stored notice flag, not the notice switch, so a sound click is
            // submitted only after `showSwitchOn` has confirmed the notice as "1".
            if (DeviceInfoMgr.getNewComingNotice() == "1") {
                // `ban` is set before the request so that `showSwitchOn` can persist this value.
                ban = if (sw_switch_sound.isChecked) "1" else "0"
                getPresenter().saveSoundSetting(this, if (sw_switch_notice.isChecked) "1" else "0", ban)
            }
        }
    }

    override fun initContent() {
        when (type) {
            "0" -> {
                setTitle("浏览设置")
                tv_switch_traffic.visibility = View.VISIBLE
                sw_switch_traffic.visibility = View.VISIBLE
                sw_switch_traffic.isChecked = DeviceInfoMgr.getLowDataTraffic() == "1"
            }
            "1" -> {
                setTitle("消息设置")
                tv_switch_notice.visibility = View.VISIBLE
                sw_switch_notice.visibility = View.VISIBLE
                sw_switch_notice.isChecked = DeviceInfoMgr.getNewComingNotice() == "1"
                tv_switch_sound.visibility = View.VISIBLE
                sw_switch_sound.visibility = View.VISIBLE
                // `ban` starts at the stored sound value, so a notice-only save that succeeds
                // writes back the unchanged sound flag.
                ban = DeviceInfoMgr.getSwitchSound()
                sw_switch_sound.isChecked = DeviceInfoMgr.getSwitchSound() == "1"
                updateSoundSwitch()
            }
        }
    }

    /**
     * 消息推送-提示音开关
     */
    fun updateSoundSwitch() {
        // For example, a stored notice of "0" disables the sound switch, and it stays locked until
        // a confirmed notice of "1" arrives.
        if (DeviceInfoMgr.getNewComingNotice() == "1") {
            sw_switch_sound.isEnabled = true
        } else {
            sw_switch_sound.isEnabled = false
        }
    }

    override fun showSwitchOn(sound: String) {
        // The parameter is stored as the notice flag and `ban` as the sound flag.
        // `updateSoundSwitch` then applies the new notice value to the sound switch's enabled
        // state.
        DeviceInfoMgr.setNewComingNotice(sound)
        DeviceInfoMgr.setSwitchSound(ban)
        updateSoundSwitch()
    }

    override fun showSwitchOff(sound: String) {
        // Restores both switches and ban to the stored values, which undoes the user's
        // toggle.
        sw_switch_notice.isChecked = DeviceInfoMgr.getNewComingNotice() == "1"
        ban = DeviceInfoMgr.getSwitchSound()
        sw_switch_sound.isChecked = ban == "1"
    }

    override fun injectRouteParams() {
        // Reads the route extras into the `@Autowired` field `type`.
        ARouter.getInstance().inject(this)
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_switch
    }
}
