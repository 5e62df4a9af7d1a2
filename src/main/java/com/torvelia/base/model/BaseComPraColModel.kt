/*
 * Sends collection, praise and user-behavior requests through NetRequest, each tagged with one of
 * the companion's color codes. Every method builds and fires one request and returns nothing, so
 * results arrive only through the request machinery.
 */
package com.torvelia.base.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

/**
 * Des: 获取点赞评论收藏 Model
 */
class BaseComPraColModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    /**
     * These are the color codes passed to withColor. pointPraise2 and communityPointPraise2 both
     * use POINT_PRAISE2.
     */
    companion object {
        const val POINT_PRAISE2 = 4168
        const val ADD_COLLECTION2 = 4167
        const val USER_BEHAVIOR = 4169
    }

    fun addCollection2(type_id: Int,relationId: String, status: Int) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(NetRequest.apiDefiner.addCollection(type_id,relationId, status))
                .withColor(ADD_COLLECTION2)
                .request()
    }

    /**
     * The first argument to pointPraise is fixed at 0 here, while addCollection2 takes its type
     * from the caller.
     */
    fun pointPraise2(relationId: String, is_point: Int) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withColor(POINT_PRAISE2)
            .withFlowable(NetRequest.apiDefiner.pointPraise(0,relationId, is_point))
            .request()
    }

    /**
     * All three values go to the community endpoint as strings.
     */
    fun communityPointPraise2(invi_id: String, invi_reply_id: String, is_point: String) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(NetRequest.apiDefiner.communityPointPraise(invi_id, invi_reply_id, is_point))
                .withColor(POINT_PRAISE2)
                .request()
    }

    fun userBehavior2(behaviorTypeId: String,behaviorActionId: String, relationValue: String) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(NetRequest.apiDefiner.userBehavior(behaviorTypeId,behaviorActionId, relationValue))
                .withColor(USER_BEHAVIOR)
                .request()
    }

}
