/*
 * Fetches one tag's detail: the query goes to getTagDetail104 from the inherited getApiDefiner(),
 * and the request is sent with marker -16777216.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.TagDetailQuery
import com.torvelia.network.NetRequest

class TagDetailModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun loadTagDetail(query: TagDetailQuery) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getTagDetail104(query))
                .withColor(-16777216)
                .request()
    }

}
