/*
 * Searches users with a RelativeUserQueryIndicator in one request built from
 * NetRequest.apiDefiner. The constructor parameter named dispose is the bridge handed to
 * JBaseModel.
 */
package com.torvelia.jihe.ucenter.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.RelativeUserQueryIndicator
import com.torvelia.network.NetRequest

class RelativeUserModel(dispose: IModelPresenterBridge) : JBaseModel(dispose) {

  /**
   * 返回搜索用户信息
   */
  fun searchUsers(query: RelativeUserQueryIndicator) {
    // Uses the shared list code, so this search is tagged the same way as the other list loads.
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(NetRequest.apiDefiner.getAllSearchUser(query))
        // request code used for list queries
        .withColor(-0x1000000)
        .request()
  }

}
