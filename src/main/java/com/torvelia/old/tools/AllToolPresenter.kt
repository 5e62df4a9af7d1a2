/*
 * Presenter behind the all-tools screen. It loads the custom and other tools for the id set by
 * setMId, turns them into sectioned entries with ToolsManager and passes those on as list data.
 * saveTools stores the user's ordering remotely through AllToolsModel when the user is logged in,
 * or locally through ToolsManager otherwise.
 */
package com.torvelia.old.tools

import com.google.gson.Gson
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.AbsToolEntity
import com.torvelia.data.model.bean.ToolInfo

class AllToolPresenter : JBaseRefreshPresenter<IAllToolView>() {

    /**
     * List type sent by the refresh path; loadAllTools sends 0 instead.
     */
    private var type = 1

    /**
     * Must be set through setMId before loading or saving, and stays empty until then.
     */
    private var mId: String = ""

    private var toolsManager: ToolsManager = ToolsManager()

    private var allToolsModel: AllToolsModel? = getModel(AllToolsModel::class.java)

    override fun loadData(query: QueryIndicator) {
        allToolsModel!!.loadCustomToolList(mId, type)
    }

    fun loadAllTools() {
        allToolsModel!!.loadCustomToolList(mId, 0)
    }

    fun setMId(mId: String) {
        this.mId = mId
    }

    /**
     * Only code -16777216 is handled, and super.onData is not called, so other codes are dropped
     * here.
     */
    override fun onData(i: Int, d: Any) {
        when (i) {
            -16777216 -> {
                val entity = d as AbsToolEntity
                // Both lists are required, and a null list throws NullPointerException.
                val customTools = entity.customTool!!
                val allTools = entity.otherTool!!
                sendListData(i, toolsManager.buildToolSections(mId, customTools as MutableList<ToolInfo>, allTools as MutableList<ToolInfo>))
            }
        }
    }

    /**
     * 保存
     * @param toolsEntities
     */
    fun saveTools(toolsEntities: List<ToolSectionEntity>) {
        if (UserInfoMgr.checkLogin()) {
            val resultTools = ArrayList<ToolInfo>()
            // Kept entries get sort values in list order starting at 1. For example, expanded
            // entries at indexes 2, 5 and 6 become "1", "2" and "3".
            var count = 1
            for (toolSectionEntity in toolsEntities) {
                // Only entries with isExpanded true are sent; all others are skipped.
                if (!toolSectionEntity.isExpanded) continue
                val info = toolSectionEntity.t as ToolInfo
                toolSectionEntity.t.sort = count.toString()
                count++
                resultTools.add(info)
            }

            // With nothing to send, no request is made and this method does not call hideLoading6.
            if (resultTools.size > 0) {
                allToolsModel!!
                        .saveCustomTools(mId, Gson().toJson(resultTools))
            }
        } else {
            toolsManager.saveToolSections(mId, toolsEntities.toMutableList())
            // The local path finishes at once, so the view is told straight away.
            ifViewAttached(MvpBasePresenter.ViewAction<IAllToolView> { iAllToolView -> iAllToolView.hideLoading6() })
        }
    }

    override fun onEvent(i: Int) {
        super.onEvent(i)
        when (i) {
            // Event 17 ends with the same view call as the local save path.
            17 -> ifViewAttached(MvpBasePresenter.ViewAction<IAllToolView> { iAllToolView -> iAllToolView.hideLoading6() })
        }
    }
}
