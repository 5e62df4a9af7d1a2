/*
 * Refresh-capable view told the follow outcome for a user id as a string, which the implementer
 * must interpret.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView

interface IRecommendUsersListView : JBaseRefreshView {

    fun showFollowResult(userId: String, result: String)
}
