/*
 * Refresh-capable view fed a list of hot discussions. It is then told, per discussion id, whether
 * that entry's essence flag is on or off.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.HotDiscussionBean

interface IEssenceChooseView : JBaseRefreshView {

    fun showDiscussions(discussions: ArrayList<HotDiscussionBean>)

    fun updateEssenceState(discussionId: Int, isEssence: Boolean)
}
