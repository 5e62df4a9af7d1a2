/*
 * Module header bar that shows a title and a pinned label, opens a menu from its icon and forwards
 * "all" taps to an AllClick listener. bind must run before the menu opens, and both listener
 * setters before their taps, because the lateinit fields throw if read unset. Menu picks change
 * the bound bean in place and post a ModuleStatusEvent so other code learns of the change.
 */
package com.torvelia.old.home

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.ModuleStatusEvent
import com.torvelia.base.window.popup.MorePopupWindow
import com.torvelia.data.model.bean.ModuleBean
import com.torvelia.old.R

class WidgetCommonBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var bean: ModuleBean
    private lateinit var menuItemClickListener: (TextView, Int) -> Unit
    private lateinit var allClickListener: AllClick

    init {
        View.inflate(getContext(), R.layout.bso, this)
        findViewById<ImageView>(R.id.bqg).setOnClickListener { showPopupWindow(it) }
        findViewById<TextView>(R.id.bri).setOnClickListener { performAllClick() }
        // Default 18dp top and 24dp bottom padding; callers may override it after construction.
        setPadding(0, SizeUtils.dp2px(18f), 0, SizeUtils.dp2px(24f))
    }

    fun bind(bean: ModuleBean, tvAllTip: String = "") {
        this.bean = bean
        setLabelText(bean.modules_title)
        setTopLabelVisible(isTrueFlag(bean.is_top))
        // An empty tip leaves the existing text unchanged.
        if (!tvAllTip.isEmpty()) findViewById<TextView>(R.id.bri).text = tvAllTip
    }

    fun setMenuItemClickListener(listener: (TextView, Int) -> Unit) {
        this.menuItemClickListener = listener
    }

    fun setAllClickListener(listener: AllClick) {
        this.allClickListener = listener
    }

    /**
     * The caller's listener runs first, then the bean is changed.
     */
    private fun showPopupWindow(view: View) {
        bean.let {
            val popupWindow = MorePopupWindow.Builder(view).setItemClickListener(object : MorePopupWindow.OnPopupItemClickListener {
                override fun onItemClick(view: TextView, position: Int) {
                    this@WidgetCommonBar.menuItemClickListener(view, position)
                    // Item 0 toggles pinning, any other item toggles visibility
                    if (position == 0) {
                        // is_top flips between "0" and "1" from its current state, then the label
                        // and event follow the new value.
                        bean.is_top = if (isTop) "0" else "1"
                        setTopLabelVisible(isTrueFlag(bean.is_top))
                        EventProxy.postModuleStatus(ModuleStatusEvent(bean.modules_id, bean.is_top))
                    } else {
                        // is_show flips the same way; the event carries the new value.
                        bean.is_show = if (isShow) "0" else "1"
                        bean?.run { EventProxy.postModuleStatus(ModuleStatusEvent(modules_id, isShow = is_show)) }
                    }
                }
            }).build()
            popupWindow.addItem(getTopMenuText())
            // The vertical offset is minus half the content height, padding excluded.
            popupWindow.show(-(height - paddingTop - paddingBottom) / 2)
        }
    }

    private fun performAllClick() {
        allClickListener.onAllClick()
    }

    private fun getTopMenuText(): String {
        // The menu text follows the current pinned state, so it reads differently once the bean is
        // pinned.
        return if (isTop) "取消置顶" else context.getString(R.string.top)
    }

    /**
     * Both flags are re-read from the bean on each access, so they reflect in-place toggles at
     * once.
     */
    private val isTop: Boolean
        get() = isTrueFlag(bean.is_top)

    private val isShow: Boolean
        get() = isTrueFlag(bean.is_show)

    private fun setLabelText(text: String) {
        findViewById<TextView>(R.id.brr).text = text
    }

    private fun setTopLabelVisible(value: Boolean) {
        findViewById<TextView>(R.id.brD).visibility = if (value) View.VISIBLE else View.GONE
    }

    interface AllClick {
        fun onAllClick()
    }
}
