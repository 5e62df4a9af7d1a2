/*
 * Loads the calendar index for a query, or sends a day sign request that uses the calendaIndex
 * call with no arguments. The two calls are told apart by their marks: -16777216 for the index and
 * DAY_SIGN_CODE (0x800) for the sign.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class DaySignModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadCalendarIndex(query: QueryIndicator) {
        NetRequest.newRequestBuilder().withModel(this).withFlowable(
            NetRequest.apiDefiner.calendaIndex(query)
        )
            .withColor(-16777216).request()
    }

    /**
     * This uses the no-argument form of calendaIndex, unlike loadCalendarIndex above, and its
     * DAY_SIGN_CODE mark separates its response from the index load.
     */
    fun requestDaySign() {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.calendaIndex())
            .withColor(DAY_SIGN_CODE)
            .request()
    }

    companion object {
        const val DAY_SIGN_CODE = 0x800
    }

}
