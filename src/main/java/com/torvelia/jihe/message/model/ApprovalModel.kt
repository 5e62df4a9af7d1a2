/*
 * Requests the approval list for a given query through the NetRequest builder, attaching this
 * model to the request with the bridge given to its constructor.
 */
package com.torvelia.jihe.message.model

import android.graphics.Color
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.ApprovalQueryIndicator
import com.torvelia.network.NetRequest

class ApprovalModel(dispose: IModelPresenterBridge) : JBaseModel(dispose) {

    fun requestApprovalList(query: ApprovalQueryIndicator) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getApprovalList(query))
                .withColor(Color.BLACK)
                .request()
    }
}
