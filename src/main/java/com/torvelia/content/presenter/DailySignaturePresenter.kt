/*
 * A refresh presenter for the sign-in calendar: each query goes unfiltered to the day-sign model,
 * and every message the base delivers is shown as a toast whatever its action code.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.showToast
import com.torvelia.content.model.DaySignModel
import com.torvelia.content.view.IDailySignatureView

/**
 *
 * 签到的Presenter
 *
 * */
class DailySignaturePresenter : JBaseRefreshPresenter<IDailySignatureView>() {

    override fun loadData(query: QueryIndicator) {
        getDaySignModel().loadCalendarIndex(query)
    }

    private fun getDaySignModel() = getModel(DaySignModel::class.java)

    override fun onMessage(action: Int, message: String?) {
        showToast(message)
    }

}
