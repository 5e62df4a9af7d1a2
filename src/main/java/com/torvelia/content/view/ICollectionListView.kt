/*
 * Refresh-capable view that can be given a whole game list at once or a single game item.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.ucenter.GameBean

interface ICollectionListView : JBaseRefreshView {

    fun showGameList(games: List<GameBean>)

    fun showGameItem(game: GameBean)
}
