/*
 * A refreshable contract that signals whether the compose data loaded or failed.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView

interface IUserComposeView : JBaseRefreshView {
    fun onComposeLoaded()
    fun onComposeFailed()
}
