package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.InvDataEntity

interface ISendTopicView : JBaseView {

    /**
     * Error text goes through showTopicError; onSendFailed itself carries no detail.
     */
    fun showTopicError(errorText: String)
    fun onSendSuccess(data: InvDataEntity)
    fun onSendFailed()
    fun onDraftSaved()
}
