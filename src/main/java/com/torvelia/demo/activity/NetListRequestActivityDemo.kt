/*
 * Refreshable list screen reached by its route path; the annotations name ListRequestDemoAdapter
 * for rows and ListRequestPresenter for loading, and the body adds no behaviour of its own.
 */
package com.torvelia.demo.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.demo.adapter.ListRequestDemoAdapter
import com.torvelia.demo.presenter.ListRequestPresenter
import com.torvelia.demo.view.IListRequestDemoView

@Route(path = "/demo/activity/list_request")
@Adapter(ListRequestDemoAdapter::class)
@Presenter(ListRequestPresenter::class)
class NetListRequestActivityDemo : JBaseRefreshActivity<IListRequestDemoView, ListRequestPresenter>(),
                                   IListRequestDemoView {
    /**
     * Returns the parent's layout unchanged, so this screen sets no layout of its own.
     */
    override fun getLayoutId() = super.getLayoutId()

    override fun onViewClick(v: View) {

    }

    override fun initContent() {

    }
}
