/*
 * Refresh-capable view given a single wiki data wrapper to show.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.content.wiki.WikiDataWrapper

interface IWikiHomeNewView : JBaseRefreshView {

    fun showWikiData(wikiDataWrapper: WikiDataWrapper)
}
