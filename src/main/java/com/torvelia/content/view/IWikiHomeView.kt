/*
 * Wiki home contract that reads its edit mode as a property and receives wiki data. It is also
 * told about loading, empty, refresh failure, sort and paging state. Sorting arrives as an
 * ascending flag with an Int sort type.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.content.wiki.WikiDataWrapper

interface IWikiHomeView : JBaseRefreshView {

    fun showLoadingState(isLoading: Boolean)

    val isEditMode: Boolean

    fun showEmptyState2()

    fun showWikiData(wikiDataWrapper: WikiDataWrapper)

    fun onSortChanged(ascending: Boolean, sortType: Int)

    fun showRefreshFailed()

    /**
     * Paging state pairs a hasMore flag with the next page number to request, and the contract
     * sets no value range for that number.
     */
    fun showPageState(hasMore: Boolean, nextPage: Int)
}
