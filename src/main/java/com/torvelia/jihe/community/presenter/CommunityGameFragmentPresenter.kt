/*
 * Loads one game's community page through CommunityGameMode and turns the header-and-posts
 * response into view calls and list data. loadData starts the request, and sendRootData shows the
 * game header on refresh and, on the first page, splices a single live-room row into the posts
 * before calling sendListData. The one queryIndicator instance serves both the request and the
 * refresh and first-page flags read back in sendRootData.
 */
package com.torvelia.jihe.community.presenter

import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.data.model.bean.CommunityGameQueryIndicator
import com.torvelia.data.model.bean.InvDataEntity
import com.torvelia.data.model.bean.community.GameCommunityHeaderInfo
import com.torvelia.data.model.bean.community.LiveRoomData
import com.torvelia.data.model.bean.community.PostsItemWithLiveRoom
import com.torvelia.jihe.community.model.CommunityGameMode
import com.torvelia.jihe.community.view.ICommunityGameFragmentView
import com.torvelia.network.bean.RootWrapper

class CommunityGameFragmentPresenter : BasePostsItemPresenter<ICommunityGameFragmentView>() {

    /**
     * Returned by getQueryIndicator, so its paging state is what sendRootData checks.
     */
    private val queryIndicator: QueryIndicator = CommunityGameQueryIndicator()
    private val gameMode: CommunityGameMode = getModel(CommunityGameMode::class.java)

    override fun getQueryIndicator(): QueryIndicator {
        return queryIndicator
    }

    override fun loadData(query: QueryIndicator) {
        if (query is CommunityGameQueryIndicator) {
            gameMode.requestGameCommunity(query)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun sendRootData(what: Int, d: RootWrapper<*, *>) {
        super.sendRootData(what, d)
        when (what) {
            //头部信息和帖子列表
            -16777216 -> {
                val header = d.data.obj as GameCommunityHeaderInfo
                val postsList = d.data.list as List<InvDataEntity>
                if (queryIndicator.isRefreshMode) {
                    //设置头部游戏信息
                    ifViewAttached {
                        it.showEnterCommunityGame(header.game_info)
                    }
                }
                // Later pages pass through unchanged, so the live-room row is added at most once,
                // on the first page.
                if (queryIndicator.isFirstPage) {
                    //待插入的数据
                    val liveRoomList = header.liveRoomList
                    val list = postsList.toMutableList()
                    if (hasLiveRoomData(liveRoomList, list)) {
                        val item = PostsItemWithLiveRoom().apply {
                            this.liveRoomList = liveRoomList?.toMutableList()
                        }
                        val insertIndex = getInsertIndex(list)
                        list.add(insertIndex, item)
                    }
                    sendListData(what, list)
                } else {
                    sendListData(what, postsList)
                }
            }
        }
    }

    /**
     * Counts top-content items anywhere in the list, then adds one if any non-top item exists.
     * Example: five posts with two top items give 3, so the live-room row lands after the top
     * items and one ordinary post. If all five are top, the result is 5 and the row is appended.
     */
    private fun getInsertIndex(list: List<InvDataEntity>): Int {
        var offset = 0
        var isAllTopInfo = true
        list.forEach { item ->
            if (item.isTopContent()) {
                offset++
            } else {
                isAllTopInfo = false
            }
        }
        if (!isAllTopInfo) {
            offset++
        }
        return offset
    }

    /**
     * Both lists must be non-empty, so a first page with no posts gets no live-room row.
     */
    private fun hasLiveRoomData(liveRoomList: List<LiveRoomData>?, list: List<InvDataEntity>) =
        !liveRoomList.isNullOrEmpty() && list.isNotEmpty()

    override fun getPageType(): Int {
        return 2
    }

    fun getSpanCount(): Int {
        return 5
    }


}
