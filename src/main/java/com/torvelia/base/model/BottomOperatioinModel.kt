/*
 * Requests an image by its link through NetRequest under the DOWNLOAD_IMG color, and passes the
 * image name along as the request tag.
 */
package com.torvelia.base.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class BottomOperatioinModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    companion object {
        const val DOWNLOAD_IMG = 4176
    }

    /**
     * 下载图片
     * @param name 图片名称
     * @param link 图片路径
     */
    fun downloadImage(name: String, link: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.getUrlImg(link))
            .withColor(DOWNLOAD_IMG)
            .withTag(name)//将图片存下来
            .request()
    }
}
