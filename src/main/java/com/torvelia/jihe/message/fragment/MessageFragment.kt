/*
 * Shows the logged-in user's message list, or an empty layout with a login button when nobody is
 * logged in. It also keeps the host activity's home tab in step with the unread red-point count.
 * UserEvent posts on the main thread switch between the two layouts, while MessageEvent posts and
 * visibility changes reload the first page through the presenter and clear the has_new_message
 * preference. Deleting a row takes two steps: the adapter's delete callback records the position,
 * and the presenter's later call to showMessageEmptyState removes that row.
 */
package com.torvelia.jihe.message.fragment

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.MessageEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.base.navigateTo
import com.torvelia.base.view.IHomeOperation
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.message.MessageEntity
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.MessageAdapter
import com.torvelia.jihe.message.presenter.MessagePresenter
import com.torvelia.jihe.message.view.IMessageView
import com.torvelia.library.widget.sliderecycleview.SlideRecycleView
import kotlinx.android.synthetic.main.fragment_message.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息页面
 */
@Route(path = "/message/fragment/home")
@Presenter(MessagePresenter::class)
@Adapter(MessageAdapter::class)
class MessageFragment : JBaseRefreshFragment<IMessageView, MessagePresenter>(), IMessageView {

    /**
     * Unread red-point total from the last showMessages call. Each read click lowers it by one,
     * and at zero the home tab is told, e.g. 2 → 1 → 0, then onHomeTabSelected.
     */
    var redPointCount = 0
    /**
     * Last visibility passed to trackPageStatistics; MessageEvent reloads are skipped while it is
     * false.
     */
    var userVisible = false
    /**
     * Row waiting to be removed after a delete request; -1 means no delete is pending.
     */
    var deletePosition = -1

    override fun initContent() {
        // When nobody is logged in this method changes nothing.
        if (UserInfoMgr.checkLogin()) {
            SPUtils.getInstance().put("has_new_message", false)
            this.emptyLayout.visibility = View.GONE
            this.global_refresh_view.visibility = View.VISIBLE
        }
    }

    override fun onFragmentReady() {
        super.onFragmentReady()
        this.tv_login.setOnClickListener { navigateTo("/ucenter/activity/login") }
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        // The cast requires the base class to return a MessageAdapter.
        val adapter = super.getRefreshAdapter() as MessageAdapter
        adapter.setOnDeleteClickListener(object : MessageAdapter.OnDeleteClickLister {
            override fun onDeleteClick(view: View, position: Int, msgId: String, type: Int) {
                this@MessageFragment.deletePosition = position
                // activity!! throws if the fragment is detached when delete is tapped.
                presenter.operateMessage(activity!!, msgId, type)
            }
        })
        adapter.setOnReadRedPointClickListener(object : MessageAdapter.OnReadRedPointClickListener {

            override fun onReadRedPointClick(type: Int, index: Int) {
                // The guard keeps the count from going below zero on extra clicks.
                if (redPointCount > 0) redPointCount -= 1
                // The activity check matters because homeOperation casts activity, which is null
                // once the fragment is detached.
                if (redPointCount <= 0 && activity != null) {
                    homeOperation().onHomeTabSelected()
                }
            }
        })
        return adapter
    }

    override fun onViewClick(v: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        // Only event types 1 and 16 are handled; any other type is ignored.
        when (d.eventType) {
            1 -> {
                emptyLayout.visibility = View.GONE
                global_refresh_view.visibility = View.VISIBLE
                presenter.loadFirstPage()
            }
            16 -> {
                emptyLayout.visibility = View.VISIBLE
                global_refresh_view.visibility = View.GONE
                homeOperation().onHomeTabSelected()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageDataChange(d: MessageEvent) {
        // Reloads only when the view exists, the user is logged in and the page is visible;
        // otherwise has_new_message keeps its value.
        if (hasRootView() && UserInfoMgr.checkLogin() && userVisible) {
            presenter.loadFirstPage()
            SPUtils.getInstance().put("has_new_message", false)
        }
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_message)
        empty.setEmptyDesc("还没有收到消息")
    }

    override fun showMessageEmptyState() {
        // Resetting to -1 after removal stops a repeated call from removing a second row.
        if (deletePosition > -1) {
            getRefreshAdapter().remove(deletePosition)
            deletePosition = -1
        }
        (this.global_refresh_view as SlideRecycleView).closeSlidingItem()
    }

    override fun trackPageStatistics(userVisible: Boolean) {
        super.trackPageStatistics(userVisible)
        this.userVisible = userVisible
        // userVisible is stored but not checked here, so a set flag triggers a reload on any
        // visibility change, shown or hidden.
        if (this.hasRootView() && UserInfoMgr.checkLogin() && SPUtils.getInstance().getBoolean("has_new_message")) {
            presenter.loadFirstPage()
            SPUtils.getInstance().put("has_new_message", false)
        }
    }

    override fun showMessages(redPointCount: Int, noticeRedMsgList: List<MessageEntity>) {
        this.redPointCount = redPointCount
        // A zero or negative count leaves the home tab untouched.
        if (redPointCount > 0) homeOperation().onHomeTabReselected()
    }

    /**
     * Throws if the fragment has no activity or if the activity does not implement IHomeOperation.
     */
    private fun homeOperation(): IHomeOperation = activity as IHomeOperation

}
