/*
 * Callbacks for a refreshable tool list screen: sectioned tools, one tool's info, and two
 * loading-indicator calls.
 */
package com.torvelia.old.tools

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.ToolInfo

interface IAllToolView :JBaseRefreshView{
    fun showToolSections( arrayList: List<ToolSectionEntity>)

    fun showToolInfo(data: ToolInfo, showLoading5: Boolean)

    fun showLoading5()
    fun hideLoading6()
}
