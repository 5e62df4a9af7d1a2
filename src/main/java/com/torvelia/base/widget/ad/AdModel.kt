/*
 * Sends the two ad network calls through NetRequest. Each is tagged with a code, 4240 for fetching
 * and 4241 for the view report, which the bridging presenter uses to route the reply.
 */
package com.torvelia.base.widget.ad

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class AdModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {


    fun requestAd(gameId: String, type: Int, adId: String) {
        NetRequest.newRequestBuilder().withModel(this)
                .withFlowable(NetRequest.apiDefiner.adIndex(gameId, type.toString(), noId = adId))
                .withColor(4240).request()
    }

    fun reportAdView(pAdId: String) {
        NetRequest.newRequestBuilder().withModel(this).withFlowable(NetRequest.apiDefiner.adPv(pAdId)).withColor(4241).request()
    }


    companion object
}
