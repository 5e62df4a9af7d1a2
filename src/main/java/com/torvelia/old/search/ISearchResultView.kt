/*
 * Marker interface for the result screen; it adds nothing to JBaseView.
 */
package com.torvelia.old.search

import com.torvelia.base.view.JBaseView

interface ISearchResultView: JBaseView
