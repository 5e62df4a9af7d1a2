/*
 * Loads game details for an id through PlayingModel. onData casts the payload for code 1 to
 * GameInfoEntity and passes it to showGameInfo while a view is attached. Other codes reach only
 * the base handler.
 */
package com.torvelia.content.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter.ViewAction
import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.model.PlayingModel
import com.torvelia.content.view.IPlayingHomeView
import com.torvelia.data.model.bean.GameInfoEntity

class PlayingHomePresenter : JBasePresenter<IPlayingHomeView>() {

    fun playGame(gameId: String) {
        getPlayingModel().loadGameInfo(gameId)
    }

    private fun getPlayingModel(): PlayingModel {
        return getModel(PlayingModel::class.java)
    }

    override fun onData(what: Int, data: Any) {
        super.onData(what, data)
        when (what) {
            1 -> {
                ifViewAttached(ViewAction {
                    it.showGameInfo(data as GameInfoEntity)
                })
            }
            else -> {
            }
        }
    }
}
