/*
 * Shows a refreshable list of system notices for one push user and message, and lets each row be
 * deleted. Route extras are injected into the annotated fields, then copied with the logged-in uid
 * into the notify query indicator. A row's delete click stores its position before asking the
 * presenter to delete by notice id. A later showSystemNotifyEmpty call uses that position to drop
 * the row.
 */
package com.torvelia.jihe.message.activity

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.NotifyQueryIndicator
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.SystemNotifyAdapter
import com.torvelia.jihe.message.presenter.SystemNotifyPresenter
import com.torvelia.jihe.message.view.ISystemNotifyView

@Presenter(SystemNotifyPresenter::class)
@Route(path = "/message/systemnotify/activity")
@Adapter(SystemNotifyAdapter::class)
class SystemNotifyActivity :
    JBaseRefreshActivity<ISystemNotifyView, SystemNotifyPresenter>(), ISystemNotifyView {

    @Autowired(name = "is_red_dot")
    @JvmField
    var is_red_dot: Int = 0

    @Autowired(name = "push_user_id")
    @JvmField
    var pushUserId: String = ""

    @Autowired(name = "msg_id")
    @JvmField
    var msgId: String = ""

    @Autowired(name = "title")
    @JvmField
    var title: String = ""

    // Position of the notice whose deletion is pending, -1 when none
    private var deletePosition = -1

    override fun isRefreshEnabled(): Boolean = true

    override fun getQueryIndicator(): QueryIndicator = getNotifyIndicator()

    /**
     * Casts the base class indicator, so unless the base created a NotifyQueryIndicator this
     * throws ClassCastException.
     */
    fun getNotifyIndicator(): NotifyQueryIndicator = super.getQueryIndicator() as NotifyQueryIndicator

    override fun injectRouteParams() {
        // Must run first, because the indicator copies below read the fields that this injection
        // fills.
        ARouter.getInstance().inject(this)
        getNotifyIndicator().push_user_id = pushUserId
        getNotifyIndicator().uid = UserInfoMgr.uid
        getNotifyIndicator().msg_id = msgId
        getNotifyIndicator().is_red_dot = is_red_dot
    }

    fun setDeletePosition(position: Int) {
        deletePosition = position
    }

    override fun initContent() {
        super.initContent()
        // Only a non-empty title extra calls setTitle; otherwise the title is left untouched.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title)
        }
    }

    override fun onViewClick(v: View) {

    }

    override fun hasToolbar(): Boolean = true

    override fun hasMoreData(): Boolean = true

    override fun isLoadMoreEnabled(): Boolean  = false

    override fun isLoadingMore(): Boolean = false

    override fun isRefreshing(): Boolean = false

    /**
     * Casts the base adapter to SystemNotifyAdapter to hook its delete clicks, so any other
     * adapter type throws here.
     */
    override fun getRefreshAdapter(): BaseQuickAdapter<*, out BaseViewHolder> {
        val adapter = super.getRefreshAdapter()
        (adapter as SystemNotifyAdapter).setOnDeleteClickListener(object : SystemNotifyAdapter.OnDeleteClickLister {
            override fun onDeleteClick(view: View, position: Int, noticeId: String) {
                // Saved before the request so showSystemNotifyEmpty knows which row to remove; a
                // second click before that call overwrites it.
                setDeletePosition(position)
                getPresenter().deleteNotice(this@SystemNotifyActivity, noticeId)
            }
        })
        return adapter
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_notify)
        empty.setEmptyDesc("暂无通知")
    }

    // Removes the deleted notice from the list and flags the message state as changed
    override fun showSystemNotifyEmpty() {
        // Does nothing at -1; with three rows and position 1 pending, the middle row is removed,
        // leaving two.
        if (deletePosition > -1) {
            getRefreshAdapter().remove(deletePosition)
            deletePosition = -1
            // Set only when a row was actually removed.
            SPUtils.getInstance().put("has_new_message", true)
        }
    }

}
