package com.torvelia.base.view

/**
 * 筛选回调
 */

interface FilterCallBack {
    /**
     * 判断是否有筛选面板
     */
    fun hasFilter(): Boolean

    /**
     * 筛选面板是否展示
     */
    fun isFilterVisible(): Boolean

    /**
     * 设置当前筛选的位置
     */
    fun setFilterIndex(index: Int)
}
