/*
 * Page contract that SearchActivity implements; the history fragment calls showResult and
 * submitSearch on it.
 */
package com.torvelia.old.search

import com.torvelia.base.view.JBaseView

/**
 * 搜多页面展示内容时需要实现的接口
 */
interface ISearchView : JBaseView {
    /**
     * 展示历史搜索列表
     */
    fun showHistoryFragment()

    /**
     * 提交搜索
     */
    fun submitSearch()

    /**
     * Routes the word through history recording before results appear.
     */
    fun performSearch(s: String)

    /**
     * 显示结果页面
     */
    fun showResult(word: String)

    /**
     * 显示取消按钮标签
     */
    fun showCancelLabel()

    /**
     * 显示搜索按钮标签
     */
    fun showSearchLabel()

    /**
     * 退出搜索页面
     */
    fun exitPage()
}
