/*
 * Requests the live room list described by the query indicator; the API call runs through a
 * NetRequest bound to this model, which holds the bridge supplied at construction.
 */
package com.torvelia.jihe.community.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.LiveRoomListQueryIndicator
import com.torvelia.network.NetRequest

class LiveRoomMode : JBaseModel {
    constructor(bridge: IModelPresenterBridge) : super(bridge) {}

    fun requestLiveRoomList(queryIndicator: LiveRoomListQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this).withFlowable(
                getApiDefiner().getLiveRoomList(
                    queryIndicator
                )
            ).withColor(-16777216).request()
    }
}
