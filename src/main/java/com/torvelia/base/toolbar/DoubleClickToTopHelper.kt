/*
 * Installs a DoubleClickListener as the view's touch delegate, replacing any existing delegate.
 */
package com.torvelia.base.toolbar

import android.view.View

object DoubleClickToTopHelper {

    fun attachDoubleClickListener(toolBar:View, callback:()->Unit){
        toolBar.touchDelegate = DoubleClickListener(toolBar,callback)
    }

}
