/*
 * Binds each history word to a row with a delete button and removes entries by value.
 */
package com.torvelia.old.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.old.R

/**
 * 搜索历史词条
 */
class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.bse) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder?, item: String?) {
        holder?.setText(R.id.brp, item)
        // Makes delete taps reach onItemChildClick.
        holder?.addOnClickListener(R.id.bqd)
    }

    fun removeHistory(result: String) {
        // Only the first equal word is removed; a word that is not in the list changes nothing.
        val index = data.indexOf(result)
        if (index > -1) {
            remove(index)
        }
    }
}
