/*
 * Shows recent chat contacts so the user can pick one as the recipient of a share. ARouter injects
 * shareChatInfo in injectRouteParams, and paging is fixed at one page of up to 1000 rows, with
 * refresh and load more turned off. Tapping an item child copies the message's sender into
 * selectedUser, attaches it to shareChatInfo, posts a ShareToChatEvent and closes the page. The
 * all-contacts row and the search menu pass shareChatInfo on to other routes, and search also gets
 * the list stored by showRecentContacts.
 */
package com.torvelia.jihe.message.activity

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.EventProxy
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.base.event.bean.ShareToChatEvent
import com.torvelia.base.getContextColor
import com.torvelia.data.model.bean.HoverItemEntity
import com.torvelia.data.model.bean.MessageQueryIndicator
import com.torvelia.data.model.bean.message.MessageEntity
import com.torvelia.data.model.bean.ucenter.SimpleUserInfo
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.data.model.share.ShareToChatInfo
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.RecentContactsAdapter
import com.torvelia.jihe.message.presenter.RecentContactsPresenter
import com.torvelia.jihe.message.view.IRecentContactsView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/message/contacts/recent_contacts_activity")
@Adapter(RecentContactsAdapter::class)
@Presenter(RecentContactsPresenter::class)
class RecentContactsActivity :
    JBaseRefreshActivity<IRecentContactsView, RecentContactsPresenter>(),
    IRecentContactsView {

    @JvmField
    @Autowired(name = "get_share_chat_info")
    var shareChatInfo: ShareToChatInfo? = null

    /**
     * Null until showRecentContacts runs, and while it is null the search menu item does nothing.
     */
    private var contactsData: ArrayList<HoverItemEntity<UsersListBean>>? = null

    /**
     * One instance is reused for every tap: each tap overwrites its fields, and this same object
     * is what gets assigned to shareChatInfo.userInfo.
     */
    private var selectedUser: SimpleUserInfo = SimpleUserInfo()

    override fun getQueryIndicator(): MessageQueryIndicator {
        // Narrows the base indicator, so the cast throws if the base class supplies any other
        // type.
        return super.getQueryIndicator() as MessageQueryIndicator
    }

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        // Sets a single page of up to 1000 entries, consistent with load more being disabled
        // below.
        getQueryIndicator().sizePerPage = 1000
    }

    override fun initContent() {
        getTitleBar().setMenuText(getString(R.string.search))
        getTitleBar().setMenuIcon(R.drawable.ic_toolbar_search)
        // Replaces the toolbar's left view with a text Cancel button that finishes the activity.
        getTitleBar().setLeftView(this.getCancelView())
    }

    private fun getCancelView(): TextView {
        val res: TextView =TextView(this)
        res.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The 20dp left and 10dp vertical padding are converted to pixels for the device density.
        val paddingL: Int =ConvertUtils.dp2px(20f)
        val padding: Int =ConvertUtils.dp2px(10f)
        res.setPadding(paddingL, padding, 0, padding)
        res.setBackgroundResource(R.drawable.bg_toolbar_cancel)
        res.text = getString(R.string.cancel)
        res.gravity = Gravity.CENTER_VERTICAL
        res.textSize = 14f
        res.setTextColor(ContextCompat.getColor(this, R.color.toolbar_cancel_text))
        res.setOnClickListener { v-> finish() }
        return res
    }

    override fun setAdapter(adapter: BaseQuickAdapter<*, *>) {
        // Adds a "recent contacts" label above the list rows.
        adapter.addHeaderView(getHeaderView())
    }

    override fun onDataReady() {
        // Makes the activity the click listener of the all-contacts row, and onViewClick matches
        // that row by id.
        findViewById<View>(R.id.tv_all_contacts).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recent_contacts
    }

    private fun getHeaderView(): View {
        val res: TextView =TextView(this)
        res.text = getString(R.string.recent_contacts)
        res.textSize = 14f
        res.setTextColor(getContextColor(this, R.color.recent_contacts_header_text))
        val lp: LinearLayout.LayoutParams =LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.marginStart = ConvertUtils.dp2px(16f)
        lp.bottomMargin = ConvertUtils.dp2px(5f)
        res.layoutParams = lp
        return res
    }

    override fun onViewClick(v: View) {
        if (v.getId() == R.id.tv_all_contacts) {
            // Opens the full contacts route and hands on the same share payload through
            // withObject.
            ARouter.getInstance().build("/message/contacts/activity")
                .withObject("get_share_chat_info", shareChatInfo).navigation()
        }
    }

    override fun getRefreshAdapter(): RecentContactsAdapter {
        val adapter: RecentContactsAdapter = super.getRefreshAdapter() as RecentContactsAdapter
        // The recipient is chosen on item child clicks, not on whole-row clicks.
        adapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            val item: MessageEntity =
                adapter.getItem(i) as MessageEntity? ?: return@OnItemChildClickListener
            fillUserInfo(item)
            // Without a share payload, a tap only updates selectedUser and the page stays open.
            if (shareChatInfo != null){
                shareChatInfo!!.userInfo = selectedUser
                EventProxy.postShareToChat(ShareToChatEvent(shareChatInfo!!))
                finish()
            }
        })
        return adapter
    }

    /**
     * Maps message fields to user fields: icon becomes head, title becomes nickname, and
     * push_user_id becomes userId.
     */
    private fun fillUserInfo(item: MessageEntity) {
        selectedUser.head = item.icon
        selectedUser.nickname = item.title
        selectedUser.userId = item.push_user_id
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * Pushes the content down below the status bar while keeping the other paddings. For example,
     * a top padding of 0 with offsetY 24 gives 24.
     */
    override fun resetContentViewWithStatusSpace(offsetY: Int) {
        val root: View = getContentView2()
        root.setPadding(root.paddingLeft, root.paddingTop + offsetY, root.paddingRight, root.paddingBottom)
    }

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_recent_contacts)
        val message: String = getString(R.string.no_recent_contacts)
        empty.setEmptyDesc(message)
    }

    override fun onMenuItemClick(item: MenuItem) {
        // Search opens only after showRecentContacts has stored data, and it receives the whole
        // list plus the share payload.
        if (contactsData != null) {
            ARouter.getInstance().build("/message/contacts/search_activity")
                .withObject("search_contacts_all_data", contactsData)
                .withObject("get_share_chat_info", shareChatInfo)
                .navigation()
        }
    }

    override fun showRecentContacts(contactsData: java.util.ArrayList<HoverItemEntity<UsersListBean>>) {
        this.contactsData = contactsData
    }

    /**
     * Finishes this page on the main thread whenever a ClosePageEvent is delivered to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePage(close: ClosePageEvent) {
        finish()
    }
}
