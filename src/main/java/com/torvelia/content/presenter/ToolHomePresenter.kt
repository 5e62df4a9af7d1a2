/*
 * Fills a refreshable list with a game's tool entries. loadData requests the game index for the
 * query's game_id. sendRootData then takes tool_list out of the reply under code -16777216 and
 * passes it on as list data.
 */
package com.torvelia.content.presenter

import com.torvelia.base.indicator.GameLartQuery
import com.torvelia.base.presenter.JBaseRefreshPresenter
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.content.model.PlayingModel
import com.torvelia.content.view.IToolHomeView
import com.torvelia.data.model.bean.GameIndexEntity
import com.torvelia.network.bean.RootWrapper

class ToolHomePresenter : JBaseRefreshPresenter<IToolHomeView>() {
    val gameQuery = GameLartQuery()

    override fun getQueryIndicator(): GameLartQuery {
        return gameQuery
    }

    override fun loadData(query: QueryIndicator) {
        // Any query that is not a GameLartQuery is ignored and loads nothing.
        if(query is GameLartQuery) {
            PlayingModel(this).loadGameIndex(query.game_id)
        }
    }

    override fun sendRootData(messageCode: Int, wapper: RootWrapper<*, *>) {
        super.sendRootData(messageCode, wapper)
        // Codes other than -16777216 get only the base handling.
        when(messageCode) {
            -16777216 -> {
                val entity = wapper.data.obj as GameIndexEntity
                sendListData(messageCode,entity.tool_list)
            }
        }
    }
}
