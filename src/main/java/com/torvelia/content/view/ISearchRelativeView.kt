/*
 * Refresh-capable view that toggles a related-words loading indicator and then receives the words
 * as an array.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView

interface ISearchRelativeView : JBaseRefreshView {

    fun showRelatedLoading(loading: Boolean)

    fun showRelatedWords(wordList: Array<String>)
}
