/*
 * Loads paged system notices for a NotifyQueryIndicator, deletes single notices by id and switches
 * the view to its empty state on event 1. The model is looked up through getModel on each access.
 */
package com.torvelia.jihe.message.presenter

import android.content.Context
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.NotifyQueryIndicator
import com.torvelia.jihe.message.model.SystemNotifyModel
import com.torvelia.jihe.message.view.ISystemNotifyView

/**
 * 类描述：系统公告
 */
class SystemNotifyPresenter : JBaseRefreshPresenter<ISystemNotifyView>() {

    private val queryIndicator: NotifyQueryIndicator = NotifyQueryIndicator()

    override fun getQueryIndicator(): NotifyQueryIndicator = queryIndicator

    override fun loadData(query: QueryIndicator) {
        // Any other indicator type returns without a request.
        if (query !is NotifyQueryIndicator) {
            return
        }
        systemNotifyModel.requestSystemNotify(query)
    }

    private val systemNotifyModel: SystemNotifyModel
        get() = getModel(SystemNotifyModel::class.java)

    fun deleteNotice(context: Context, noticeId: String) {
        systemNotifyModel.deletePushNotice2(noticeId)
    }

    override fun onEvent(event: Int) {
        // The base handling runs first, then event 1 shows the empty state only if a view is
        // attached.
        super.onEvent(event)
        when (event) {
            1 -> ifViewAttached(SystemNotifyPresenterEmptyAction)
        }
    }
}
