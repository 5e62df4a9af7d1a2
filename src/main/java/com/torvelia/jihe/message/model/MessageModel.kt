/*
 * Wraps message requests. It lists home messages and recent chats through the same getMessageHome
 * endpoint, told apart only by the query's type, and deletes a single message or a whole chat.
 */
package com.torvelia.jihe.message.model

import android.graphics.Color
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.MessageQueryIndicator
import com.torvelia.network.NetRequest

/**
 * 消息模型
 */
class MessageModel(dispose: IModelPresenterBridge) : JBaseModel(dispose) {

    companion object

    fun requestMessageHome(query: MessageQueryIndicator) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getMessageHome(query.apply { type = 0 }))
                .withColor(Color.BLACK)
                .request()
    }

    fun deleteMessage2(msg_id: String) {
        // The delete calls pass 1 to withColor, while the list calls pass Color.BLACK.
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().deleteMessage(msg_id))
                .withColor(1)
                .request()
    }

    fun deleteChat2(receive_uid: String) { //receive_uid: 聊天对象uid
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().deleteChat(receive_uid))
                .withColor(1)
                .request()
    }

    //最近聊天(联系人列表)
    fun requestRecentMessages(query: MessageQueryIndicator) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getMessageHome(query.apply { type = 1 }))
                .withColor(Color.BLACK)
                .request()
    }
}
