package com.torvelia.content.presenter

import com.torvelia.base.presenter.JBasePresenter

/**
 * Adds no behaviour to JBasePresenter; the view type is Any.
 */
class StrategyVideoPresenter : JBasePresenter<Any>()
