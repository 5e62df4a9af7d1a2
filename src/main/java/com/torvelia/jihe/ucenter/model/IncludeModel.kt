/*
 * Queries the user's specials and adds or removes articles and posts in a special. Each call is
 * one builder request through getApiDefiner(), tagged via withColor. includeSpecial and
 * removeSpecial call the same endpoint and differ only in the flag they pass: 1 to include, 0 to
 * remove.
 */
package com.torvelia.jihe.ucenter.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.SpecialQueryIndicator
import com.torvelia.network.NetRequest

open class IncludeModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {


  fun queryMySpecial(query: SpecialQueryIndicator) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().mySpecialIndex(query))
        .withColor(NET_REQUEST_CODE_QUERY_SPECIAL)
        .request()
  }

  fun includeSpecial(courseId: String, art_id: String) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().includeOrRemoveSpecial(courseId, art_id, 1))
        .withColor(NET_REQUEST_CODE_INCLUDE_OR_REMOVE_SPECIAL)
        .request()
  }

  fun removeSpecial(courseId: String, art_id: String) {
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().includeOrRemoveSpecial(courseId, art_id, 0))
        .withColor(NET_REQUEST_CODE_REMOV_SPECIAL_INCLUDE)
        .request()
  }

  fun addOrRemovePosts(courseId: String, postsId: String, isAdd: Boolean) {
    // Both the flag and the code follow isAdd. For example, true sends flag 1 with code 0x1000,
    // and false sends 0 with 0x1001.
    NetRequest.newRequestBuilder()
        .withModel(this)
        .withFlowable(getApiDefiner().postsAddOrRemove(courseId, postsId, if (isAdd) 1 else 0))
        .withColor(if (isAdd) NET_REQUEST_CODE_INCLUDE_POSTS else NET_REQUEST_CODE_REMOVE_POSTS)
        .request()
  }


  /**
   * The codes pair up by value: both include codes are 0x1000 and both remove codes are 0x1001.
   * The code therefore tells include from remove, but not a special from a post.
   */
  companion object {
    /**
     * This is -0x1000000, the same value the other models here use for list queries.
     */
    const val NET_REQUEST_CODE_QUERY_SPECIAL = -0x1000000
    const val NET_REQUEST_CODE_INCLUDE_OR_REMOVE_SPECIAL = 0x1000
    const val NET_REQUEST_CODE_INCLUDE_POSTS = 0x1000
    const val NET_REQUEST_CODE_REMOVE_POSTS = 0x1001
    const val NET_REQUEST_CODE_REMOV_SPECIAL_INCLUDE = 0x1001
  }

}
