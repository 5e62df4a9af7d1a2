package com.torvelia.jihe.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.host.AdInfo

/**
 * The splash screen: the ad, its countdown and the skip button; showAd ends the splash.
 */
interface ISplashView : JBaseView {
    fun loadAd(adInfo: AdInfo)
    fun showAd(adInfo: AdInfo?)
    fun onAdStart()
    fun onAdEnd()
    fun updateCountdown(time: Long)
    fun setSkipVisible(visible: Boolean)
}
