/*
 * Loads wiki and strategy home data for one GamingGiliQuery through BaseDetailModel's
 * getApiDefiner(). Both calls use the same marker, -16777216, and differ only in the wrapper
 * endpoint they request.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.GamingGiliQuery
import com.torvelia.network.NetRequest

class WikiHomeNewModel(bridge: IModelPresenterBridge) : BaseDetailModel(bridge) {

    fun loadWikiHome(query: GamingGiliQuery) {
        NetRequest.newRequestBuilder().withModel(this)
                .withFlowable(getApiDefiner().wikiWrapperData(query))
                .withColor(-16777216)
                .request()
    }

    fun loadStrategyHome(query: GamingGiliQuery) {
        NetRequest.newRequestBuilder().withModel(this)
                .withFlowable(getApiDefiner().strategyWrapperData(query))
                .withColor(-16777216)
                .request()
    }

}
