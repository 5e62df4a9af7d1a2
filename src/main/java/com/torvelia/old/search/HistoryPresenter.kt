/*
 * Connects the search history list to a SearchHistoryModel. It copies the model's entries into the
 * view and handles row taps and delete-button taps. It also makes a submitted word the model's
 * current query before the view shows results. itemCount tracks the model's size after each load,
 * clear and delete, and releaseResources saves the model's histories.
 */
package com.torvelia.old.search

import android.databinding.ObservableInt
import android.support.annotation.Keep
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.old.R

class HistoryPresenter(val view: IHistoryView) : JBasePresenter<IHistoryView>() {

    private var itemCount = ObservableInt(0)

    private val model by lazy { SearchHistoryModel(this@HistoryPresenter) }

    fun getItemCount(): ObservableInt {
        return itemCount
    }

    fun loadHistory() {
        // A fresh copy, so adapter edits never touch the model's own list.
        val histories = ArrayList<String>()
        histories.addAll(model.histories)
        view.showHistory(histories)
        updateItemCount()
    }

    private fun updateItemCount() {
        itemCount.set(model.histories.size)
    }

    fun getItemClickListener(): OnItemClickListenerAdapter {
        return object : OnItemClickListenerAdapter() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Read before model.update, so the word comes from the row that was tapped.
                val word = model.getHistory(position)
                saveSearch(word)
                model.update(position)
                this@HistoryPresenter.view.moveItemToTop(position)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Only the delete button that the adapter registers removes a row.
                if (view?.id == R.id.bqd) {
                    removeHistoryItem(position)
                }
            }
        }
    }

    fun search(searchWhat: String) {
        // Repeating the current query skips addHistory and only shows the results again.
        if (searchWhat != model.currentQuery) {
            // 检测历史词条里面是否存在用户搜索的词汇，如果有，则移除后再更新之
            removeMatchingWord(searchWhat)
        }
        saveSearch(searchWhat)
    }

    private fun saveSearch(word: String) {
        model.currentQuery = word
        view.showSearchWord(word)
    }

    @Keep
    fun clearHistory() {
        model.clearHistories()
        view.onHistoryCleared()
        updateItemCount()
    }

    private fun removeHistoryItem(position: Int) {
        // Model and adapter drop the same position, which keeps their indexes aligned.
        model.removeItem(position)
        view.onItemDeleted(position)
        updateItemCount()
    }

    private fun removeMatchingWord(word: String) {
        val result = model.addHistory(word)
        if (result != null) {
            view.removeHistoryItem(result)
        }
    }

    fun releaseResources() {
        model.saveHistories()
    }
}
