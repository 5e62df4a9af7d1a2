/*
 * Abstraction over a page toolbar. It exposes the support Toolbar along with getters and setters
 * for the title, the left view and icon, and the navigation icon. It also covers a single right
 * menu item (text, icon, color, enabled and visible state) and the toolbar's height, top padding
 * and background. JBaseActivity.setTitle forwards non-null titles here through its context group.
 */
package com.torvelia.base.abs

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v7.view.menu.ActionMenuItemView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

interface IToolBar {

    fun setTitle(title: CharSequence)

    fun setLeftView(view: View)
    /**
     * 设置背景颜色
     */
    fun setBackgroundColor(@ColorInt color: Int)

    val toolBar: Toolbar

    /**
     * @param enabled Boolean
     */
    fun setMenuEnabled(enabled: Boolean)

    /**
     * Two setMenuTextColor overloads exist: this one takes a ColorStateList so the color can
     * follow view state, and the other takes a single packed color int.
     */
    fun setMenuTextColor(tint: ColorStateList)

    fun setMenuIcon(@DrawableRes resId: Int)

    fun setMenuTextColor(@ColorInt color: Int)

    fun setMenuText(text: CharSequence)

    var navigationIcon: Drawable?

    fun setLeftIcon(@DrawableRes resId: Int)

    fun setMenuIcon(icon: Drawable)

    val rightMenuView: ActionMenuItemView?

    fun getTitleView(): TextView?

    fun getToolBarHeight(): Int

    fun getToolbarPaddingTop(): Int

    fun getToolBarBackground(): Drawable

    fun getMenuIcon(): Drawable?

    fun hideToolbar()

    fun setMenuVisible(visible: Boolean)

    val hasToolbar: Boolean
}
