package com.torvelia.base.view

/**
 * 主页操作
 */
interface IHomeOperation {
    /**
     * 选中
     */
    fun onHomeTabSelected()

    /**
     * 重复选中
     */
    fun onHomeTabReselected()
}
