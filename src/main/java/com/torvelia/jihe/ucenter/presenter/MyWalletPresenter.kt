/*
 * Connects IMyWalletView to the refresh presenter base; loadData sends no request, so a refresh
 * loads no wallet data.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.jihe.ucenter.view.IMyWalletView

class MyWalletPresenter : JBaseRefreshPresenter<IMyWalletView>() {
    override fun loadData(query: QueryIndicator) {

    }
}
