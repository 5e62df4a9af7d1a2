// Gap: the LinearLayoutManager GraphicRaidersActivity uses for its related list, whose vertical scrolling can be switched off.
package com.torvelia.old.raiders

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class NoScrollLinerLayoutManager(context: Context) : LinearLayoutManager(context) {
    private var scrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
}
