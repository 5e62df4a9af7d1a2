package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.jihe.ucenter.view.IUserTitleView

/**
 * Satisfies the refresh-presenter contract for IUserTitleView without fetching data.
 */
class UserTitlePresenter : JBaseRefreshPresenter<IUserTitleView>() {

    // Nothing is loaded here
    override fun loadData(query: QueryIndicator) {
    }
}
