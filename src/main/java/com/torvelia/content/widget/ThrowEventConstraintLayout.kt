/*
 * A ConstraintLayout that dispatches touches as usual and, whenever that dispatch reports the
 * event handled, also hands the same event to its parent's onTouchEvent.
 */
package com.torvelia.content.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ThrowEventConstraintLayout : ConstraintLayout {


    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrSet: AttributeSet?) : super(context, attrSet)





    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        // The parent sees only events that this layout or a child consumed. The returned result is
        // unchanged.
        if (dispatchTouchEvent){
            (parent as View).onTouchEvent(ev)
        }
        return dispatchTouchEvent
    }



}
