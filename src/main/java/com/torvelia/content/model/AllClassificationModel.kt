/*
 * Requests the full classification data for the given RecateQuery through the shared request
 * builder.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.RecateQuery
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class AllClassificationModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    /**
     * The query is passed to recateCon unchanged, and the call is marked with the same fixed value
     * -16777216 that several other list loaders in these models use.
     */
    fun requestClassification(query: RecateQuery) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().recateCon(query))
            .withColor(-16777216)
            .request()
    }
}
