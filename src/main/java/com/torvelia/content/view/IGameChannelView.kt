/*
 * Game channel page contract in which a single call delivers hot games, games, channel entities
 * and channel names together. The onLoadSuccess and onLoadFailed callbacks then report how the
 * load ended.
 */
package com.torvelia.content.view

import com.torvelia.base.view.JBaseView
import com.torvelia.data.model.bean.GameChannelEntity
import com.torvelia.data.model.bean.GameInfo

interface IGameChannelView : JBaseView {

    /**
     * Both game lists are nullable, so implementers must handle their absence, while the channel
     * list and the name list are always non-null.
     */
    fun showChannelData(
            hotGames: ArrayList<GameInfo>?,
            games: ArrayList<GameInfo>?,
            channels: ArrayList<GameChannelEntity>,
            channelNames: ArrayList<String>)

    fun onLoadSuccess()

    fun onLoadFailed()
}
