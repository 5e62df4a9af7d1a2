/*
 * Loads each requested page by building a new YListModel bound to this presenter and asking it for
 * the assist list.
 */
package com.torvelia.demo.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.demo.model.YListModel

class YListPresenter : JBaseRefreshPresenter<JBaseRefreshView>() {
    override fun loadData(query: QueryIndicator) {
        YListModel(this).loadAssistList(query)
    }

}
