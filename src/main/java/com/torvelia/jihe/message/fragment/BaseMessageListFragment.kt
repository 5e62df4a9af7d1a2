package com.torvelia.jihe.message.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.event.MessageEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JBaseRefreshFragment
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.MessageAdapter
import com.torvelia.jihe.message.presenter.BaseMessagePresenter
import com.torvelia.jihe.message.view.IBaseMessageView
import com.torvelia.library.widget.sliderecycleview.SlideRecycleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shared list screen for message tabs. A deleted row is removed locally only after the presenter
 * reports success.
 */
open class BaseMessageListFragment<V : IBaseMessageView, P : BaseMessagePresenter<V>> :
    JBaseRefreshFragment<V, P>(), IBaseMessageView {

    private lateinit var headerView: View
    /**
     * -1 means no delete is pending. It is set on a delete click and consumed in onDeleteSuccess.
     */
    private var pendingRemovePosition: Int = -1
    /**
     * Set by a user event so the list refreshes once more the next time the view is reused.
     */
    private var needRefreshOnResume: Boolean = false

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tvContacts -> {
                navigate("/message/contacts/activity")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_list
    }

    override fun initContent() {
        view!!.findViewById<SlideRecycleView>(R.id.global_refresh_view).setSlideThreshold(-1)
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        when (this) {
            // Only the chat list shows the contacts entry as a list header
            is MessageChatListFragment -> {
                // attachToRoot is false because the adapter adds the header itself. Passing the
                // parent still gives correct layout params.
                headerView = LayoutInflater.from(activity as Context)
                    .inflate(R.layout.layout_message_list_header, getContentView2(), false)

                headerView.findViewById<TextView>(R.id.tvContacts).setOnClickListener(this)
                adapter.run {
                    // Keeps the header visible when the list is empty, so the contacts entry stays
                    // reachable.
                    setHeaderAndEmpty(true)
                    addHeaderView(headerView)
                }

            }

        }
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_message_empty)
        empty.setEmptyDesc("还没有收到消息")
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        val adapter = super.getRefreshAdapter()
        (adapter as MessageAdapter).setOnDeleteClickListener(object :
            MessageAdapter.OnDeleteClickLister {
            override fun onDeleteClick(view: View, position: Int, msgId: String, type: Int) {
                pendingRemovePosition = position
                // The position is only remembered here; the row is removed in onDeleteSuccess.
                getPresenter().updateMessageStatus(activity!!, msgId, type)
            }
        })

        adapter.setOnReadRedPointClickListener(object :
            MessageAdapter.OnReadRedPointClickListener {
            override fun onReadRedPointClick(point: Int, cut: Int) {
                updateRedPoint(true, cut)
            }
        })
        return adapter
    }

    private fun updateRedPoint(read: Boolean, count: Int) {
        if (read) {
            // Clamped at zero: a stored 3 minus 5 read stores 0, not -2.
            val unReadNum = (SPUtils.getInstance().getInt("local_red_count") - count)
            val localCount = if (unReadNum > 0) unReadNum else 0
            SPUtils.getInstance().put("local_red_count", localCount)

            notifyParentTab()
            val adapter = getRefreshAdapter()
            // This tab's count in the parent's red-point bean is cleared only once no unread dot
            // remains in this list.
            if (adapter is MessageAdapter && !adapter.hasRedDot()) {
                val parent = parentFragment
                if (parent is MessageContainerFragment) {
                    val createRedDot = parent.adapter?.redPointBean

                    createRedDot?.let {
                        if (this is MessageChatListFragment) {
                            val chatCount = it.chatCount

                            // This tab's share is subtracted from the total before it is zeroed,
                            // e.g. unread 7 with chat 4 becomes 3.
                            it.unReadCount = it.unReadCount - chatCount
                            it.chatCount = 0
                            parent.showRedPoint(it)
                        }
                        if (this is MessageNotificationListFragment) {
                            val noticeCount = it.noticeCount

                            it.unReadCount = it.unReadCount - noticeCount
                            it.noticeCount = 0
                            parent.showRedPoint(it)
                        }
                    }
                }
            }
        }
    }

    private fun notifyParentTab(){
        val parent = parentFragment
        if(parent is MessageContainerFragment){
            parent.refreshBadges()
        }
    }

    override fun onViewReused() {
        if (needRefreshOnResume) {
            onRefreshRequested()
            needRefreshOnResume = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageDataChange(data: MessageEvent) {
        onRefreshRequested()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventUserDataChanged(event: UserEvent) {
        when (event.eventType) {
            1 -> {
                onRefreshRequested()
                // Refresh now, and again when the view is next reused.
                needRefreshOnResume = true
            }
        }
    }

    override fun hideEmptyState() {
        val adapter = getRefreshAdapter()
        val parent = parentFragment
        if (adapter is MessageAdapter && parent is MessageContainerFragment) {
            // When loaded data still shows an unread dot, the stored flag is set and the parent
            // redraws its badges.
            if (adapter.hasRedDot()) {
                SPUtils.getInstance().put("has_new_message", true)
                parent.refreshBadges()
            }
        }
    }

    override fun onDeleteSuccess() {
        // Skips removal when no delete is pending; the flag is reset so a later success cannot
        // remove a row twice.
        if (pendingRemovePosition > -1) {
            getRefreshAdapter().remove(pendingRemovePosition)
            pendingRemovePosition = -1
        }
        (view!!.findViewById<View>(R.id.global_refresh_view) as SlideRecycleView).closeSlidingItem()
    }
}
