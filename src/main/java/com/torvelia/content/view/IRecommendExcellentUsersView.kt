/*
 * Refresh-capable view with an extra call asking it to refresh its user list.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView

interface IRecommendExcellentUsersView : JBaseRefreshView {

    fun refreshUsers()
}
