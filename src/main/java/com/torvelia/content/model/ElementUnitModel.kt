/*
 * Requests the detail of one page by id and update time, marking the call with a private constant.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class ElementUnitModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    /**
     * Both arguments are nullable and are forwarded to getPageDetail unchanged.
     */
    fun loadPageDetail(pageID: Int?, upTime: String?) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().getPageDetail(pageID, upTime))
            .withColor(CODE_HOME_PAGE_DETAIL)
            .request()
    }

    companion object {
        /**
         * The constant is private, so only this class uses this mark value.
         */
        private const val CODE_HOME_PAGE_DETAIL = 0x01
    }
}
