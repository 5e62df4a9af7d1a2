package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseRefreshView

/**
 * 系统通知
 */
interface ISystemNotifyView : JBaseRefreshView {
    /**
     * 展示系统通知空布局
     */
    fun showSystemNotifyEmpty()
}
