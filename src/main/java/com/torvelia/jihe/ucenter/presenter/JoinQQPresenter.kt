/*
 * Loads paged group lists. loadData passes the presenter's QQGroupQueryIndicator to
 * QQGroupModel.loadQQGroups, and any other indicator type loads nothing.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.data.model.QQGroupModel
import com.torvelia.data.model.bean.QQGroupQueryIndicator
import com.torvelia.jihe.ucenter.view.IJoinQQView

/**
 * 加入的群聊的P层
 */
class JoinQQPresenter: JBaseRefreshPresenter<IJoinQQView>() {

    val groupQueryIndicator = QQGroupQueryIndicator()

    /**
     * Obtained once at construction and reused for every load.
     */
    private val groupModel = getModel(QQGroupModel::class.java)

    override fun getQueryIndicator(): QueryIndicator = groupQueryIndicator

    override fun loadData(query: QueryIndicator) {
        if (query is QQGroupQueryIndicator) {
            groupModel.loadQQGroups(query)
        }

    }

}
