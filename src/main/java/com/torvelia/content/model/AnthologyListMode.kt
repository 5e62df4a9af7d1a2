/*
 * Loads a page of anthology entries for a query indicator, choosing one of two list endpoints by a
 * boolean mode.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.AnthologyListQueryIndicator
import com.torvelia.network.NetRequest

class AnthologyListMode(bridge: IModelPresenterBridge):JBaseModel(bridge){
    /**
     * @param mode true: 合集模式　  false:专栏模式
     */
    fun loadAnthologyList(queryIndicator: AnthologyListQueryIndicator,mode:Boolean){
        // When mode is true the list is loaded through getAnthologyListByAnthology, and when it is
        // false through getAnthologyList. Both receive the same query indicator, so only the
        // endpoint changes.
        val api=if (mode)getApiDefiner().getAnthologyListByAnthology(queryIndicator) else getApiDefiner().getAnthologyList(queryIndicator)
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(api)
            .withColor(-16777216)
            .request()
    }
}
