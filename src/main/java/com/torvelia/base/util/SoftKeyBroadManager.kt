// Watches a content view for the soft keyboard showing or hiding (by the visible window frame) and tells its listeners, with the keyboard height.
package com.torvelia.base.util

import android.graphics.Rect
import android.view.View

class SoftKeyBroadManager(private val view: View) {

    interface SoftKeyboardStateListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden()
    }

    private val listeners = ArrayList<SoftKeyboardStateListener>()
    private var keyboardShown = false
    // What the frame leaves out with no keyboard up (the navigation bar): the smallest amount seen.
    private var barHeight = Int.MAX_VALUE

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            view.getWindowVisibleDisplayFrame(frame)
            val rootHeight = view.rootView.height
            barHeight = Math.min(barHeight, rootHeight - frame.bottom)
            val hidden = rootHeight - frame.bottom - barHeight
            // More than a quarter of the window hidden below the frame means the keyboard is up.
            if (!keyboardShown && hidden > rootHeight / 4) {
                keyboardShown = true
                listeners.toList().forEach { it.onKeyboardShown(hidden) }
            } else if (keyboardShown && hidden <= rootHeight / 4) {
                keyboardShown = false
                listeners.toList().forEach { it.onKeyboardHidden() }
            }
        }
    }

    fun addStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    fun removeStateListener(listener: SoftKeyboardStateListener) {
        listeners.remove(listener)
    }
}
