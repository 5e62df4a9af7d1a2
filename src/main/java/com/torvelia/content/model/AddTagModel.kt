/*
 * Requests the hot topic list for one game id, attaching this model to the shared NetRequest
 * builder and marking the call with EVENT_ID_REQUEST_HOT_TOPIC (0x1023) so the response can be
 * told apart from other requests.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class AddTagModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun requestHotTopics(gameId: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.hotTopicList(gameId))
            .withColor(EVENT_ID_REQUEST_HOT_TOPIC)
            .request()
    }

    companion object {
        const val EVENT_ID_REQUEST_HOT_TOPIC = 0x1023
    }
}
