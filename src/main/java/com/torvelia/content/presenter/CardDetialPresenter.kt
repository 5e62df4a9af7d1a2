package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView

/**
 * Declares no members; the view type is the plain JBaseView.
 */
class CardDetialPresenter  : JBasePresenter<JBaseView>(){


}
