/*
 * Requests recent contacts for a MessageQueryIndicator and turns each returned MessageEntity into
 * a HoverItemEntity wrapping a UsersListBean for showRecentContacts. Every result list goes to the
 * base refresh presenter first; only state -16777216 also converts and pushes the list to the
 * attached view.
 */
package com.torvelia.jihe.message.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.bean.HoverItemEntity
import com.torvelia.data.model.bean.MessageQueryIndicator
import com.torvelia.data.model.bean.message.MessageEntity
import com.torvelia.data.model.bean.ucenter.UsersListBean
import com.torvelia.jihe.message.model.RecentContactsMode
import com.torvelia.jihe.message.view.IRecentContactsView

class RecentContactsPresenter : JBaseRefreshPresenter<IRecentContactsView>() {
    private val queryIndicator: MessageQueryIndicator = MessageQueryIndicator()

    override fun getQueryIndicator(): MessageQueryIndicator = queryIndicator

    override fun loadData(query: QueryIndicator) {
        if (query !is MessageQueryIndicator) {
            return
        }
        recentContactsModel.requestRecentContacts(query)
    }

    /**
     * Resolved once at construction, so getModel runs while the presenter is being built.
     */
    private val recentContactsModel: RecentContactsMode = getModel(RecentContactsMode::class.java)

    override fun sendListData(networkState: Int, d: List<Any>) {
        super.sendListData(networkState, d)
        when (networkState) {
            -16777216 -> {
                ifViewAttached(object : MvpBasePresenter.ViewAction<IRecentContactsView> {
                    override fun run(view: IRecentContactsView) {
                        // The cast assumes every item is a MessageEntity; another type fails when
                        // the action runs.
                        @Suppress("UNCHECKED_CAST")
                        view.showRecentContacts((d as List<MessageEntity>).toHoverItems())
                    }
                })
            }
        }
    }

    private fun List<MessageEntity>.toHoverItems(): ArrayList<HoverItemEntity<UsersListBean>> {
        val list = arrayListOf<HoverItemEntity<UsersListBean>>()
        // An empty input yields an empty list.
        if (isNotEmpty()) {
            for (messageEntity in this) {
                val bean = HoverItemEntity<UsersListBean>()
                // Positional arguments: the push user id, icon, title, type name and userTitle
                // come from the entity, the rest are fixed empty strings, "0" strings and 0.
                bean.value = UsersListBean(messageEntity.push_user_id, "",
                        messageEntity.icon, "0", "0",
                        "",
                        messageEntity.title, "", messageEntity.type_name, 0, messageEntity.userTitle)
                list.add(bean)
            }
        }
        return list
    }
}
