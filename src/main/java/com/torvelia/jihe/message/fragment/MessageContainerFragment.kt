// Message home tab (missing from the first commit): pages for comments, approvals, notifications and chats, each tab showing its unread count.
package com.torvelia.jihe.message.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.MessageEvent
import com.torvelia.base.event.bean.MessageOpenedEvent
import com.torvelia.base.fragment.JExtendableFragment
import com.torvelia.base.navigateTo
import com.torvelia.base.widget.PagerSlidingTabStrip
import com.torvelia.data.model.bean.RedPointBean
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.presenter.MessageContainerPresenter
import com.torvelia.jihe.message.view.IMessageContainerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Tab order as BundleBuilder numbers it: 0 comments, 1 approvals, 2 notifications, 3 chats.
 */
@Route(path = "/message/fragment/message_container")
@Presenter(MessageContainerPresenter::class)
class MessageContainerFragment : JExtendableFragment<IMessageContainerView, MessageContainerPresenter>(),
    IMessageContainerView {

    @JvmField
    @Autowired(name = "message_home_tab_position")
    var tabPosition: Int = 0

    @JvmField
    @Autowired(name = "is_notification_opened")
    var notificationOpened: Boolean = false

    var adapter: MessageTabAdapter? = null

    private val pager: ViewPager get() = view!!.findViewById(R.id.vp_message)
    private val tabStrip: PagerSlidingTabStrip get() = view!!.findViewById(R.id.tabs_message)

    override fun getLayoutId(): Int = R.layout.fragment_message_container

    override fun isEventBusEnabled(): Boolean = true

    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
        ARouter.getInstance().inject(this)
    }

    override fun initContent() {
        val tabAdapter = MessageTabAdapter(childFragmentManager)
        adapter = tabAdapter
        pager.offscreenPageLimit = tabAdapter.count
        pager.adapter = tabAdapter
        tabStrip.setViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onTabOpened(position)
            }
        })
        pager.currentItem = tabPosition
        presenter.loadRedPoint()
    }

    override fun onViewClick(v: View) {}

    /**
     * The comment and approval lists reload with is_red_dot 1 (which marks them read) and their
     * count leaves the total; the notification and chat counts drop row by row as rows are opened.
     */
    private fun onTabOpened(position: Int) {
        val bean = adapter?.redPointBean ?: return
        val fragment = adapter?.fragments?.get(position)
        when {
            position == 0 && bean.commentCount > 0 -> {
                (fragment as? MessageCommentListFragment)?.refreshWithRedDot()
                bean.unReadCount -= bean.commentCount
                bean.commentCount = 0
            }
            position == 1 && bean.approvalCount > 0 -> {
                (fragment as? MessageApprovalListFragment)?.resetRedDotAndRefresh()
                bean.unReadCount -= bean.approvalCount
                bean.approvalCount = 0
            }
            else -> return
        }
        showRedPoint(bean)
    }

    override fun showRedPoint(redPoint: RedPointBean) {
        adapter?.redPointBean = redPoint
        SPUtils.getInstance().put("local_red_count", maxOf(redPoint.unReadCount, 0))
        refreshBadges()
    }

    fun refreshBadges() {
        if (hasRootView()) tabStrip.updateBadges()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageOpened(event: MessageOpenedEvent) {
        if (hasRootView()) pager.currentItem = event.messageTabPosition
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessageDataChange(event: MessageEvent) {
        presenter.loadRedPoint()
    }

    class MessageTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm), PagerSlidingTabStrip.BadgeTabProvider {
        var redPointBean: RedPointBean? = null
        val fragments = arrayOfNulls<Fragment>(PATHS.size)

        override fun getItem(position: Int): Fragment =
            (navigateTo(PATHS[position]) as Fragment).also { fragments[position] = it }

        override fun getCount(): Int = PATHS.size

        override fun getPageTitle(position: Int): CharSequence = TITLES[position]

        override fun getBadgeCount(position: Int): Int {
            val bean = redPointBean ?: return 0
            return when (position) {
                0 -> bean.commentCount
                1 -> bean.approvalCount
                2 -> bean.noticeCount
                else -> bean.chatCount
            }
        }

        private companion object {
            val PATHS = arrayOf("/message/fragment/comment_list", "/message/fragment/approval_list",
                "/message/fragment/system_notify_list", "/message/fragment/user_chat_list")
            val TITLES = arrayOf("评论", "赞", "通知", "私信")
        }
    }
}
