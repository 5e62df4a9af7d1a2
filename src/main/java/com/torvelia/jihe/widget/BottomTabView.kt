package com.torvelia.jihe.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.view.INewHomeOperation

/**
 * The home screen's bottom bar: four tabs and the publish button between the second and the third.
 * A chosen tab is told to the host activity (ITabChangeListener, INewHomeOperation); the publish button
 * opens the send entry.
 */
class BottomTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = listOf("首页", "玩", "消息", "我的").map { label -> tab(label) }
    private val publish = tab("发布")
    private var selected = -1

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)
        tabs.forEachIndexed { position, tab ->
            if (position == 2) addView(publish, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tab.setOnClickListener { selectTab(position) }
        }
        publish.setTextColor(Color.parseColor("#1E88E5"))
        publish.setOnClickListener { ARouter.getInstance().build("/host/activity/sendenter").navigation(context) }
    }

    private fun tab(label: String) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 24)
    }

    fun hidePublishButton() {
        publish.visibility = View.GONE
    }

    fun selectTab(position: Int) {
        val previous = selected
        selected = position
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == position
            tab.setTextColor(if (i == position) Color.parseColor("#1E88E5") else Color.parseColor("#616161"))
        }
        val host = context
        if (host is INewHomeOperation) {
            if (previous >= 0 && previous != position) host.onTabUnselected(previous)
            host.onTabSelected(position)
        }
        if (host is ITabChangeListener) host.onTabChanged(position)
    }

    /** Redraws the tab; a selected tab shows no badge. */
    fun refreshBadge(position: Int) {
        tabs.getOrNull(position)?.invalidate()
    }
}
