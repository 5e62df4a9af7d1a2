/*
 * Requests the topic list described by the query indicator, passing the API call to a NetRequest
 * bound to this model and so to the bridge the model was constructed with.
 */
package com.torvelia.jihe.community.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.CommunityTopListQueryIndicator
import com.torvelia.network.NetRequest

class CommunityTopicListMode : JBaseModel {
    constructor(bridge: IModelPresenterBridge) : super(bridge) {}

    fun requestTopicList(queryIndicator: CommunityTopListQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this).withFlowable(
                getApiDefiner().communityTopicList(
                    queryIndicator
                )
            ).withColor(-16777216).request()
    }
}
