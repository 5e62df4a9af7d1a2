/*
 * Loads a game's elite content and its hot ranking, and reports clicks on playing items. The three
 * requests use three different marks: -16777216, DEFAULT_GET_POSTS (0x100) and ITEM_CLICK_COUNT
 * (0x101).
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class EssenceChooseModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {

    fun loadGamingElite(gameId: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().gamingElite(gameId))
            .withColor(-16777216)
            .request()
    }

    /**
     * dataType is passed through to gamingHotRand next to the game id, and the call is marked
     * DEFAULT_GET_POSTS.
     */
    fun loadGamingHotRand(gameId: String, dataType: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().gamingHotRand(gameId, dataType))
            .withColor(DEFAULT_GET_POSTS)
            .request()
    }

    /**
     * Sends one click count for the given item id, marked ITEM_CLICK_COUNT so that it is kept
     * apart from the content loads.
     */
    fun countPlayingItemClick2(itemId: String) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().countPlayingItemClick(itemId))
            .withColor(ITEM_CLICK_COUNT)
            .request()
    }


    companion object {
        const val DEFAULT_GET_POSTS = 0x100
        /**
         * This is derived from the constant above: 0x100 + 1 = 0x101, which is 257.
         */
        const val ITEM_CLICK_COUNT = DEFAULT_GET_POSTS + 1
    }
}
