/*
 * Single-method listener called with the search box's new text.
 */
package com.torvelia.base.view

interface SearchChangeInterface {

    /**
     * 搜索框改变
     */
    fun onSearchTextChanged(content: String)
}
