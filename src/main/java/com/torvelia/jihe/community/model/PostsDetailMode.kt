package com.torvelia.jihe.community.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.PostsDetailIndicator
import com.torvelia.network.NetRequest

class PostsDetailMode : JBaseModel {
    constructor(bridge: IModelPresenterBridge) : super(bridge) {}

    fun requestPostsDetail(queryIndicator: PostsDetailIndicator) {
        NetRequest.newRequestBuilder()
            .bindModel(this).setApi(
                apiDefiner.postsDetail(
                    queryIndicator
                )
            )
            .setFlag(-16777216).request()
    }

    fun deletePosts(userId: String, postsId: String) {
        NetRequest.newRequestBuilder()
            .bindModel(this).setApi(apiDefiner.deletePosts(userId, postsId))
            .setFlag(4744)
            .request()
    }

    companion object
}
