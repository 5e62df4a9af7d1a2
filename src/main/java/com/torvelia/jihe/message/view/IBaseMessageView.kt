package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseRefreshView

/**
 * Base for message views that add an empty-state toggle to refresh behaviour.
 */
interface IBaseMessageView : JBaseRefreshView {
    fun showEmptyState3()
    fun hideEmptyState()
}
