/*
 * Detects two touch-downs within 500 ms on a view and calls the listener once per burst of quick
 * taps, working as the view's TouchDelegate. It returns false, so the event is never consumed.
 */
package com.torvelia.base.toolbar

import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * 点两次监听类
 */
open class DoubleClickListener(private val view: View, private val listener:()->Unit):TouchDelegate(null,view) {

    private var lastClickTime:Long = 0L

    /**
     * Set after firing so a third quick tap does not fire again. It is cleared only by a tap that
     * comes at least 500 ms after the previous one.
     */
    private var doubleClickFired = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.actionMasked){
            MotionEvent.ACTION_DOWN->{
                if (System.currentTimeMillis() - lastClickTime < 500){
                    if (!doubleClickFired){
                        listener()
                        doubleClickFired = true
                    }
                }else{
                    doubleClickFired = false
                }

                // Updated on every down event, so the window is measured from the latest tap.
                lastClickTime = System.currentTimeMillis()
            }

        }
        return false
    }


}
