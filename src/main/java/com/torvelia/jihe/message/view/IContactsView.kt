/*
 * Contacts view contract: a refreshable view receiving contact entries wrapped in HoverItemEntity,
 * together with a separate list of id strings.
 */
package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.HoverItemEntity
import com.torvelia.data.model.bean.ucenter.UsersListBean

interface IContactsView : JBaseRefreshView {
    /**
     * 展示联系人信息
     */
    fun showContacts(items: ArrayList<HoverItemEntity<UsersListBean>>, ids: ArrayList<String>)
}
