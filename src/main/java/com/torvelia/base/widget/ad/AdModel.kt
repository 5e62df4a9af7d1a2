package com.torvelia.base.widget.ad

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class AdModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {


    /**
     * The type goes to the API as a string. Code 4240 routes the reply to the presenter's success
     * or error handling.
     */
    fun requestAd(gameId: String, type: Int, adId: String) {
        NetRequest.instance.bindModel(this)
                .setObservable(NetRequest.apiDefiner.requestAd(gameId, type.toString(), currentAdId = adId))
                .setRequestCode(4240).request()
    }

    fun reportAdView(pAdId: String) {
        // Code 4241 marks the view report so its reply is kept apart from the ad request.
        NetRequest.instance.bindModel(this).setObservable(NetRequest.apiDefiner.adPv(pAdId)).setRequestCode(4241).request()
    }


    companion object
}
