/*
 * Callbacks that HistoryPresenter makes on its list; positions are adapter row indexes that match
 * the model's order.
 */
package com.torvelia.old.search

import com.torvelia.base.view.JBaseView

interface IHistoryView : JBaseView {
    fun showHistory(history: List<String>)

    /**
     * 搜索完毕
     */
    fun showSearchWord(word: String)

    /**
     * Removes by text, not by position.
     */
    fun removeHistoryItem(result: String)

    /**
     * 移动选中项至顶部
     */
    fun moveItemToTop(position: Int)

    /**
     * 历史记录清空完成
     */
    fun onHistoryCleared()

    fun onItemDeleted(position: Int)
}
