/*
 * Requests recent contacts from the getMessageHome endpoint with the query's type forced to 1, the
 * same call MessageModel.requestRecentMessages makes; the caller's query object is changed.
 */
package com.torvelia.jihe.message.model

import android.graphics.Color
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.MessageQueryIndicator
import com.torvelia.network.NetRequest

class RecentContactsMode(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun requestRecentContacts(query: MessageQueryIndicator) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getMessageHome(query.apply { type = 1 }))
                .withColor(Color.BLACK)
                .request()
    }
}
