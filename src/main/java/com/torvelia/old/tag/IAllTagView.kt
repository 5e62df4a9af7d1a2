/*
 * View contract that AllTagsActivity fulfils for AllTagPresenter: opening tag content, tool-list
 * changes, refreshing and save success.
 */
package com.torvelia.old.tag

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.TagInfo

interface IAllTagView : JBaseRefreshView {
    fun openTagContent(tagInfo: TagInfo, isAdd: Boolean)
    fun onToolsChanged(tools: List<TagSectionEntity>)
    fun onRefreshData()
    fun onSaveSuccess()
}
