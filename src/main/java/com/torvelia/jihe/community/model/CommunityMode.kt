/*
 * Requests the community home page by wrapping the API call built from the query indicator in a
 * NetRequest bound to this model, which carries the bridge given to the constructor.
 */
package com.torvelia.jihe.community.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.CommunityHomeQueryIndicator
import com.torvelia.network.NetRequest

class CommunityMode : JBaseModel {
    constructor(bridge: IModelPresenterBridge) : super(bridge) {}

    fun requestCommunityHome(queryIndicator: CommunityHomeQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().communityHome(queryIndicator))
            .withColor(-16777216)
            .request()
    }
}
