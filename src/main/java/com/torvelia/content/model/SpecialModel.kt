/*
 * Loads a special page's index by id with marker 1, and a footer block for the current user with
 * marker 2, each as a single request bound to this model.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class SpecialModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun loadSubIndex(subId: String) {
        NetRequest.newRequestBuilder().withModel(this)
                .withFlowable(NetRequest.apiDefiner.getSubIndex(subId))
                .withColor(1)
                .request()
    }

    fun loadFooterContent() {
        NetRequest.newRequestBuilder().withModel(this)
                .withColor(2)
                .withFlowable(NetRequest.apiDefiner.getFooterCon(UserInfoMgr.uid))
                .request()
    }

    companion object

}
