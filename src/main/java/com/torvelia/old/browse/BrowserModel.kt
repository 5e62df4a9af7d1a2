/*
 * Loads and deletes browsing history, using the server when a user is logged in and the local
 * cache otherwise. Results reach the presenter through the base model's notify calls, under the
 * flag set just before; the offline load sends the section counts before the list.
 */
package com.torvelia.old.browse

import com.google.gson.internal.LinkedTreeMap
import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.BrowserOperator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest
import com.torvelia.network.bean.EmptyRootWrapper

class BrowserModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    val requestFlag = 1365

    fun loadBrowse(indicator: QueryIndicator) {
        setFlag(-16777216)
        if (UserInfoMgr.checkLogin()) {
            NetRequest.subscribeWithDialog(this, getApiDefiner().getBrowse(indicator))
        } else if (indicator.requestPage == 1) {
            // Counts today entries from the head of the cache and stops at the first older one, so
            // today entries must lead; e.g. [today, today, old, today] gives 2.
            var todayCount = 0
            val browserCache = BrowserOperator.getBrowserCache()
            if (browserCache.isNotEmpty()) {
                for (item in browserCache) {
                    if (item.isToday) {
                        todayCount++
                    } else {
                        break
                    }
                }
            }
            val map = LinkedTreeMap<String, Double>()
            map["today_count"] = todayCount.toDouble()
            // Counts are stored as Double values; other_count is the cache size minus the today
            // count, e.g. 5 - 2 gives 3.0.
            map["other_count"] = browserCache.size.minus(todayCount.toDouble()).toDouble()
            notifyObject(map)

            notifyList(browserCache)
        }
    }

    fun deleteBrowse(type: Int, logIDs: String = "") {
        setFlag(requestFlag)
        if (UserInfoMgr.checkLogin()) {
            NetRequest.subscribeWithDialog(this, getApiDefiner().delBrowse(logIDs, type))
        } else {
            // Offline deletion applies the same type and ids to the local records, then answers
            // with an empty wrapper.
            BrowserOperator.deleteRecords(logIDs, type)
            notifyObject(EmptyRootWrapper())
        }
    }

    companion object
}
