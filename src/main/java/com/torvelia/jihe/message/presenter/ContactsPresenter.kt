// Presenter of ContactsActivity (missing from the first commit): loads the followed users and hands them on as letter-grouped contact entries.
package com.torvelia.jihe.message.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.HoverItemEntity
import com.torvelia.data.model.bean.UsersListQueryIndicator
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.jihe.message.model.ContactsMode
import com.torvelia.jihe.message.view.IContactsView

class ContactsPresenter : JBaseRefreshPresenter<IContactsView>() {

    private val usersQuery = UsersListQueryIndicator()

    override fun getQueryIndicator(): UsersListQueryIndicator = usersQuery

    override fun loadData(query: QueryIndicator) {
        if (query is UsersListQueryIndicator) {
            query.userId = UserInfoMgr.uid
            getModel(ContactsMode::class.java).requestFollowsList(query)
        }
    }

    /**
     * Each user becomes an entry titled by the upper-cased first letter of the nickname ("#" for
     * anything else); entries are ordered by that letter, "#" last.
     */
    override fun sendListData(code: Int, d: List<Any>) {
        val items = ArrayList<HoverItemEntity<UsersListBean>>()
        for (user in d.filterIsInstance<UsersListBean>()) {
            val first = user.nick.firstOrNull()?.toUpperCase() ?: '#'
            items.add(HoverItemEntity<UsersListBean>().apply {
                value = user
                setTitleLetter(if (first in 'A'..'Z') first.toString() else "#")
            })
        }
        items.sortBy { if (it.letters == "#") "[" else it.letters }
        if (code == -16777216) ifViewAttached { it.showContacts(items, ArrayList(items.map { e -> e.value!!.userId })) }
        super.sendListData(code, items)
    }
}
