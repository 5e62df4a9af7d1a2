/*
 * Submits an invite code as one builder request. It takes the flowable from NetRequest.apiDefiner
 * directly, not from getApiDefiner(), and tags it with 0x1770.
 */
package com.torvelia.jihe.ucenter.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class EnterInviteCodeModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

  /**
   * 填写邀请码
   */
  fun exchangeInviteCode2(inviteCode: String) {
    // The code string is passed on exactly as given, with no trimming or empty check here.
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(NetRequest.apiDefiner.exchangeInviteCode(inviteCode))
        .withColor(REQUEST_CODE_EXCHANGE_INVITE_CODE)
        .request()
  }

  companion object {
    const val REQUEST_CODE_EXCHANGE_INVITE_CODE = 0x1770
  }
}
