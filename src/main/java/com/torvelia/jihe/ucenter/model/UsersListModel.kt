/*
 * Loads the fans, follows and blacklist pages. Each is one builder request through getApiDefiner()
 * that takes the same UsersListQueryIndicator type and returns a different list.
 */
package com.torvelia.jihe.ucenter.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.UsersListQueryIndicator
import com.torvelia.network.NetRequest

class UsersListModel(dispose: IModelPresenterBridge) : JBaseModel(dispose) {

  /**
   * 返回粉丝列表
   */
  fun loadFansList(query: UsersListQueryIndicator) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().getFansList(query) )
        .withColor(REQUEST_CODE_GET_FANS_LIST)
        .request()
  }

  /**
   * 返回关注列表
   */
  fun loadFollowsList(query: UsersListQueryIndicator) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().getFollowsList(query))
        .withColor(REQUEST_CODE_GET_FOLLOW_LIST)
        .request()
  }

  /**
   * 返回黑名单列表
   */
  fun loadBlackList(query: UsersListQueryIndicator) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().getBlackList(query))
        .withColor(REQUEST_CODE_GET_BLACK_LIST)
        .request()
  }


  /**
   * All three constants hold -0x1000000. The value passed to withColor is therefore the same for
   * every list, and on its own it does not show which of the three was requested.
   */
  companion object {
    const val REQUEST_CODE_GET_FANS_LIST = -0x1000000
    const val REQUEST_CODE_GET_FOLLOW_LIST = -0x1000000
    const val REQUEST_CODE_GET_BLACK_LIST = -0x1000000

  }
}
