/*
 * Routed screen for exchanging JH coins that only shows its layout under a toolbar: it sets up no
 * views and ignores clicks, while ExchangePresenter is attached through the Presenter annotation.
 */
package com.torvelia.jihe.ucenter.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.jihe.ucenter.presenter.ExchangePresenter
import com.torvelia.jihe.ucenter.view.IExchangeView
import com.galmetec.resources.R

/**
 * 兑换JH币
 *
 */

@Route(path = "/usercenter/exchangemoney/activity")
@Presenter(ExchangePresenter::class)
class ExchangeJHMoneyActivity :
    JExtendableActivity<IExchangeView, ExchangePresenter>(),
    IExchangeView {

    override fun initContent() {

    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun onViewClick(view: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_jh_money
    }

    /**
     * Returns the fixed value -1 instead of resolving a color resource.
     */
    override fun getWhiteColor(): Int {
        return -1
    }


}
