/*
 * A refreshable user-list contract that toggles an empty state and reports removal result and
 * message strings.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView

interface IRelativeUserView : JBaseRefreshView {
    fun showUserListEmpty()
    fun hideUserListEmpty()
    fun showRemoveResult(result: String, msg: String)
}
