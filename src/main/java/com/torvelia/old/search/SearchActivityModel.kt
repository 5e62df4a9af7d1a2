/*
 * Sets flag 100 on this model, then subscribes it to the popUserEvent request through
 * NetRequest.subscribeWithDialog.
 */
package com.torvelia.old.search

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class SearchActivityModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun fetchData() {
        setFlag(100)
        NetRequest.subscribeWithDialog(
                this,
                getApiDefiner().popUserEvent())
    }
}
