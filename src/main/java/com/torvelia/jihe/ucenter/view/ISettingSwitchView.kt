/*
 * A contract that reports a switch's on or off state, each with a result string.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseView

interface ISettingSwitchView : JBaseView {
    fun showSwitchOn(result: String)
    fun showSwitchOff(result: String)
}
