package com.torvelia.demo.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class YTestModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun requestData() {
        // Code 0 must match the only branch in YTestPresenter.onData, or the result is
        // dropped.
        NetRequest.newRequestBuilder().withModel(this).withFlowable(getApiDefiner().getJhAbout())
                .withColor(0).request()
    }

    companion object
}
