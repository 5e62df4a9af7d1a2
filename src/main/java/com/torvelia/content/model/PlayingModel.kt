/*
 * Loads a game's index page and its info, and sends follow changes for one game, all keyed by
 * gameId. The three calls are marked -16777216, DEAULT_LOAD_GAME_COUNT_INFO (0x01) and
 * FOLLOW_GAMING (0x02), so that their responses can be told apart.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class PlayingModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadGameIndex(gameId: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().gameIndex(gameId))
            .withColor(-16777216)
            .request()
    }

    fun loadGameInfo(gameId: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().getGameInfo(gameId))
            .withColor(DEAULT_LOAD_GAME_COUNT_INFO)
            .request()
    }

    /**
     * isFollow is a String that goes to gamingFollow as is, so the caller supplies the follow or
     * unfollow value.
     */
    fun followGaming(gameId: String, isFollow: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().gamingFollow(gameId, isFollow))
            .withColor(FOLLOW_GAMING)
            .request()
    }

    companion object {
        const val DEAULT_LOAD_GAME_COUNT_INFO = 0x01
        const val FOLLOW_GAMING = 0x02
    }
}
