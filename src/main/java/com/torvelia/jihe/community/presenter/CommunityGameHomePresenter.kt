/*
 * Presenter for the game-circle home screen that passes follow actions to PlayingModel and
 * refreshes the view on one event.
 */
package com.torvelia.jihe.community.presenter

import com.torvelia.base.presenter.JBasePresenter
import com.torvelia.content.model.PlayingModel
import com.torvelia.jihe.community.view.ICommunityGameHomeView

/**
 * 游戏圈首页
 */
class CommunityGameHomePresenter : JBasePresenter<ICommunityGameHomeView>() {

    private val playingModel: PlayingModel = getModel(PlayingModel::class.java)


    override fun onEvent(what: Int) {
        super.onEvent(what)
        when (what) {
            // Event 2 asks an attached view to reload the home screen; other events get only the
            // base handling.
            2 -> {
                ifViewAttached {
                    it.refreshHome()
                }
            }
        }

    }

    fun follow(gameId: String, isFollow: String) {
        playingModel.followGaming(gameId, isFollow)
    }
}
