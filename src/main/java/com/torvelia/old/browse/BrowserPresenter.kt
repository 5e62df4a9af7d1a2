/*
 * Presents a refreshable browse list: loadData hands queries to BrowserModel, and responses come
 * back through sendRootData into onData, which routes them by request type. A count response on
 * the first page pushes today and other counts to the view. A response tagged with the model's
 * requestFlag reloads the first page and then signals onClearComplete. The delete and clear entry
 * points turn user actions into deleteBrowse calls and record a statistics event, and every view
 * call is wrapped in ifViewAttached.
 */
package com.torvelia.old.browse

import com.google.gson.internal.LinkedTreeMap
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.network.bean.RootWrapper
import com.torvelia.vendor.UmengStatisticsMgr

class BrowserPresenter : JBaseRefreshPresenter<IBrowserView>() {

    private val modelLazy by lazy { getModel(BrowserModel::class.java) }


    override fun sendRootData(type: Int, wrapper: RootWrapper<out Any, out Any>) {
        super.sendRootData(type, wrapper)
        // obj is asserted non-null, so a wrapper without data throws before onData runs.
        onData(type, wrapper.data.obj!!)
    }

    override fun loadData(query: QueryIndicator) {
        model.loadBrowse(query)
    }

    override fun onData(type: Int, data: Any) {
        super.onData(type, data)
        // -16777216 is the type of the count request
        if (type == -16777216 && getQueryIndicator().isFirstPage) {
            // Gson's LinkedTreeMap holds JSON numbers as Double, hence the casts followed by
            // toInt; a missing key fails the cast.
            val body = data as LinkedTreeMap<String, Any>
            val todayCount = (body["today_count"] as Double).toInt()
            val otherCount = (body["other_count"] as Double).toInt()
            ifViewAttached {
                it.showCounts(todayCount, otherCount)
            }
        } else if (type == model.requestFlag) {
            loadFirstPage()
            ifViewAttached {
                it.onClearComplete()
            }
        }
    }

    override fun refreshDataSuccess(items: List<*>) {
        super.refreshDataSuccess(items)
        ifViewAttached {
            it.showHasData(items.isNotEmpty())
        }
    }

    fun alreadySelect(alreadySelected: Boolean) {
        ifViewAttached {
            it.setAlreadySelectedState(alreadySelected)
        }
    }

    fun setSortMode(pair: Pair<Int, String>) {
        // maps the chosen index to the delete type expected by the model
        val sort = when (pair.first) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 0
            else -> -1
        }
        model.deleteBrowse(sort, pair.second)
        UmengStatisticsMgr.trackBrowserDelete()
    }

    fun delete(logID: String) {
        model.deleteBrowse(0, logID)
        UmengStatisticsMgr.trackBrowserDelete()
    }

    fun clearAll() {
        model.deleteBrowse(3)
        UmengStatisticsMgr.trackBrowserClear()
    }

    fun longClickItem(position: Int) {
        ifViewAttached {
            it.onItemLongClicked(position)
        }
    }

    /**
     * Resolved once through getModel on first use.
     */
    private val model: BrowserModel
        get() = modelLazy

}
