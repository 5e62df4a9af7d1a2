package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseRefreshView

/**
 * Base for message views: a delete-success callback, and hideEmptyState after a refreshed first page.
 */
interface IBaseMessageView : JBaseRefreshView {
    fun onDeleteSuccess()
    fun hideEmptyState()
}
