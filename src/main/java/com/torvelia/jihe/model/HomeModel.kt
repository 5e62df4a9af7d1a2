/*
 * Reads the device's push client id from the push SDK's PushManager and uploads it to the server
 * through a NetRequest bound to this model.
 */
package com.torvelia.jihe.model

import android.content.Context
import android.text.TextUtils
import com.igexin.sdk.PushManager
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class HomeModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    /**
     * 上报个推 clientId
     */
    fun registerPushClient(context: Context) {
        val pushClientId = PushManager.getInstance().getClientid(context)
        // TextUtils.isEmpty treats both null and empty ids as missing, so then no request is sent
        // at all.
        if (!TextUtils.isEmpty(pushClientId)) {
            //保存到服务器
            NetRequest.newRequestBuilder()
                    .withModel(this)
                    .withColor(4134)
                    .withFlowable(NetRequest.apiDefiner.updateGeTuiCid(pushClientId))
                    .request()
        }
    }

    companion object

}
