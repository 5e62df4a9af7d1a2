/*
 * Fetches the QQ group list for the user id held in UserInfoMgr by sending one NetRequest that
 * names this model and a fixed color.
 */
package com.torvelia.data.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.QQGroupQueryIndicator
import com.torvelia.network.NetRequest

class QQGroupModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadQQGroups(query: QQGroupQueryIndicator) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().getQQGroupList(UserInfoMgr.uid))
                .withColor(-0x1000000)
                .request()
    }
}
