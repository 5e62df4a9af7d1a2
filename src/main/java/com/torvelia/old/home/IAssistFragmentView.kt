/*
 * Declares what the assist screen must display on top of JBaseRefreshView; JAssistFragmentAdapter
 * calls showFabSheets with one entry per visible module that has an id, and hands this view to
 * ToolsWidget.
 */
package com.torvelia.old.home

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.data.model.bean.FabSheetInfo
import com.torvelia.data.model.bean.ShareInfo
import com.torvelia.data.model.bean.ToolsBean

interface IAssistFragmentView : JBaseRefreshView {
    fun showToolsByTag(tag: String, result: List<ToolsBean>)
    fun showToolList(tag: String, toolsBean: ToolsBean, result: List<ToolsBean>)
    fun showAssistInfo(data: List<AssistInfo>)
    fun showEmpty()
    fun showShareInfo(shareInfo: ShareInfo?)
    fun showFabSheets(dataToFabs: List<FabSheetInfo>)
    fun hideLoading4()
    fun showError(code: String, msg: String)
}
