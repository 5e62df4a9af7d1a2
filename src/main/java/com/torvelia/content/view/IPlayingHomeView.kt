/*
 * Plain base view with a single call to show one game info entity.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.GameInfoEntity

/**
 * @why 我玩
 */
interface IPlayingHomeView : JBaseView {

    fun showGameInfo(gameInfo: GameInfoEntity)
}
