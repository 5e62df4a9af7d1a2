/*
 * Requests the follows list for a query through the NetRequest builder, attaching this model to
 * the request with the bridge passed to its constructor.
 */
package com.torvelia.jihe.message.model

import android.graphics.Color
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.UsersListQueryIndicator
import com.torvelia.network.NetRequest

class ContactsMode(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun requestFollowsList(query: UsersListQueryIndicator) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getFollowsList(query))
                .withColor(Color.BLACK)
                .request()
    }
}
