/*
 * Refreshable live-room view that also receives a nullable game list plus a refresh flag.
 */
package com.torvelia.jihe.community.view

import com.torvelia.base.view.JBaseRefreshView
import com.torvelia.data.model.bean.community.CommunityHomeHead

interface ILiveRoomView : JBaseRefreshView {
    fun showGameList(refresh: Boolean, data: MutableList<CommunityHomeHead.CommunityGameInfo>?)
}
