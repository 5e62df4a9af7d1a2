/*
 * Share popup view that receives one discover entity to show and is told whether sharing succeeded
 * or failed.
 */
package com.torvelia.content.view

import com.torvelia.base.view.ISharePopupActionView
import com.torvelia.data.model.bean.DiscoverEntity

interface IRecommendHomeView : ISharePopupActionView {

    fun showDiscover(discover: DiscoverEntity)
    fun onShareSuccess()
    fun onShareFailed()
}
