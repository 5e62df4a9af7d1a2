/*
 * A refreshable contract that adds load start and end callbacks and an empty-state show and hide.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView

interface IIncludeView : JBaseRefreshView {
    fun onLoadStart()
    fun onLoadEnd()

    fun showEmpty()
    fun hideEmpty()
}
