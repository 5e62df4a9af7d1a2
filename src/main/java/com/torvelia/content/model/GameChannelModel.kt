/*
 * Loads the game channels for the current user and sends follow changes for games. The two
 * requests are marked with DEFAULT_GET_GAME and FOLLOW_GAMES, whose values differ by one.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class GameChannelModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadGameChannel() {
        // UserInfoMgr.uid is read each time this runs, so the request uses whichever user id is
        // current at that moment.
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.gameChannel(UserInfoMgr.uid))
            .withColor(DEFAULT_GET_GAME)
            .request()
    }

    fun followGames(gamesId: String, cancelAll: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().gamingsFollow(gamesId, cancelAll))
            .withColor(FOLLOW_GAMES)
            .request()
    }

    companion object {
        const val DEFAULT_GET_GAME = 0x100 //获取所有游戏频道
        /**
         * Its value is 0x100 + 1 = 0x101.
         */
        const val FOLLOW_GAMES = DEFAULT_GET_GAME + 1    //关注游戏
    }
}
