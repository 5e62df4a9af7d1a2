/*
 * A refreshable list contract that toggles an empty state and reports each removal outcome as two
 * strings.
 */
package com.torvelia.jihe.ucenter.view

import com.torvelia.base.view.JBaseRefreshView

interface IBlackListView : JBaseRefreshView {
    fun showBlackListEmpty()
    fun hideBlackListEmpty()
    fun showRemoveResult(result: String, msg: String)
}
