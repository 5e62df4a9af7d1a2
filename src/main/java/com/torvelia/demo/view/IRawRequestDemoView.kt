/*
 * View contract extending JBaseView with one callback that receives content as a string.
 */
package com.torvelia.demo.view

import com.torvelia.base.view.JBaseView

interface IRawRequestDemoView : JBaseView {

    fun showContent(content: String)
}
