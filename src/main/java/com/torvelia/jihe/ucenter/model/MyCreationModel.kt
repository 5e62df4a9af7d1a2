/*
 * Loads the user's creation list in one request, passing the MyWriteQueryIndicator unchanged to
 * getApiDefiner().myCreation.
 */
package com.torvelia.jihe.ucenter.model

import com.torvelia.base.MyWriteQueryIndicator
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

open class MyCreationModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

  /**
   * 获取我的创作list

   */
  fun loadMyCreation(query: MyWriteQueryIndicator) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().myCreation(query))
        // request code used for list queries
        .withColor(-0x1000000)
        .request()
  }
}
