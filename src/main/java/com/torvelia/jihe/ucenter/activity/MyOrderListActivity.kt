/*
 * Shows the user's order list as a refreshable list, with the adapter and presenter set by
 * annotation, a toolbar, no click handling, and an empty state of a list image with a no-orders
 * message.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.jihe.ucenter.adapter.MyOrderListAdapter
import com.torvelia.jihe.ucenter.presenter.MOrderListPresenter
import com.torvelia.jihe.ucenter.view.IOrderListView

import com.galmetec.resources.R

/**
 *个人中心-我的订单列表Activity
 */
@Adapter(MyOrderListAdapter::class)
@Presenter(MOrderListPresenter::class)
@Route(path = "/usercenter/myorderlist/activity")
class MyOrderListActivity : JBaseRefreshActivity<IOrderListView, MOrderListPresenter>(), IOrderListView {
    override fun onViewClick(v: View) {
    }

    override fun getWhiteColor() = -1

    override fun hasToolbar() = true

    /**
     * 设置空布局样式
     */
    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.apply {
            setEmptyImage(R.drawable.ic_empty_list)
            setEmptyDesc("暂无订单数据")
        }
    }
}
