/*
 * Refresh-capable list view that callers can ask, through a boolean query, whether more data
 * remains.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView

interface IAnthologyListView : JBaseRefreshView {

    fun hasMoreData2(): Boolean
}
