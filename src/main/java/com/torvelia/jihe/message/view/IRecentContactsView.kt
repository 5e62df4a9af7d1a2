/*
 * Recent contacts view contract: a refreshable view receiving contact entries wrapped in
 * HoverItemEntity, without the separate id list.
 */
package com.torvelia.jihe.message.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.HoverItemEntity
import com.torvelia.data.model.bean.ucenter.UsersListBean

interface IRecentContactsView : JBaseRefreshView {
    /**
     * 展示联系人信息
     */
    fun showRecentContacts(items: ArrayList<HoverItemEntity<UsersListBean>>)
}
