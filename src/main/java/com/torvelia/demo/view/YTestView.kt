/*
 * View contract extending JBaseView with a single showToast callback that takes text.
 */
package com.torvelia.demo.view

import com.torvelia.base.view.JBaseView

interface YTestView : JBaseView {
    fun showToast(text : String)
}
