/*
 * Presenter for ISendEnterView that adds nothing beyond JBasePresenter.
 */
package com.torvelia.jihe.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.jihe.view.ISendEnterView

class SendEnterPresenter : JBasePresenter<ISendEnterView>() {
}
