/*
 * Contract for a screen that receives and displays one JhAboutInfo object.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.JhAboutInfo

interface IAboutView : JBaseView {
    fun showAboutInfo(about: JhAboutInfo)
}
