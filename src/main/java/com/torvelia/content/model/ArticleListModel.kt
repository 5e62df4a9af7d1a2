/*
 * Requests the course list for an ArticleListQueryIndicator and marks the call with the fixed
 * value -16777216.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.ArticleListQueryIndicator
import com.torvelia.network.NetRequest

class ArticleListModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadCourseList(query: ArticleListQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.getCourseList(query))
            .withColor(-16777216)
            .request()
    }
}
