package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.RedPointBean

/**
 * ```
 * <pre>
 *     <p>消息容器</p>
 * </pre>
 * ```
 */
interface IMessageContainerView : JBaseView {
    /**
     * 显示红点
     */
    fun showRedPoint(redPoint: RedPointBean)

}
