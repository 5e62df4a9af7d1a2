/*
 * Connects IOrderListView to the JBaseRefreshPresenter base through a loadData override for its
 * queries.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.jihe.ucenter.view.IOrderListView

/**
 * 用户的订单历史的P层
 */
class MOrderListPresenter : JBaseRefreshPresenter<IOrderListView>() {

    override fun loadData(query: QueryIndicator) {

    }

}
