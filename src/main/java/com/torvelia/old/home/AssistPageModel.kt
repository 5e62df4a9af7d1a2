/*
 * Starts two network requests through the NetRequest builder, each with this model attached. One
 * fetches the assistant page data for a tag JSON string. The other is an update check that sends
 * the installed app's version code as a string.
 */
package com.torvelia.old.home

import com.blankj.utilcode.util.AppUtils
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

/**
 * 描述：助手首页数据
 */
class AssistPageModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun requestAssistPage(mTagJson: String) {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withColor(-16777216)
                .withFlowable(getApiDefiner().assistPageData(mTagJson))
                .request()
    }

    fun checkAppUpdate() {
        NetRequest.newRequestBuilder()
                .withModel(this)
                .withFlowable(getApiDefiner().checkAPkUpdate(AppUtils.getAppVersionCode().toString()))
                .withColor(1)
                .request()
    }

    companion object

}
