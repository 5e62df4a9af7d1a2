/*
 * Keeps a short, most-recent-first list of search queries and stores it as a JSON string in
 * SharedPreferences through SPUtils. The list is read from storage on first access to histories.
 * Every change after that stays in memory until saveHistories writes the whole list back.
 * addHistory moves a repeated query to the front, or drops the oldest entry when six are already
 * stored.
 */
package com.torvelia.old.search

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import java.io.Serializable

class SearchHistoryModel constructor(bridge: IModelPresenterBridge) : JBaseModel(bridge), Serializable {

    var currentQuery: String? = null

    private val historyKey = "historyKey"

    private val maxSize = 6

    val histories: MutableList<String> by lazy {
        loadHistories()
    }

    private fun loadHistories(): MutableList<String> {
        val history = SPUtils.getInstance().getString(historyKey)
        val list: MutableList<String>
        // A missing or empty stored string gives a new empty list, so nothing is parsed.
        if (!history.isNullOrEmpty()) {
            val type = object : TypeToken<Collection<String>>() {
            }.type
            list = Gson().fromJson<ArrayList<String>>(history, type)
        } else {
            list = mutableListOf()
        }
        return list
    }

    fun removeItem(position: Int) {
        histories.removeAt(position)
    }

    /**
     * Puts the query at the front and returns the entry that was removed for it, if any.
     */
    fun addHistory(searchHistory: String): String? {
        var removeItem: String? = null
        var item = searchHistory
        // For example, with ["a","b","c"], adding "b" takes it out and puts it back at index 0,
        // giving ["b","a","c"], and the call returns "b".
        if (histories.contains(item)) {
            histories.remove(item)
            removeItem = item
        } else if (histories.size == maxSize) {
            removeItem = histories.removeAt(maxSize - 1)
        }
        histories.add(0, item)
        return removeItem
    }

    fun clearHistories() {
        histories.clear()
    }

    fun saveHistories() {
        SPUtils.getInstance().put(historyKey, Gson().toJson(histories))
    }

    /**
     * Moves an entry to the front without changing the size, so position 2 in [a,b,c] gives
     * [c,a,b].
     */
    fun update(position: Int) {
        val item = histories.removeAt(position)
        histories.add(0, item)
    }

    fun getHistory(position: Int): String {
        return histories[position]
    }
}
