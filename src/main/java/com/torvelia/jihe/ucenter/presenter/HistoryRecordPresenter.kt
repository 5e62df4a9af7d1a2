/*
 * Loads and deletes browse history through a UserModel obtained from the base presenter, and keeps
 * the view's record count current. Pages come from loadTodayBrowseStats through the refresh base
 * class, and tag 4132 updates the count from either a data extra or an object event.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.data.model.user.UserModel
import com.torvelia.jihe.ucenter.view.IHistoryRecordView

class HistoryRecordPresenter : JBaseRefreshPresenter<IHistoryRecordView>() {

    private val userModel: UserModel
        get() = getModel(UserModel::class.java)

    override fun loadData(query: QueryIndicator) {
        userModel.loadTodayBrowseStats(query)
    }

    /**
     * 删除历史记录
     */
    fun deleteRecords(ids: String, type: Int = 0) {
        userModel.deleteBrowseRecords(type, ids)
    }

    fun deleteAllRecords() {
        // Clearing everything passes an empty id string with type 3.
        deleteRecords("", 3)
    }

    override fun onDataWithExtra(type: Int, d: Any, extra: Any?) {
        super.onDataWithExtra(type, d, extra)
        when (type) {
            4132 -> {
                ifViewAttached {
                    it.showRecordCount(extra as Int)
                    // A data reply also reloads the first page, while the object event below only
                    // updates the count.
                    loadFirstPage()
                }
            }
        }
    }

    override fun onObjectEvent(type: Int, objEvent: Any?) {
        when (type) {
            4132 -> {
                ifViewAttached {
                    it.showRecordCount(objEvent as Int)
                }
            }
        }
    }

    override fun onMessage(typeTag: Int, message: String?) {
        if (typeTag != -16777216) {
            showToast(message)
        }
    }

}
