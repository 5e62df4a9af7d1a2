/*
 * Requests the comment message list for a query through the NetRequest builder, attaching this
 * model to the request with the bridge given to its constructor.
 */
package com.torvelia.jihe.message.model

import android.graphics.Color
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.CommentQueryIndicator
import com.torvelia.network.NetRequest

class CommentMsgModel(dispose: IModelPresenterBridge) : JBaseModel(dispose) {

    fun requestCommentMsgList(query: CommentQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().getCommentMsgList(query))
            .withColor(Color.BLACK)
            .request()
    }
}
