/*
 * Sends the tag-detail request for the given query, tagged with -16777216, the same code the
 * presenter's sendRootData matches.
 */
package com.torvelia.old.tag.detail.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.TagDetailQuery
import com.torvelia.network.NetRequest

class TagDetailModel(bridge: IModelPresenterBridge): JBaseModel(bridge
) {

    fun requestTagDetail(query: TagDetailQuery) {

        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().getTagDetail(query))
            .withColor(-16777216)
            .request()

    }



}
