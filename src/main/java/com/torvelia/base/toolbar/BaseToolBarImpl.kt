/*
 * Implements the IToolBar operations on the toolbar that AbsBaseToolBar found or created: title,
 * colours, hiding, a custom left view and a single right-side menu item. Every menu setter first
 * calls ensureRightMenu, which inflates the menu resource only while the item's view is absent.
 * The setters then reach the item either as a MenuItem or as its ActionMenuItemView. Menu clicks
 * are routed to the hosting activity's onMenuItemClick when that activity is a JBaseActivity.
 */
package com.torvelia.base.toolbar

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.view.menu.ActionMenuItemView
import android.support.v7.widget.AppCompatImageButton
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.torvelia.base.R
import com.torvelia.base.activity.JBaseActivity
import com.torvelia.base.getActivityFromView

open class BaseToolBarImpl(isTransparent: Boolean, contentView: View) : AbsBaseToolBar(isTransparent, contentView) {

    override fun getTitleView(): TextView? {
        // Returns null if the title view did not exist when base setup assigned this id.
        return toolBar!!.findViewById<TextView>(R.id.Pt)
    }

    override fun setTitle(title: CharSequence) {
        toolBar!!.title = title
    }

    override fun setBackgroundColor(color: Int) {
        toolBar!!.setBackgroundColor(color)
    }

    override fun getToolBarHeight(): Int {
        return toolBar!!.height
    }

    override fun getToolbarPaddingTop(): Int {
        return toolBar!!.paddingTop
    }

    /**
     * Holds the parent's padding, captured on the first hideToolbar call, so repeated calls do not
     * add the status-bar height twice.
     */
    private var cachedPadding:Rect ?=null


    override fun hideToolbar() {
        val group = toolBar!!.parent as View
        if (cachedPadding == null){
            cachedPadding = Rect(group.paddingLeft,group.paddingTop,group.paddingRight,group.paddingBottom)
        }
        // Adds the status bar height to the original top padding so the parent's content starts
        // below the status bar once the toolbar is gone.
        group.setPadding(cachedPadding!!.left, cachedPadding!!.top + BarUtils.getStatusBarHeight(), cachedPadding!!.right, cachedPadding!!.bottom)
        toolBar!!.visibility = View.GONE

    }

    private fun ensureRightMenu(){
        // Presence is judged by the item's view in the toolbar hierarchy, so the menu resource is
        // inflated only while no view with that id exists.
        if (toolBar!!.findViewById<View>(R.id.RX) == null){
            toolBar!!.inflateMenu(R.menu.Wx)
            val menuItem = toolBar!!.menu.findItem(R.id.RX)
            menuItem.setOnMenuItemClickListener({
                val activity = getActivityFromView(toolBar)
                if(activity is JBaseActivity<*, *>){
                    activity.onMenuItemClick(menuItem)
                }
                // Returning true marks the click as consumed.
                return@setOnMenuItemClickListener true
            })

        }
    }

    override val rightMenuView: ActionMenuItemView?
        get() = toolBar!!.findViewById<ActionMenuItemView>(R.id.RX)

    private val rightMenuItem: MenuItem?
        get() = toolBar!!.menu.findItem(R.id.RX)

    override fun setMenuText(menu: CharSequence) {
        ensureRightMenu()
        // An empty string leaves the current title unchanged.
        if (menu.isNotEmpty()){
            rightMenuItem?.title = menu

        }
    }

    override fun setMenuIcon(iconRes: Int) {
        ensureRightMenu()
        rightMenuItem?.setIcon(iconRes)
    }

    override fun setMenuIcon(icon: Drawable) {
        ensureRightMenu()
        rightMenuItem?.icon = icon
    }

    override fun setMenuVisible(visible: Boolean) {
        ensureRightMenu()
        // Visibility is set through the item view, so it has no effect while that view does not
        // exist. The enabled state and icons go through the MenuItem instead.
        rightMenuView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setMenuEnabled(enabled: Boolean) {
        ensureRightMenu()
        rightMenuItem?.isEnabled = enabled
    }

    override fun setMenuTextColor(col: ColorStateList) {
        ensureRightMenu()
        rightMenuView?.setTextColor(col)
    }

    override fun setMenuTextColor(color: Int) {
        ensureRightMenu()
        rightMenuView?.setTextColor(color)
    }

    /**
     * 除去toolbar左侧默认的返回按钮
     */
    open fun hideNavigationButton() {
        val childNumber = toolBar!!.childCount
        // Only the first AppCompatImageButton child is hidden, taken to be the navigation button.
        // INVISIBLE keeps its space in the layout.
        for (i in 0 until childNumber) {
            val child = toolBar!!.getChildAt(i)
            if (child is AppCompatImageButton) {
                child.visibility = View.INVISIBLE
                break
            }
        }
    }

    override fun setLeftView(v: View) {
        toolBar!!.addView(v)
        v.setPadding(ConvertUtils.dp2px(16F), 0, 0, 0)
        v.id = R.id.Ps
        hideNavigationButton()
        // The listener stays registered and runs on every global layout, fitting the view between
        // the toolbar's top padding and its bottom. For example, a height of 231 with top padding
        // 63 makes the view 168 px tall.
        v.viewTreeObserver.addOnGlobalLayoutListener {
            val height = getToolBarHeight()
            v.layoutParams.height = height - toolBar.paddingTop
            v.layout(0, toolBar.paddingTop, ConvertUtils.dp2px(16F) + v.measuredWidth, height)
        }
    }

    override fun getToolBarBackground(): Drawable {
        return toolBar.background
    }

    override var navigationIcon: Drawable?
        get() = toolBar.navigationIcon
        set(drawable) {
            toolBar.navigationIcon = drawable
        }

    override fun setLeftIcon(resId: Int) {
        toolBar.setNavigationIcon(resId)
    }

    override fun getMenuIcon(): Drawable? {
        return rightMenuItem?.icon
    }
}
