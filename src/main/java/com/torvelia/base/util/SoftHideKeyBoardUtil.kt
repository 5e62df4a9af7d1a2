// Keeps an activity's content above the soft keyboard where adjustResize has no effect (translucent or full-screen windows): while the keyboard shows, the content view ends at the visible frame.
package com.torvelia.base.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout

object SoftHideKeyBoardUtil {

    @JvmStatic
    fun attach(activity: Activity) {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val child = content.getChildAt(0)
        var lastBottom = 0
        child.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            child.getWindowVisibleDisplayFrame(frame)
            if (frame.bottom != lastBottom) {
                lastBottom = frame.bottom
                val rootHeight = child.rootView.height
                val location = IntArray(2)
                content.getLocationOnScreen(location)
                // More than a quarter of the window hidden below the frame means the keyboard is up.
                child.layoutParams.height = if (rootHeight - frame.bottom > rootHeight / 4)
                    frame.bottom - location[1] else ViewGroup.LayoutParams.MATCH_PARENT
                child.requestLayout()
            }
        }
    }
}
