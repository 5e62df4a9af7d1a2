/*
 * A refreshable contract whose implementer holds the edit-mode and select-all state. Getters read
 * that state and setters change it, with hooks for the empty state, the count and a reset.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView

interface IHistoryRecordView : JBaseRefreshView {
    fun isEditMode(): Boolean
    fun isAllSelected(): Boolean
    fun setEditMode(editMode: Boolean)
    fun setDeleteEnabled(enabled: Boolean)
    fun setAllSelected(allSelected: Boolean)
    fun setEmptyVisible(visible: Boolean)
    fun showRecordCount(count: Int)
    fun reset()
}
