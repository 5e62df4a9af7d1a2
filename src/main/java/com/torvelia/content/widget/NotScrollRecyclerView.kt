/*
 * A RecyclerView whose onTouchEvent always returns false without calling super, so its own drag
 * scrolling never runs.
 */
package com.torvelia.content.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

class NotScrollRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false

    }
}
