/*
 * Requests all related content for a RelativeContentQueryIndicator through getAllContent, marking
 * the call with the fixed value -16777216.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.RelativeContentQueryIndicator
import com.torvelia.network.NetRequest

class RelativeContentModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadAllContent(query: RelativeContentQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.getAllContent(query))
            .withColor(-16777216)
            .request()
    }
}
