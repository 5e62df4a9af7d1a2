/*
 * Shows daily signature items in a load-more list that fetches two items per page and has
 * pull-to-refresh turned off. The list, presenter and adapter wiring come from the base refresh
 * activity and the class annotations, and the screen finishes itself when a ClosePageEvent arrives
 * on the main thread.
 */
package com.torvelia.content.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.content.R
import com.torvelia.content.adapter.DailySignatureAdapter
import com.torvelia.content.presenter.DailySignaturePresenter
import com.torvelia.content.view.IDailySignatureView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Adapter(DailySignatureAdapter::class)
@Presenter(DailySignaturePresenter::class)
@Route(path = "/content/daily/signature/activity")
class DailySignatureActivity : JBaseRefreshActivity<IDailySignatureView, DailySignaturePresenter>(), IDailySignatureView {
    override fun onViewClick(v: View) {}

    override fun getLayoutId(): Int {
        return R.layout.activity_daily_signature
    }

    override fun injectRouteParams() {
        super.injectRouteParams()
        // Runs after the base injection, so the page size of 2 replaces whatever the base class
        // set.
        getQueryIndicator().sizePerPage = 2
    }

    /**
     * With refresh off, new items arrive only through load-more paging.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty)
        empty.setEmptyDesc("这里空空如也")
    }

    override fun getWhiteColor(): Int {
        return -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePage(close: ClosePageEvent) {
        finish()
    }
}
