/*
 * Fetches the user's post list. The MyPostIndicator goes unchanged to getApiDefiner().getPostList,
 * and the request is tagged with REQUEST_CODE_GET_MY_POST_LIST.
 */
package com.torvelia.jihe.ucenter.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.MyPostIndicator
import com.torvelia.network.NetRequest

class MyPostModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

  /**
   * 获取我的帖子list

   */
  fun loadPostList(queryIndicator: MyPostIndicator) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().getPostList(queryIndicator))
        .withColor(REQUEST_CODE_GET_MY_POST_LIST)
        .request()
  }

  companion object {
    /**
     * This is -0x1000000, the value shared by every list query in these models.
     */
    const val REQUEST_CODE_GET_MY_POST_LIST = -0x1000000
  }
}
