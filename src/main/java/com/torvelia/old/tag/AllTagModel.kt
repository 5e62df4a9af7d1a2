/*
 * Starts the two tag network calls: one loads a page of tags for mid, the other saves the sorted
 * tags as a JSON string. Each call sets its own flag on the model before building the request and
 * sending it through NetRequest.
 */
package com.torvelia.old.tag

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class AllTagModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    /**
     * 加载标签
     */
    fun loadTags(mid: String, page: Int) {
        setFlag(-16777216)
        val requestBuilder = NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(NetRequest.apiDefiner.customTagList(mid, page))
        requestBuilder.request()
    }

    /**
     * 保存标签
     */
    fun saveTags(mid: String, sortTojson: String) {
        setFlag(17)
        val requestBuilder = NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(NetRequest.apiDefiner.customTagSave(mid, sortTojson))
        requestBuilder.request()
    }
}
