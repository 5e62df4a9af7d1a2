// Contacts page (missing from the first commit; opened as /message/contacts/activity): the followed users; a tap opens the chat, or sends a pending share to that user.
package com.torvelia.jihe.message.activity

import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.bean.ClosePageEvent
import com.torvelia.data.model.bean.HoverItemEntity
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.data.model.share.ShareToChatInfo
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.ContactsAdapter
import com.torvelia.jihe.message.presenter.ContactsPresenter
import com.torvelia.jihe.message.view.IContactsView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Extras sent with withObject reach this page as JSON and are decoded by the JSON
 * SerializationService when inject runs.
 */
@Route(path = "/message/contacts/activity")
@Presenter(ContactsPresenter::class)
@Adapter(ContactsAdapter::class)
class ContactsActivity : JBaseRefreshActivity<IContactsView, ContactsPresenter>(), IContactsView {

    /**
     * Filled by inject in injectRouteParams and copied to the adapter in initContent. It stays
     * null when no share was passed.
     */
    @JvmField
    @Autowired(name = "get_share_chat_info")
    var shareChatInfo: ShareToChatInfo? = null

    /**
     * Stays null until the first showContacts call, so the search icon does nothing before the
     * list has loaded.
     */
    private var contactsData: ArrayList<HoverItemEntity<UsersListBean>>? = null

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
        // Set right after injection so that the first query already uses it. Because
        // isLoadMoreEnabled returns false, only that first page of up to 1000 is requested.
        getQueryIndicator().sizePerPage = 1000
    }

    override fun getLayoutId(): Int = R.layout.activity_contacts

    override fun hasToolbar(): Boolean = true

    override fun isLoadMoreEnabled(): Boolean = false

    override fun initContent() {
        super.initContent()
        getTitleBar().setTitle("联系人")
        getTitleBar().setMenuIcon(R.drawable.ic_toolbar_search)
        (getRefreshAdapter() as ContactsAdapter).shareChatInfo = shareChatInfo
    }

    /**
     * The page handles no view clicks itself; the toolbar's search icon goes through
     * onMenuItemClick instead.
     */
    override fun onViewClick(v: View) {}

    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
        empty.setEmptyImage(R.drawable.ic_empty_recent_contacts)
        empty.setEmptyDesc("还没有关注的人")
    }

    /**
     * Sends the loaded list and the pending share, which may be null, to the search page as
     * objects, so both travel as JSON.
     */
    override fun onMenuItemClick(item: MenuItem) {
        if (contactsData != null) {
            ARouter.getInstance().build("/message/contacts/search_activity")
                .withObject("search_contacts_all_data", contactsData)
                .withObject("get_share_chat_info", shareChatInfo)
                .navigation()
        }
    }

    /**
     * Each call replaces the kept list, so the search page always receives the latest load.
     */
    override fun showContacts(items: ArrayList<HoverItemEntity<UsersListBean>>, ids: ArrayList<String>) {
        contactsData = items
    }

    /**
     * Runs on the main thread whatever thread posted the event. Any ClosePageEvent closes this
     * page, whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePage(close: ClosePageEvent) {
        finish()
    }
}
