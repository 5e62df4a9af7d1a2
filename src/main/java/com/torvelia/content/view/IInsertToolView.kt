/*
 * Refresh-capable view that receives a list of assist info entries to show.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.AssistInfo

interface IInsertToolView : JBaseRefreshView {

    fun showAssistInfo(assistInfo: ArrayList<AssistInfo>)
}
