package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseRefreshView

/**
 * 粉丝页面
 */
interface IFansView : JBaseRefreshView {
    /**
     * 显示空状态
     */
    fun showFansEmpty()
    /**
     * 隐藏空布局
     */
    fun hideFansEmpty()
}
