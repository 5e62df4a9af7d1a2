/*
 * Binds the score detail view to the base refresh presenter, and its loadData override has an
 * empty body.
 */
package com.torvelia.jihe.ucenter.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.jihe.ucenter.view.IScoreDetailView

class ScoreDetailPresenter : JBaseRefreshPresenter<IScoreDetailView>() {

    override fun loadData(query: QueryIndicator) {

    }
}
