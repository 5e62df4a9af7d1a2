/*
 * Contract for a result screen that shows a keyword and result strings, on top of the refreshable
 * base view.
 */
package com.torvelia.old.search

import com.torvelia.base.view.JBaseRefreshView

/**
 * 搜索结果页面显示内容时需要实现的接口
 */
interface ISearchDetailView : JBaseRefreshView {
    /**
     * 显示搜索关键字
     */
    fun showKeyword(keyword: String)

    fun showResults(results: Array<String>)

    fun showLoading4()

    fun hideLoading5()
}
