/*
 * A refreshable user-list contract whose only added members show and hide the empty state.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView

interface IUsersList : JBaseRefreshView {
    fun showUserListEmpty()
    fun hideUserListEmpty()
}
