/*
 * Requests the fans list for a query through the NetRequest builder, attaching this model to the
 * request with the bridge given to its constructor.
 */
package com.torvelia.jihe.message.model

import android.graphics.Color
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.FansQueryIndicator
import com.torvelia.network.NetRequest

class FansModel(dispose: IModelPresenterBridge) : JBaseModel(dispose) {

    fun requestFansList(query: FansQueryIndicator) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getFansList(query))
                .withColor(Color.BLACK)
                .request()
    }
}
