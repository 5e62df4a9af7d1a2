/*
 * Requests the hot discussion block for a BlockMoreQuery through gamingMMany, marking the call
 * with the fixed value -16777216.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.BlockMoreQuery
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class HotDiscussionModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadHotDiscussion(query: BlockMoreQuery) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().gamingMMany(query))
            .withColor(-16777216)
            .request()
    }
}
