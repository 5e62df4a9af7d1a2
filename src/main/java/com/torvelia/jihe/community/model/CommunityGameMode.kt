/*
 * Asks the server for a game's community home page: the API call built from the query indicator is
 * wrapped in a NetRequest bound to this model, which carries the bridge given to the constructor.
 */
package com.torvelia.jihe.community.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.CommunityGameQueryIndicator
import com.torvelia.network.NetRequest

class CommunityGameMode : JBaseModel {
    constructor(bridge: IModelPresenterBridge) : super(bridge) {}

    fun requestGameCommunity(queryIndicator: CommunityGameQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(
                getApiDefiner().communityGameHome(
                    queryIndicator
                )
            )
            .withColor(-16777216)
            .request()
    }
}
