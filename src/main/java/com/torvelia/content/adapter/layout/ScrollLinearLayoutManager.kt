/*
 * Lets the list scroll vertically only while scrollEnabled is true and the base
 * LinearLayoutManager also allows it.
 */
package com.torvelia.content.adapter.layout

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class ScrollLinearLayoutManager(context: Context): LinearLayoutManager(context) {
    private var scrollEnabled = true

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }
}
