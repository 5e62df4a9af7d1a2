package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.base.view.JBaseView

/**
 * Adds no behaviour to JBasePresenter; the view type is the plain JBaseView.
 */
class StrategyVideoPresenter : JBasePresenter<JBaseView>()
