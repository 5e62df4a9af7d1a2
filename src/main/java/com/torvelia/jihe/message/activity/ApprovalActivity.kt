/*
 * Shows a refreshable list of approval notifications for the signed-in user, using the presenter
 * and adapter named in its annotations. Route extras are injected into the activity and then
 * copied, with the current uid, into the ApprovalQueryIndicator returned as this screen's query
 * indicator. The list reloads when a login or logout event arrives on the main thread.
 */
package com.torvelia.jihe.message.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ApprovalQueryIndicator
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.ApprovalAdapter
import com.torvelia.jihe.message.presenter.ApprovalPresenter
import com.torvelia.jihe.message.view.IApprovalView
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/message/approval/activity")
@Presenter(ApprovalPresenter::class)
@Adapter(ApprovalAdapter::class)
class ApprovalActivity : JBaseRefreshActivity<IApprovalView, ApprovalPresenter>(), IApprovalView {

    /**
     * Filled from the route extra "is_red_dot" by ARouter injection; it stays 0 when the caller
     * passes nothing.
     */
    @JvmField
    @Autowired(name = "is_red_dot")
    var is_red_dot = 0

    override fun initContent() {
        super.initContent()

    }

    override fun getQueryIndicator(): QueryIndicator {
        return getApprovalQueryIndicator()
    }

    /**
     * Casts the base class's indicator, so it throws ClassCastException if that indicator is not
     * an ApprovalQueryIndicator.
     */
    fun getApprovalQueryIndicator(): ApprovalQueryIndicator {
        return super.getQueryIndicator() as ApprovalQueryIndicator
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.messageDrawable10)
        empty.setEmptyDesc("暂无新通知")
    }

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        // Injection has to run first so that is_red_dot holds the routed value, not its default 0,
        // when it is copied two lines below.
        getApprovalQueryIndicator().uid = UserInfoMgr.uid

        getApprovalQueryIndicator().is_red_dot = is_red_dot
    }

    override fun getWhiteColor(): Int {
        // -1 is the colour int with every ARGB bit set, which is opaque white.
        return -1
    }

    override fun isRefreshEnabled(): Boolean {
       return true
    }

    override fun isEmptyVisible(): Boolean {
        return true
    }

    override fun onViewClick(v: View) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        // Only login and logout trigger a reload; any other user event is ignored.
        if (d.login() || d.logout()) {
            onRefreshRequested()
        }
    }
}
