package com.torvelia.base.abs

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v7.view.menu.ActionMenuItemView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

/**
 * Colors passed in and returned are color ints. Icons come as a Drawable or a drawable resource
 * id.
 */
interface IToolBar {

    fun setTitle(title: CharSequence)

    fun addCustomView(view: View)
    /**
     * 设置背景颜色
     */
    fun setBackgroundColor(@ColorInt color: Int)

    fun getToolbar(): Toolbar

    /**
     * Hide
     * @param isVisible Boolean
     */
    fun setBackVisible(isVisible: Boolean)

    fun setTintList(tint: ColorStateList)

    fun setNavigationIconRes(@DrawableRes resId: Int)

    fun setTitleTextColor(@ColorInt color: Int)

    fun setSubtitle(subtitle: CharSequence)

    /**
     * Accepts null, unlike setMenuIcon.
     */
    fun setNavigationIcon(icon: Drawable?)

    fun setMenuIcon(icon: Drawable)

    fun getActionMenuItem(): ActionMenuItemView?

    fun getTitleView(): TextView?

    fun getTitleColor(): Int

    fun getBackgroundColor(): Int

    fun getDefaultIcon(): Drawable

    fun getMenuIcon(): Drawable?

    fun getBackIcon(): Drawable?

    fun clearMenu()

    fun setMenuVisible(visible: Boolean)

    fun isMenuVisible(): Boolean
}
