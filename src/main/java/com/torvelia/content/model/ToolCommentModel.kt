/*
 * Loads a tool's detail with marker 1, and sends two count requests that both call
 * collectShareToolCount with marker 123.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class ToolCommentModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun loadToolDetail(toolId: String) {
        NetRequest.newRequestBuilder().withModel(this)
                .withFlowable(NetRequest.apiDefiner.getToolDetail(toolId))
                .withColor(1)
                .request()
    }

    /**
     * This method and requestShareToolCount differ only in the flag passed with the tool id, "0"
     * here and "1" there, so both responses carry the same marker.
     */
    fun requestCollectShareCount(toolId: String) {
        NetRequest.newRequestBuilder().withModel(this)
                .withFlowable(NetRequest.apiDefiner.collectShareToolCount(toolId, "0"))
                .withColor(123)
                .request()
    }

    fun requestShareToolCount(toolId: String) {
        NetRequest.newRequestBuilder().withModel(this)
                .withFlowable(NetRequest.apiDefiner.collectShareToolCount(toolId, "1"))
                .withColor(123)
                .request()
    }

    companion object

}
