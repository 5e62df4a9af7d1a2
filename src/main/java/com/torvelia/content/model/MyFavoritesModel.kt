/*
 * Loads the user's favorites in one of three categories chosen by a type code, and loads the
 * user's collected games. loadFavorites is the public entry point for the categories: it sends
 * each supported code to a private loader. That loader writes the same code into the query's type
 * field before it requests its own endpoint. The collected game list uses the current uid and is
 * marked DEFAULT_COLLECTION_LIST.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.base.indicator.FavQueryIndicator
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.JBaseModel
import com.torvelia.network.NetRequest

class MyFavoritesModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    private fun loadFavoriteStrategy(favQueryIndicator: FavQueryIndicator) {
        // Setting type changes the caller's query object, so it still holds type 0 after this call. The
        // two loaders below set 2 and 3 in the same way.
        favQueryIndicator.type = 0
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().obtainFavoriteStrategy(favQueryIndicator))
            .withColor(-16777216)
            .request()
    }

    private fun loadMyCollectionPost(favQueryIndicator: FavQueryIndicator) {
        favQueryIndicator.type = 2
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().myCollectionPost(favQueryIndicator))
            .withColor(-16777216)
            .request()
    }

    private fun loadMyCollectionAnthology(favQueryIndicator: FavQueryIndicator) {
        favQueryIndicator.type = 3
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().myCollectionAnthology(favQueryIndicator))
            .withColor(-16777216)
            .request()
    }

    /**
     * The type argument selects the loader, and the chosen loader then sets query.type to the same
     * value. For example, loadFavorites(q, 2) calls loadMyCollectionPost, which sets q.type = 2
     * and requests myCollectionPost. A type other than 0, 2 or 3 matches no branch, so no request
     * is sent and the query is left unchanged.
     */
    fun loadFavorites(query: FavQueryIndicator, type: Int) {
        when (type) {
            3 -> loadMyCollectionAnthology(query)
            2 -> loadMyCollectionPost(query)
            0 -> loadFavoriteStrategy(query)
        }
    }

    /**
     * The uid is read from UserInfoMgr when this is called, and flag is passed to
     * getCollectionGameList unchanged.
     */
    fun loadCollectionGameList(flag: Int) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(
                getApiDefiner().getCollectionGameList(
                    UserInfoMgr.uid,
                    flag
                )
            )
            .withColor(DEFAULT_COLLECTION_LIST)
            .request()
    }

    companion object {
        const val DEFAULT_COLLECTION_LIST = 0x01
    }
}
