// kpswitch's KeyboardUtil (keyboard show/hide, panel height, keyboard-state listener) plus the navigation bar checks the popups need.
package com.torvelia.base.util

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import cn.dreamtobe.kpswitch.IPanelHeightTarget
import cn.dreamtobe.kpswitch.util.KeyboardUtil

object KeyboardUtilExpand {

    interface OnKeyboardShowingListener : KeyboardUtil.OnKeyboardShowingListener

    @JvmStatic
    fun showKeyboard(view: View) = KeyboardUtil.showKeyboard(view)

    @JvmStatic
    fun hideKeyboard(view: View) = KeyboardUtil.hideKeyboard(view)

    @JvmStatic
    fun getValidPanelHeight(context: Context): Int = KeyboardUtil.getValidPanelHeight(context)

    /**
     * Returns kpswitch's layout listener, which callers may keep to detach it later.
     */
    @JvmStatic
    fun attach(activity: Activity?, target: IPanelHeightTarget?, listener: OnKeyboardShowingListener)
            : ViewTreeObserver.OnGlobalLayoutListener = KeyboardUtil.attach(activity, target, listener)

    @JvmStatic
    fun isNavigationBarExist(activity: Activity): Boolean = getBottomBarHeight(activity) > 0

    /**
     * Height of the navigation bar: the part of the real screen the app's display area leaves out.
     */
    @JvmStatic
    fun getBottomBarHeight(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        val real = DisplayMetrics()
        val usable = DisplayMetrics()
        display.getRealMetrics(real)
        display.getMetrics(usable)
        return real.heightPixels - usable.heightPixels
    }
}
