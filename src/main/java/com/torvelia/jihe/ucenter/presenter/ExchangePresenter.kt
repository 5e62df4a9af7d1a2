/*
 * Binds IExchangeView to the base presenter, adding no behaviour of its own.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.jihe.ucenter.view.IExchangeView

class ExchangePresenter : JBasePresenter<IExchangeView>() {
}
