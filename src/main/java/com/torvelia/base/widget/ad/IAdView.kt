/*
 * Callbacks the ad presenter uses to show or hide a fetched ad.
 */
package com.torvelia.base.widget.ad

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.AdEntity

interface IAdView : JBaseView {

    fun getAdSuccess(adEntity: AdEntity)

    fun hideAd()
}
