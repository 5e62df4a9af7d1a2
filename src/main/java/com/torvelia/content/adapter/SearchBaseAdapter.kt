/*
 * Gives search adapters a highlight helper that marks the hosting activity's search keywords in a
 * string.
 */
package com.torvelia.content.adapter

import com.torvelia.base.adapter.JBaseAdapter
import com.torvelia.base.highlightKeywords
import com.torvelia.content.activity.InsertContentActivity
import com.torvelia.content.activity.SearchActivity

abstract class SearchBaseAdapter<T : Any?>(layoutResId: Int) :
    JBaseAdapter<T>(layoutResId) {

    protected fun String.highlight(): CharSequence {
        // Hosts other than SearchActivity and InsertContentActivity have no keywords, so the text
        // is returned unchanged.
        val keywords = getSearchKeywords() ?: return this
        // A null result from highlightKeywords becomes an empty string, not the original text.
        return highlightKeywords(this, keywords, "#3987F4") ?: ""
    }

    /**
     * 获取搜索关键词，未配置返回null
     */
    private fun getSearchKeywords(): Array<String>? {
        return when (mContext) {
            is SearchActivity -> (mContext as SearchActivity).searchKeywords
            is InsertContentActivity -> (mContext as InsertContentActivity).searchKeywords
            else -> null
        }
    }
}
