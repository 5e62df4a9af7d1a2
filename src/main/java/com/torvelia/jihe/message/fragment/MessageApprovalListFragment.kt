package com.torvelia.jihe.message.fragment

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.MessageEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ApprovalQueryIndicator
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.ApprovalAdapter
import com.torvelia.jihe.message.presenter.ApprovalPresenter
import com.torvelia.jihe.message.view.IApprovalView
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Presenter(ApprovalPresenter::class)
@Adapter(ApprovalAdapter::class)
@Route(path = "/message/fragment/approval_list")
class MessageApprovalListFragment : JBaseRefreshFragment<IApprovalView, ApprovalPresenter>(),
    IApprovalView {

    /**
     * Route argument filled by ARouter injection in onBeforeViewCreated. It stays 0 when the route
     * does not supply it.
     */
    @Autowired(name = "is_red_dot")
    @JvmField
    var is_red_dot: Int = 0
    /**
     * Set by a user event so the list refreshes again the next time the view is reused.
     */
    private var needRefreshOnResume: Boolean = false

    override fun getQueryIndicator(): ApprovalQueryIndicator =
        super.getQueryIndicator() as ApprovalQueryIndicator

    override fun onBeforeViewCreated() {
        // Injection must run before is_red_dot is copied, or the query would carry the default 0.
        ARouter.getInstance().inject(this)
        // The uid is copied once at creation. A later user change reaches the query only if
        // something sets it again.
        getQueryIndicator().uid = UserInfoMgr.uid
        getQueryIndicator().is_red_dot = is_red_dot
    }

    override fun onViewClick(v: View) {

    }

    override fun initContent() {

    }

    fun resetRedDotAndRefresh() {
        // Before the presenter exists nothing changes, not even the indicator.
        if(presenter != null){
            // From here on the query carries 1, whatever the route supplied.
            getQueryIndicator().is_red_dot = 1
            onRefreshRequested()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageDataChange(data: MessageEvent) {
        onRefreshRequested()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(event: UserEvent) {
        when (event.eventType) {
            1 -> {
                onRefreshRequested()
                needRefreshOnResume = true
            }
        }
    }

    override fun onViewReused() {
        if (needRefreshOnResume) {
            onRefreshRequested()
            needRefreshOnResume = false
        }
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_message_empty)
        empty.setEmptyDesc("还没有收到消息")
    }

}
