/*
 * Contract a view implements to receive a praise result.
 */
package com.torvelia.base.comment

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.Praise

/**
 * description:点赞图片的业务
 */
interface IPicView : JBaseView {
    fun showPraise(praise: Praise)
}
