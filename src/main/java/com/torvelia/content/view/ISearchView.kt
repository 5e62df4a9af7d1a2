/*
 * Refresh-capable search view that receives header info separately from the loading and no-data
 * state.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.content.search.SearchAllHeaderInfo

interface ISearchView : JBaseRefreshView {

    fun showHeaderInfo(headerInfo: SearchAllHeaderInfo)

    /**
     * The two flags are independent, so a caller may report loading and no data together, and the
     * interface does not forbid that.
     */
    fun showSearchState(isLoadingData: Boolean, isNoData: Boolean)
}
