/*
 * Issues network requests for a presenter through the bridge it is built with. Each method builds
 * a NetRequest tagged with this model and a request code, which the presenter's onData matches as
 * its flag.
 */
package com.torvelia.demo.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class DemoModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun requestDefault() {
        // Request code 1 is the flag RawRequestPresenter.onData matches before casting to
        // JhAboutInfo.
        NetRequest.newRequestBuilder().withModel(this).withFlowable(getApiDefiner().getJhAbout()).withColor(1)
                .request()
    }

    fun loadAssistList(query: QueryIndicator) {
        NetRequest.newRequestBuilder().withModel(this).withFlowable(getApiDefiner().obtainAssistList(query))
                .withColor(-16777216)
                .request()
    }

    companion object
}
