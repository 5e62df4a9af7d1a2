/*
 * Callbacks BrowserPresenter uses to push counts, clear completion, selection state, emptiness and
 * long clicks to the browse screen.
 */
package com.torvelia.old.browse

import com.torvelia.base.view.JBaseRefreshView

interface IBrowserView : JBaseRefreshView {

    fun showCounts(today: Int, old: Int)

    fun onClearComplete()

    fun setAlreadySelectedState(alreadySelected: Boolean)

    fun showHasData(hasData: Boolean)

    fun onItemLongClicked(position: Int)
}
