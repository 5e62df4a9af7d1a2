/*
 * Reads the current search key, inserts a possibly null array of strings, and registers a
 * SearchChangeInterface listener.
 */
package com.torvelia.base.view

interface InsertOperation {

    /**
     * 获取搜索的key值
     */
    fun getInsertText(): String

    /**
     * 添加数据
     */
    fun insertItems(items: Array<String>?)

    /**
     * 设置key搜索回调
     */
    fun setSearchChangeListener(searchHintListLayout: SearchChangeInterface)

}
