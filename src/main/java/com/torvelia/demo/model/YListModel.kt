/*
 * Model used by YListPresenter with one request, the assist list for a QueryIndicator, built the
 * same way and with the same code as DemoModel.loadAssistList.
 */
package com.torvelia.demo.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class YListModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadAssistList(query: QueryIndicator) {
        NetRequest.newRequestBuilder().withModel(this).withFlowable(getApiDefiner().obtainAssistList(query))
                .withColor(-16777216)
                .request()
    }

}
