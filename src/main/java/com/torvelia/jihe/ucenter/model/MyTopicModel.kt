/*
 * Loads the user's specials and deletes specials, each as one builder request through
 * getApiDefiner(). The query is tagged with the list code -0x1000000 and the delete with 0x1000.
 */
package com.torvelia.jihe.ucenter.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.SpecialQueryIndicator
import com.torvelia.network.NetRequest

open class MyTopicModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

  fun loadMySpecial(query: SpecialQueryIndicator) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().mySpecialIndex(query))
        .withColor(NET_REQUEST_CODE_QUERY_MY_SPECIAL)
        .request()
  }

  /**
   * Both an Int courseId and a String courseIds are passed unchanged to deleteSpecialIndex. No
   * check here that the two agree, and no check that courseIds is non-empty.
   */
  fun deleteSpecialIndex3(courseId: Int, courseIds: String) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().deleteSpecialIndex(courseId, courseIds))
        .withColor(NET_REQUEST_CODE_DELETE_SPECIAL)
        .request()
  }

  companion object {
    const val NET_REQUEST_CODE_QUERY_MY_SPECIAL  = -0x1000000
    const val NET_REQUEST_CODE_DELETE_SPECIAL    = 0x1000
  }


}
