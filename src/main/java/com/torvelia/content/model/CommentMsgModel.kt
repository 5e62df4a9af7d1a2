/*
 * Requests the list of comment messages for a CommentQueryIndicator, marking the call with the
 * fixed value -16777216.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.CommentQueryIndicator
import com.torvelia.network.NetRequest

class CommentMsgModel(dispose: IModelPresenterBridge) : JBaseModel(dispose) {
    fun loadCommentMsgList(query: CommentQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().getCommentMsgList(query))
            .withColor(-16777216)
            .request()
    }
}
