/*
 * Turns search-screen events into ISearchView calls. A click on the action button either leaves
 * the page or runs a search, depending on the button label and searchText. Each text change
 * switches that label between search and cancel. View calls are made only while a view is
 * attached.
 */
package com.torvelia.old.search

import android.support.annotation.Keep
import android.view.View
import android.widget.TextView
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.old.R

class SearchPresenter : JBasePresenter<ISearchView>() {

    @Keep
    var searchText: String? = null

    private val model by lazy {
        SearchActivityModel(this)
    }

    @Keep
    fun onActionClick(view: View) {
        val textView = (view as TextView)
        // When the label is the cancel string, the page closes even if there is text, and empty
        // text also closes it.
        if (textView.text == textView.context.getString(R.string.cancel)) {
            cancelSearch()
        } else if (searchText.isNullOrEmpty()) {
            cancelSearch()
        } else {
            doSearch()
        }

    }

    @Keep
    fun onEditClick() {
        ifViewAttached {
            it.showHistoryFragment()
        }
    }


    private fun doSearch() {
        ifViewAttached {
            // Text made only of spaces does nothing; other text is trimmed before the search, so "
            // map " searches for "map".
            if (!searchText.isNullOrBlank()) {
                it.performSearch(searchText!!.trim())
            }
        }
    }


    private fun cancelSearch() {
        ifViewAttached {
            it.exitPage()
        }
    }


    @Keep
    fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateSearchMode(s)
    }

    fun updateSearchMode(s: CharSequence) {
        ifViewAttached {
            // Text made only of spaces still counts as not empty and shows the search label.
            if (s.isNotEmpty()) {
                it.showSearchLabel()
            } else {
                it.showCancelLabel()
            }
        }
    }

    fun start() {
        model.fetchData()
    }
}
