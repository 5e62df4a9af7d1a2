/*
 * Runs the splash timer and decides whether an ad ends it early. loadSplashConfig requests tab
 * visibility, and either the reply or a failure sets skip visibility and calls startSplash.
 * startSplash then starts a countdown and loads app config. The ad reply tagged -16776952 sets
 * adShowable or adExpired, and the tick callback reads those flags to end the countdown through
 * skipCountDown, which cancels the timer and asks the view to show the ad.
 */
package com.torvelia.jihe.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.abs.ICountDownCallback
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.startCountDown
import com.torvelia.data.model.JGlobalModel
import com.torvelia.data.model.bean.HomeTabVisibilityStatus
import com.torvelia.data.model.bean.host.AdInfo
import com.torvelia.jihe.view.ISplashView
import com.torvelia.library.util.DateUtil
import io.reactivex.disposables.Disposable
import kotlin.math.max

class SplashPresenter : JBasePresenter<ISplashView>() {

    private var countDownDisposable: Disposable? = null
    private var adShowable = false
    private var adExpired = false
    /**
     * Seconds passed to the countdown. The tick thresholds are 2 and 3 below it.
     */
    private val splashDuration = 7
    /**
     * The default is 3 unless the ad reply carries display_period.
     */
    private var adDisplayPeriod = 3
    /**
     * A value of -1 means the end tick has not been fixed yet. It is set once, on the first
     * eligible tick.
     */
    private var countDownStart: Long = -1

    fun startSplash() {
        // When the flag is unset, the view starts at once, with no countdown and no config load.
        if (!SPUtils.getInstance().getBoolean("first_select_game")) {
            ifViewAttached { it.onAdStart() }
        } else {
            countDownTime(splashDuration)
            val jGlobalModel = JGlobalModel(this)
            jGlobalModel.loadAppConfig()
        }
    }

    private fun countDownTime(seconds: Int) {
        countDownDisposable = startCountDown(
            seconds,
            object : ICountDownCallback {
                override fun onTick(cur: Long) {
                    // If cur falls by one per tick, then with period 3 the first eligible tick is
                    // 5, giving countDownStart 2. The view then shows 3, 2, 1, and the countdown
                    // completes at cur 2. max keeps the start at 0 or more, so a period of 6 gives
                    // 0.
                    if (adShowable && cur <= splashDuration - 2) {
                        if (countDownStart < 0) {
                            countDownStart = max(0L, cur - adDisplayPeriod)
                        }
                        ifViewAttached {
                            it.updateCountdown(cur - countDownStart)
                            it.onAdEnd()
                        }
                        if (cur <= countDownStart) {
                            complete()
                        }
                    }
                    // With no usable ad, the splash ends once cur reaches 4 or less.
                    if (adExpired && cur <= splashDuration - 3) {
                        complete()
                    }
                }
                override fun complete() {
                    skipCountDown()
                }
            }
        )
    }

    /**
     * The tick path passes no info, so showAd receives null. Any other caller may pass an AdInfo.
     */
    fun skipCountDown(info: AdInfo? = null) {
        cancelCountDown()
        ifViewAttached { it.showAd(info) }
    }

    private fun cancelCountDown() {
        countDownDisposable?.dispose()
        // Nulling the field turns a second cancel into a no-op.
        countDownDisposable = null
    }

    private fun markAdShowable() {
        // The two mark functions keep adShowable and adExpired opposite each other.
        adShowable = true
        adExpired = false
    }

    private fun markAdHidden() {
        adShowable = false
        adExpired = true
    }

    override fun onData(
        from: Int,
        data: Any,
    ) {
        when(from) {
            -16776952 -> {
                val info = data as AdInfo
                if (!TextUtils.isEmpty(info.display_period)) {
                    // toInt throws on a non-numeric period.
                    adDisplayPeriod = info.display_period.toInt()
                }
                if (info.down_time.isNotEmpty()) {
                    // A down_time still in the future keeps the ad; a past one hides it.
                    if (DateUtil.normalizeMillis(info.down_time.toLong()) > System.currentTimeMillis()) {
                        markAdShowable()
                    } else {
                        markAdHidden()
                    }
                } else if (info.img_path.isEmpty()) {
                    markAdHidden()
                } else {
                    markAdShowable()
                }
                if (adShowable) {
                    ifViewAttached { it.loadAd(info) }
                }
            }
            -16776951 -> {
                // startSplash sits inside ifViewAttached, so a detached view never starts the
                // countdown.
                ifViewAttached {
                    val status = data as HomeTabVisibilityStatus
                    it.setSkipVisible(status.isShowXiaoMiTab())
                    startSplash()
                }
            }
        }
    }

    override fun sendErrorData(
        from: Int,
        err: Throwable,
    ) {
        when(from) {
            -16776952 -> {
                // A failed ad request lets the tick end the splash at cur 4.
                markAdHidden()
            }
            -16776951 -> {
                ifViewAttached {
                    // When visibility is unknown, the skip control is shown.
                    it.setSkipVisible(true)
                    startSplash()
                }
            }
        }
    }

    fun loadSplashConfig() {
        val jGlobalModel = JGlobalModel(this)
        jGlobalModel.loadHomeTabVisibility()
    }
}
