/*
 * Plain base view that shows a mutable list of selectable games, an empty state, or a selection
 * failure.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.AssistInfo

interface ISelectGameView : JBaseView {

    fun showGameList(games: MutableList<AssistInfo>)

    fun showEmptyState()

    fun onGameSelectFailed()
}
