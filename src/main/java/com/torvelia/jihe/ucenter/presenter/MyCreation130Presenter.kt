/*
 * Loads assist entries through a new JGlobalModel bound to this presenter, using a fresh
 * QueryIndicator, and hands lists tagged -16776957 to the view.
 */
package com.torvelia.jihe.ucenter.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.data.model.JGlobalModel
import com.torvelia.data.model.bean.AssistInfo
import com.torvelia.jihe.ucenter.view.IMyCreationView130

/**
 * 我的创作的P层
 */
class MyCreation130Presenter : JBasePresenter<IMyCreationView130>() {

    fun loadCreations() {
        JGlobalModel(this).loadAssistList(QueryIndicator())
    }

    override fun sendListData(event: Int, d: List<Any>) {
        when (event) {
            -16776957 -> {
                // For this event the list is read as AssistInfo entries; every other event goes
                // only to the base class.
                val assistList = d as ArrayList<AssistInfo>
                ifViewAttached(ViewAction { it.showAssistList(assistList) })
            }
        }
        // Here the view is updated before the base class sees the list.
        super.sendListData(event, d)
    }

}
