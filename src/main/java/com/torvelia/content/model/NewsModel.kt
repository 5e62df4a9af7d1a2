/*
 * Requests game recommendations for a GameLartQuery through gamingRecom, marking the call with the
 * fixed value -16777216.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.GameLartQuery
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class NewsModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadGamingRecom(query: GameLartQuery) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().gamingRecom(query))
            .withColor(-16777216)
            .request()
    }
}
