package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.InvDataEntity

interface ISendTopicView : JBaseView {

    /**
     * showTopicError receives the URL of each uploaded file; onSendFailed carries no detail.
     */
    fun showTopicError(errorText: String)
    fun onSendSuccess(data: InvDataEntity)
    fun onSendFailed()
    fun onDraftSaved()
}
