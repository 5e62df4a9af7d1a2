/*
 * Shows a lazily loaded favourites list whose adapter and presenter classes are named by the
 * annotations. When content is set up, it paints the refresh layout white, sets the favourites
 * query's game_id to "0" and asks the presenter to load favourites with argument 2. The presenter
 * reads that same query object through getQueryIndicator, which returns favIndicator.
 */
package com.torvelia.content.fragment

import android.view.View
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.fragment.JBaseLazyLoadingFragment
import com.torvelia.base.indicator.FavQueryIndicator
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.R
import com.torvelia.content.adapter.FavPostAdater
import com.torvelia.content.presenter.MyFavPostPresenter
import com.torvelia.content.view.IFavPostView
import com.torvelia.data.model.bean.ucenter.GameBean

/**
 *@描述：我的收藏
 */
@Adapter(FavPostAdater::class)
@Presenter(MyFavPostPresenter::class)
class SpecialActivitiesFragment : JBaseLazyLoadingFragment<IFavPostView, MyFavPostPresenter>(), IFavPostView {

    override fun initContent() {
        refreshLayout.setBackgroundResource(R.color.white)
        resetGameQuery()
    }

    override fun onViewClick(v: View) {

    }

    override fun showGameList(games: List<GameBean>) {}

    override fun showGameItem(game: GameBean) {}

    override fun onShareComplete() {}

    override fun onShareSuccess() {}

    override fun onFavRemoved() {}

    override fun getQueryIndicator(): QueryIndicator {
        return favIndicator
    }

    /**
     * The game_id is written before loadFavorites so that the request uses the reset value.
     */
    private fun resetGameQuery() {
        favIndicator.game_id = "0"
        presenter.loadFavorites(2)
    }
    /**
     * Casts the base class's query object and does not create a new one, so changes made here
     * reach the presenter.
     */
    val favIndicator: FavQueryIndicator
        get() = super.getQueryIndicator() as FavQueryIndicator

}
