/*
 * Issues two network requests: one loads a post from its indicator and the other deletes a post by
 * user id and post id. Each goes through a NetRequest bound to this model and its constructor
 * bridge, and the two pass different values to withColor.
 */
package com.torvelia.jihe.community.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.PostsDetailIndicator
import com.torvelia.network.NetRequest

class PostsDetailMode : JBaseModel {
    constructor(bridge: IModelPresenterBridge) : super(bridge) {}

    fun requestPostsDetail(queryIndicator: PostsDetailIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this).withFlowable(
                getApiDefiner().postsDetail(
                    queryIndicator
                )
            )
            .withColor(-16777216).request()
    }

    fun deletePosts(userId: String, postsId: String) {
        NetRequest.newRequestBuilder()
            .withModel(this).withFlowable(getApiDefiner().deletePosts(userId, postsId))
            .withColor(4744)
            .request()
    }

    companion object
}
