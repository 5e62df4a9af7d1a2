/*
 * Plain base view told whether sending succeeded, with the returned entity, or failed without
 * detail.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.InvDataEntity

interface ISendTopicViewNew : JBaseView {

    fun onSendSuccess(data: InvDataEntity)
    fun onSendFailed()
}
