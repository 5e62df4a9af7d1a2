/*
 * Requests a topic's detail described by the query indicator, running the API call through a
 * NetRequest bound to this model and the bridge given to its constructor.
 */
package com.torvelia.jihe.community.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.TopicDetailIndicator
import com.torvelia.network.NetRequest

class TopicDetailMode : JBaseModel {
    constructor(bridge: IModelPresenterBridge) : super(bridge) {}

    fun requestTopicDetail(queryIndicator: TopicDetailIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this).withFlowable(
                getApiDefiner().topicDetail(
                    queryIndicator
                )
            ).withColor(-16777216).request()
    }
}
